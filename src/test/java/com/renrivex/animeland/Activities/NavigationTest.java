/*
 * Checks the behaviour shared by the screens listed in DRAWER_SCREENS: drawer entries with share
 * and rate, sign-out from the options menu, redirecting a signed-out user to login, and the exit
 * confirmation on back. Each test loops over the screens, launching each one and asserting on the
 * intent it starts. AppConfig.userId is set back to "5" between screens, because some entries sign
 * the user out and later launches need a signed-in user.
 */
package com.renrivex.animeland.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;

import com.renrivex.animeland.AppConfig;
import com.renrivex.animeland.AppTest;
import com.renrivex.animeland.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/** What the home, categories and genres screens share: the drawer, the sign-out, the back dialog. */
public class NavigationTest extends AppTest {

    /**
     * Generic array creation is not allowed, so a raw Class array is cast, which needs the
     * unchecked suppression.
     */
    @SuppressWarnings("unchecked")
    static final Class<? extends Activity>[] DRAWER_SCREENS = new Class[]{
            LatestVideosActivity.class, AllCategoriesActivity.class, GenresActivity.class};

    @Test
    public void drawerEntriesOpenTheirScreens() {
        // The two arrays are parallel: entry i must open screens[i]. The last entry, action_exit,
        // goes to LoginActivity.
        int[] entries = {R.id.allCategories, R.id.trendingCategories, R.id.favoriteCategories, R.id.alphabetCategories,
                R.id.genresCategories, R.id.search_video, R.id.latestVideos, R.id.viewedVideos, R.id.action_webview, R.id.action_exit};
        Class<?>[] screens = {AllCategoriesActivity.class, TrendingCategoriesActivity.class, AllFavoriteCatgoriesActivity.class,
                AlphabetActivity.class, GenresActivity.class, SearchVideoActivity.class, LatestVideosActivity.class,
                AllViewedVideosActivity.class, WebViewActivity.class, LoginActivity.class};
        for (Class<? extends Activity> screen : DRAWER_SCREENS) {
            Activity activity = launch(screen);
            Menu drawer = ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu();
            drawer.performIdentifierAction(R.id.action_share, 0);
            Intent share = started(activity);
            assertEquals(Intent.ACTION_SEND, share.getAction());
            // Both share and rate must end with the app's store id "id=com.renrivex.animeland".
            assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("id=com.renrivex.animeland"));
            drawer.performIdentifierAction(R.id.action_rate_app, 0);
            assertTrue(started(activity).getDataString().endsWith("id=com.renrivex.animeland"));
            for (int i = 0; i < entries.length; i++) {
                drawer.performIdentifierAction(entries[i], 0);
                assertTrue(screen.getSimpleName() + " -> " + screens[i].getSimpleName(), opened(activity, screens[i]));
            }
            // The exit entry cleared userId, so it is restored to "5" before the next screen is
            // checked.
            assertEquals("", AppConfig.userId);
            AppConfig.userId = "5";
        }
    }

    @Test
    public void optionsMenuSignsOut() {
        AppConfig.userId = "5";
        prefs().edit().putString("user_id", "5").commit();
        Activity activity = launch(AllCategoriesActivity.class);
        ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.menu_option_sign_out, 0);
        assertEquals("", AppConfig.userId);
        assertNull(prefs().getString("user_id", null));
        assertTrue(opened(activity, LoginActivity.class));
    }

    @Test
    public void screensSendASignedOutUserToLogin() {
        for (Class<? extends Activity> screen : DRAWER_SCREENS) {
            // Both "" and "0" count as signed out. Each must send the screen straight to
            // LoginActivity.
            for (String nobody : new String[]{"", "0"}) {
                AppConfig.userId = nobody;
                assertTrue(screen.getSimpleName() + " '" + nobody + "'", opened(launch(screen), LoginActivity.class));
            }
            AppConfig.userId = "5";
            assertFalse(opened(launch(screen), LoginActivity.class));
        }
    }

    @Test
    public void backAsksBeforeClosing() {
        // The back dialog also guards LoginActivity, not only the drawer screens.
        for (Class<? extends Activity> screen : new Class[]{LoginActivity.class, LatestVideosActivity.class,
                AllCategoriesActivity.class, GenresActivity.class}) {
            Activity activity = launch(screen);
            activity.onBackPressed();
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals("Voce tem certeza que quer sair ?", org.robolectric.Shadows.shadowOf(dialog).getMessage().toString());
            // The negative button only closes the dialog. The positive button finishes the screen.
            // idle() lets the click's queued work run before isFinishing is read.
            dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
            idle();
            assertFalse(activity.isFinishing());
            activity.onBackPressed();
            ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            idle();
            assertTrue(screen.getSimpleName(), activity.isFinishing());
        }
    }
}
