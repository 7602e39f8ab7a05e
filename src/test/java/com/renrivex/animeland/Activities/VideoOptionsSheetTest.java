/*
 * Opens VideoOptionsSheet the way the home screen does: a fresh user taps the first latest video.
 * Each test then taps one row and checks the result: the started chooser, the queued download, the
 * toast, the analytics event log, or the server's viewed list. The sheet, home screen and tapped
 * video are set up before every test. The analytics log is emptied after setup, so each test sees
 * only its own event, such as "[play/interno]".
 */
package com.renrivex.animeland.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.VideoView;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.renrivex.animeland.AppConfig;
import com.renrivex.animeland.AppTest;
import com.renrivex.animeland.R;
import com.renrivex.animeland.VideoOptionsSheet;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDownloadManager;

/** The options sheet as the home screen opens it for a tapped video. */
public class VideoOptionsSheetTest extends AppTest {

    LatestVideosActivity home;
    VideoOptionsSheet sheet;
    JSONObject video;

    @Before
    public void openSheet() throws Exception {
        // nanoTime makes the email unique, so newUser never hits a taken address and the user's
        // viewed list starts empty.
        AppConfig.userId = newUser("sheet" + System.nanoTime() + "@x.com");
        home = launch(LatestVideosActivity.class);
        rows(home).getChildAt(0).performClick();
        idle();
        // Keeps the last fragment and casts it, so the sheet is expected to be the last fragment
        // the manager lists.
        for (Fragment fragment : home.getSupportFragmentManager().getFragments()) {
            sheet = (VideoOptionsSheet) fragment;
        }
        video = new JSONArray(api("latestvideos")).getJSONObject(0);
        // Drops events recorded while the sheet was opening.
        FirebaseAnalytics.getInstance(home).events.clear();
    }

    private void tap(int row) {
        // Rows are looked up in the sheet's dialog. idle() runs the work the click posts.
        sheet.getDialog().findViewById(row).performClick();
        idle();
    }

    private void waitUntilViewed() throws Exception {
        // Marking a video as viewed happens asynchronously, so the server's list is polled for the
        // title.
        waitFor(() -> api("viewedvideos&userid=" + AppConfig.userId).contains(video.getString("title")));
    }

    @Test
    public void internalPlayerPlaysTheVideoAndMarksItViewed() throws Exception {
        tap(R.id.playerinterno);
        assertTrue(opened(home, VideoPlayingActivity.class));
        assertEquals("[play/interno]", FirebaseAnalytics.getInstance(home).events.toString());
        VideoView player = launch(VideoPlayingActivity.class).findViewById(R.id.video_view);
        assertEquals(video.getString("location"), shadowOf(player).getVideoURIString());
        // The view is expected to be recorded once playback is prepared, so the listener is fired
        // by hand with a null player.
        shadowOf(player).getOnPreparedListener().onPrepared(null);
        waitUntilViewed();
    }

    @Test
    public void externalPlayerOffersVideoAppsAndMarksItViewed() throws Exception {
        tap(R.id.playerexterno);
        Intent chooser = started(home);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent view = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("video/*", view.getType());
        assertEquals(video.getString("location"), view.getDataString());
        assertEquals("[play/externo]", FirebaseAnalytics.getInstance(home).events.toString());
        waitUntilViewed();
    }

    @Test
    public void internalDownloadQueuesTheFileInDownloads() {
        tap(R.id.downloadinterno);
        DownloadManager manager = (DownloadManager) home.getSystemService(Context.DOWNLOAD_SERVICE);
        ShadowDownloadManager.ShadowRequest request = shadowOf(shadowOf(manager).getRequest(0));
        assertEquals(AppConfig.videoUrl, request.getUri().toString());
        // The file is queued into the public Download folder, named after AppConfig.videoTitle
        // with ".mp4" added.
        assertTrue(request.getDestination().getPath().endsWith("/Download/" + AppConfig.videoTitle + ".mp4"));
        assertEquals("Download iniciado!", toast());
        assertEquals("[download/interno]", FirebaseAnalytics.getInstance(home).events.toString());
    }

    @Test
    public void externalDownloadOffersAppsForTheUrl() {
        tap(R.id.downloadexterno);
        Intent chooser = started(home);
        Intent view = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(AppConfig.videoUrl, view.getDataString());
        assertEquals("[download/externo]", FirebaseAnalytics.getInstance(home).events.toString());
    }

    @Test
    public void reportThanksForAKnownVideoOnly() throws Exception {
        tap(R.id.report);
        // String.valueOf turns a missing toast into "null", so polling before any toast does not
        // throw.
        waitFor(() -> String.valueOf(toast()).startsWith("Problema informado com sucesso"));
        // An id the server does not know must produce "Erro!" instead of thanks.
        AppConfig.videoId = "999";
        tap(R.id.report);
        waitFor(() -> "Erro!".equals(toast()));
    }

    @Test
    public void reportStillThanksOnceTheSheetIsClosed() throws Exception {
        // The sheet is dismissed straight after the click. The thanks toast must still appear, so
        // the answer is handled without the sheet.
        sheet.getDialog().findViewById(R.id.report).performClick();
        sheet.dismiss();
        waitFor(() -> String.valueOf(toast()).startsWith("Problema informado com sucesso"));
    }
}
