/*
 * Drives the category screens against the server reached through api(...): all categories, search,
 * genres, alphabet, details, favourites and trending. Tests check adapter counts, row labels,
 * extras of started intents, and the AppConfig statics a tap writes. Several tests chain screens.
 * A tap stores search or category state in AppConfig, and a freshly launched AnimesActivity then
 * reads it, so the launch must come after the tap. Fixture data is expected to hold category "3"
 * named "Mecha Aurora" with icon "aurora.png", and category "5" named "Coração de Outono".
 */
package com.renrivex.animeland.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.renrivex.animeland.AppConfig;
import com.renrivex.animeland.AppTest;
import com.renrivex.animeland.R;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

public class CategoriesTest extends AppTest {

    @Test
    public void listsAllCategoriesWithTheirIcons() throws Exception {
        RecyclerView list = rows(launch(AllCategoriesActivity.class));
        // The expected count comes from the same endpoint the screen reads, so it follows the
        // fixture data.
        assertEquals(new JSONArray(api("all_categories")).length(), list.getAdapter().getItemCount());
        assertEquals("Lâmina Celeste", label(list, 0));
        // Row 1 must have a drawable at once. Row 0's drawable is polled instead, so that image is
        // allowed to arrive later.
        assertNotNull(((ImageView) list.getChildAt(1).findViewById(R.id.drive_adapter_image)).getDrawable());
        final ImageView icon = list.getChildAt(0).findViewById(R.id.drive_adapter_image);
        waitFor(() -> icon.getDrawable() != null);
    }

