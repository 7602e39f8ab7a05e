/*
 * Drives the search, viewed-videos and web-view screens against the local catalogue server; each
 * test launches its screen, waits with rows or waitFor until the app's requests are answered, then
 * checks rows, toasts, dialogs, AppConfig or the loaded URL.
 */
package com.renrivex.animeland.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;
import android.widget.EditText;

import com.renrivex.animeland.AppConfig;
import com.renrivex.animeland.AppTest;
import com.renrivex.animeland.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class VideoScreensTest extends AppTest {

    @Test
    public void searchAsksForAWordThenListsMatchesIgnoringCase() throws Exception {
        SearchVideoActivity search = launch(SearchVideoActivity.class);
        // With the field still empty, the click only toasts.
        search.findViewById(R.id.btn_search).performClick();
        assertEquals("Digite o que deseja buscar", toast());
        ((EditText) search.findViewById(R.id.search_field)).setText("mecha AURORA");
        search.findViewById(R.id.btn_search).performClick();
        RecyclerView list = rows(search);
        // The server lowercases the word and each title alike, so "mecha AURORA" matches titles
        // written "Mecha Aurora".
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Mecha Aurora - Episódio 1", label(list, 0));
        list.getChildAt(0).performClick();
        assertNotNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(search.videoIds.get(0), AppConfig.videoId);
    }

    @Test
    public void viewedVideosAreListedAndRemovedByALongPress() throws Exception {
        AppConfig.userId = newUser("viewer@x.com");
        // A fresh user keeps other tests' views out of the list; the server puts each added video
        // first, so the rows read 5, then 3.
        api("addtofviewed&userid=" + AppConfig.userId + "&videoid=3");
        api("addtofviewed&userid=" + AppConfig.userId + "&videoid=5");
        final AllViewedVideosActivity viewed = launch(AllViewedVideosActivity.class);
        RecyclerView list = rows(viewed);
        assertEquals(2, list.getAdapter().getItemCount());
        list.getChildAt(0).performLongClick();
        // Removal goes through a request, so the test polls; removing row 0, video 5, leaves 3.
        waitFor(() -> viewed.videoIds.size() == 1);
        assertEquals("3", viewed.videoIds.get(0));
    }

    @Test
    public void webViewShowsTheCataloguesSite() {
        WebView web = launch(WebViewActivity.class).findViewById(R.id.web_view);
        // Expected: the animeland.host setting made by AppTest, followed by /videoweb/.
        assertEquals(System.getProperty("animeland.host") + "/videoweb/", shadowOf(web).getLastLoadedUrl());
    }
}
