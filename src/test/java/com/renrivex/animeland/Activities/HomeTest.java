/*
 * Exercises LatestVideosActivity, the home screen. It checks the latest-videos list and its
 * pictures, and the tap path that opens VideoOptionsSheet either at once or after a two-button
 * quality dialog. It also covers the startup side effects: ad setup driven by AppConfig.userAdmob
 * and appodealKey, push start with a tag, and the storage permission request. Bottom-bar and
 * options-menu navigation are covered too. sheetShown is package-visible and is reused by
 * CategoriesTest to check the sheet after a tap.
 */
package com.renrivex.animeland.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.widget.ImageView;

import com.appodeal.ads.Appodeal;
import com.onesignal.OneSignal;
import com.renrivex.animeland.AppConfig;
import com.renrivex.animeland.AppTest;
import com.renrivex.animeland.R;
import com.renrivex.animeland.VideoOptionsSheet;

import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class HomeTest extends AppTest {

    @Test
    public void listsTheLatestVideosWithTheirPictures() throws Exception {
        RecyclerView list = rows(launch(LatestVideosActivity.class));
        JSONArray latest = new JSONArray(api("latestvideos"));
        assertEquals(latest.length(), list.getAdapter().getItemCount());
        assertEquals(latest.getJSONObject(0).getString("title"), label(list, 0));
        assertEquals("", latest.getJSONObject(0).optString("image"));
        // Video 0 has an empty "image", yet its row still shows a drawable at once. Row 2 has an
        // image, so its picture is polled until it loads.
        assertNotNull(((ImageView) list.getChildAt(0).findViewById(R.id.drive_adapter_image)).getDrawable());
        final ImageView picture = list.getChildAt(2).findViewById(R.id.drive_adapter_image);
        assertTrue(latest.getJSONObject(2).has("image"));
        waitFor(() -> picture.getDrawable() != null);
    }

    @Test
    public void tapOpensTheSheetDirectlyOrAfterTheQualityChoice() throws Exception {
        LatestVideosActivity home = launch(LatestVideosActivity.class);
        RecyclerView list = rows(home);
        JSONObject single = new JSONArray(api("latestvideos")).getJSONObject(0);
        JSONObject twoQualities = new JSONArray(api("latestvideos")).getJSONObject(2);

        // A video with a single location opens the sheet without a dialog and stores its location
        // and video_id in AppConfig.
        list.getChildAt(0).performClick();
        idle();
        assertTrue(sheetShown(home));
        assertEquals(single.getString("location"), AppConfig.videoUrl);
        assertEquals(single.getString("video_id"), AppConfig.videoId);

        // For a two-quality video the positive button picks "location" and the negative button
        // picks "sdlocation". The title is stored either way. idle() runs the queued main-thread
        // work before each check.
        list.getChildAt(2).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(twoQualities.getString("location"), AppConfig.videoUrl);
        list.getChildAt(2).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals(twoQualities.getString("sdlocation"), AppConfig.videoUrl);
        assertEquals(twoQualities.getString("title"), AppConfig.videoTitle);
    }

    /**
     * Returns true as soon as any VideoOptionsSheet among the support fragments has a showing
     * dialog, and false if none does.
     */
    static boolean sheetShown(android.support.v7.app.AppCompatActivity home) {
        for (Fragment fragment : home.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof VideoOptionsSheet && ((VideoOptionsSheet) fragment).getDialog().isShowing()) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void adsFollowTheAppodealKeyWhileUserAdmobIsOne() {
        AppConfig.userAdmob = "1";
        // Appodeal.appKey is static and persists across launches, so it is reset before the first
        // check.
        Appodeal.appKey = null;
        AppConfig.appodealKey = "nulo";
        // With userAdmob "1" and appodealKey "nulo", the app key stays null, but the interstitial
        // request is still made.
        LatestVideosActivity home = launch(LatestVideosActivity.class);
        assertNull(Appodeal.appKey);
        assertNotNull(home.interstitialAd.getRequest());

        AppConfig.appodealKey = "chave-appodeal";
        launch(LatestVideosActivity.class);
        assertEquals("chave-appodeal", Appodeal.appKey);

        // With userAdmob "0" the key is neither replaced nor is an interstitial requested, so the
        // key keeps the value from the previous launch.
        AppConfig.userAdmob = "0";
        AppConfig.appodealKey = "outra-chave";
        home = launch(LatestVideosActivity.class);
        assertEquals("chave-appodeal", Appodeal.appKey);
        assertNull(home.interstitialAd.getRequest());
    }

    @Test
    public void startsPushWithTheVersionTag() {
        launch(LatestVideosActivity.class);
        assertTrue(OneSignal.started);
        // Push must be started with the tag "versao" set to "animeland".
        assertEquals("animeland", OneSignal.tags.get("versao"));
    }

    @Test
    public void asksForStoragePermissions() {
        LatestVideosActivity home = launch(LatestVideosActivity.class);
        assertTrue(Arrays.asList(shadowOf(home).getLastRequestedPermission().requestedPermissions)
                .contains(Manifest.permission.WRITE_EXTERNAL_STORAGE));
    }

    @Test
    public void bottomBarOpensFavouritesAndTrending() {
        LatestVideosActivity home = launch(LatestVideosActivity.class);
        home.findViewById(R.id.navigation_trending_favorites).performClick();
        assertTrue(opened(home, AllFavoriteCatgoriesActivity.class));
        // A fresh home is launched for the second button, so each check looks at its own activity.
        home = launch(LatestVideosActivity.class);
        home.findViewById(R.id.navigation_trending_categories).performClick();
        assertTrue(opened(home, TrendingCategoriesActivity.class));
    }

    @Test
    public void optionsMenuSearchesAndSignsOut() {
        LatestVideosActivity home = launch(LatestVideosActivity.class);
        Toolbar toolbar = home.findViewById(R.id.toolbar);
        toolbar.getMenu().performIdentifierAction(R.id.menu_search, 0);
        assertTrue(opened(home, SearchVideoActivity.class));

        // A stored user_id is seeded so that the sign-out can be seen to clear both the preference
        // and AppConfig.userId.
        prefs().edit().putString("user_id", "5").commit();
        home = launch(LatestVideosActivity.class);
        toolbar = home.findViewById(R.id.toolbar);
        toolbar.getMenu().performIdentifierAction(R.id.menu_option_sign_out, 0);
        assertEquals("", AppConfig.userId);
        assertNull(prefs().getString("user_id", null));
        assertTrue(opened(home, LoginActivity.class));
    }
}