    @Test
    public void searchFieldFiltersByNameIgnoringCase() throws Exception {
        AllCategoriesActivity screen = launch(AllCategoriesActivity.class);
        RecyclerView list = rows(screen);
        ((Toolbar) screen.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.menu_search, 0);
        EditText search = screen.findViewById(R.id.search_view);
        assertEquals(View.GONE, screen.findViewById(R.id.appbarLayout).getVisibility());
        assertEquals(View.VISIBLE, search.getVisibility());

        // Matching ignores case: "AURORA" finds only "Mecha Aurora".
        search.setText("AURORA");
        assertEquals(1, list.getAdapter().getItemCount());
        search.setText("nada disso");
        // With no match the adapter is set to null rather than left empty, so code reading the
        // list must handle a null adapter.
        assertNull(list.getAdapter());

        search.setText("clube");
        rows(screen);
        // An ACTION_UP at the right edge (right − 1) is consumed but leaves the filter as it is.
        // An ACTION_UP at x = 1 closes search: the field is hidden, the app bar comes back, the
        // text is cleared and all 5 categories return.
        assertTrue(touch(search, search.getRight() - 1));
        assertEquals(1, list.getAdapter().getItemCount());
        assertTrue(touch(search, 1));
        assertEquals(View.GONE, search.getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.appbarLayout).getVisibility());
        assertEquals("", search.getText().toString());
        assertEquals(5, list.getAdapter().getItemCount());
    }

    /**
     * Sends a lone ACTION_UP at (x, 5) with no DOWN before it. The screen's touch handling must
     * act on the UP alone, and the return value says whether the view consumed it.
     */
    private static boolean touch(View view, float x) {
        MotionEvent touch = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, 5, 0);
        return view.dispatchTouchEvent(touch);
    }

    @Test
    public void tapOpensTheCategoryFilteredOrNot() throws Exception {
        AllCategoriesActivity screen = launch(AllCategoriesActivity.class);
        // Unfiltered row 2 is category "3". Opening it also copies its name and icon into
        // AppConfig.
        rows(screen).getChildAt(2).performClick();
        assertEquals("3", started(screen).getStringExtra("category_id"));
        assertEquals("Mecha Aurora", AppConfig.categoryName);
        assertEquals("aurora.png", AppConfig.categoryIcon);

        ((EditText) screen.findViewById(R.id.search_view)).setText("coração");
        // Once filtered to "coração", row 0 is category "5". This shows the tap reads the filtered
        // data, not the position in the full list.
        rows(screen).getChildAt(0).performClick();
        assertEquals("5", started(screen).getStringExtra("category_id"));
        assertEquals("5", AppConfig.categoryId);
        assertEquals("Coração de Outono", AppConfig.categoryName);
    }

    @Test
    public void genreTapListsItsAnimes() throws Exception {
        GenresActivity genres = launch(GenresActivity.class);
        rows(genres).getChildAt(1).performClick();
        // A genre tap stores mode "GENRES" and the genre's name in AppConfig. The AnimesActivity
        // launched next reads them to list its 2 matches.
        assertEquals("GENRES", AppConfig.searchMode);
        assertEquals("Ação", AppConfig.searchWord);
        assertTrue(opened(genres, AnimesActivity.class));

        AnimesActivity animes = launch(AnimesActivity.class);
        RecyclerView list = rows(animes);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Mecha Aurora", label(list, 1));
        list.getChildAt(1).performClick();
        assertEquals("3", started(animes).getStringExtra("category_id"));
        assertEquals("Mecha Aurora", AppConfig.categoryName);
    }

    @Test
    public void letterTapListsAnimesStartingWithIt() throws Exception {
        AlphabetActivity letters = launch(AlphabetActivity.class);
        RecyclerView list = rows(letters);
        // There are 26 letter rows; row 2 is "C". The resulting list holds the two titles starting
        // with C, in order.
        assertEquals(26, list.getAdapter().getItemCount());
        list.getChildAt(2).performClick();
        assertEquals("C", AppConfig.searchWord);
        assertTrue(opened(letters, AnimesActivity.class));

        list = rows(launch(AnimesActivity.class));
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Clube do Chá", label(list, 0));
        assertEquals("Coração de Outono", label(list, 1));
    }

    @Test
    public void detailsListTheVideosAndAddTheCategoryToFavourites() throws Exception {
        AppConfig.userId = newUser("details@x.com");
        AppConfig.categoryName = "Mecha Aurora";
        AppConfig.categoryIcon = "aurora.png";
        // The header is taken from AppConfig.categoryName, which is set before launch. The id
        // comes from the "category_id" extra.
        CategoryDetailsActivity details = Robolectric.buildActivity(CategoryDetailsActivity.class,
                new Intent().putExtra("category_id", "3")).setup().get();
        assertEquals("Mecha Aurora", ((TextView) details.findViewById(R.id.category_name)).getText().toString());
        RecyclerView list = rows(details);
        assertEquals("Mecha Aurora - Episódio 1", label(list, 0));
        list.getChildAt(0).performClick();
        // This video offers two qualities, so a dialog opens. Its positive button picks
        // locations.get(0) as the URL.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(details.locations.get(0), AppConfig.videoUrl);
        assertTrue(HomeTest.sheetShown(details));

        details.findViewById(R.id.btn_favorite).performClick();
        waitFor(() -> "Adicionado aos favoritos!".equals(toast()));
        // The stored favourite is checked on the server as the quoted id "3".
        assertTrue(api("favoritecategories&userid=" + AppConfig.userId).contains("\"3\""));
    }

    @Test
    public void favouritesAreListedAndRemovedByALongPress() throws Exception {
        AppConfig.userId = newUser("favorites@x.com");
        // Two favourites are seeded on the server before the screen loads. Row 0 is category 1.
        api("addtofavorites&userid=" + AppConfig.userId + "&categoryid=1");
        api("addtofavorites&userid=" + AppConfig.userId + "&categoryid=2");
        final AllFavoriteCatgoriesActivity favorites = launch(AllFavoriteCatgoriesActivity.class);
        RecyclerView list = rows(favorites);
        list.getChildAt(0).performClick();
        assertEquals("1", started(favorites).getStringExtra("category_id"));
        list.getChildAt(0).performLongClick();
        // The long press removes category 1 asynchronously, so the test waits until only "2" is
        // left in categoryIds.
        waitFor(() -> favorites.categoryIds.size() == 1);
        assertEquals("2", favorites.categoryIds.get(0));
    }

    @Test
    public void trendingListsTheMostViewedFirst() throws Exception {
        for (int i = 0; i < 8; i++) {
            // Eight views of video 3, each from a new user, are expected to put "Clube do Chá"
            // first in trending.
            api("addtofviewed&userid=" + newUser("trend" + i + "@x.com") + "&videoid=3");
        }
        assertEquals("Clube do Chá", label(rows(launch(TrendingCategoriesActivity.class)), 0));
    }
}
