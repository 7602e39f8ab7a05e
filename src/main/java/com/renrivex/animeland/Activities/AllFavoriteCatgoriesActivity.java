/*
 * Inherits list setup, loading and opening from CatalogListActivity; the rows come from the
 * favourites URL with AppConfig.userId appended, and a long press reuses the categoryIds of the
 * rows shown.
 */
package com.renrivex.animeland.Activities;

import android.os.Bundle;
import android.view.View;

import com.renrivex.animeland.AppConfig;
import com.renrivex.animeland.R;

/**
 * The user's favourite categories. A tap opens the category; a long press removes it from the
 * favourites and reloads the list.
 */
public class AllFavoriteCatgoriesActivity extends CatalogListActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setUpList(R.layout.activity_list);
        setTitle("Favoritos");
        loadFavorites();
    }

    void loadFavorites() {
        loadCategories(AppConfig.favoriteCategoriesUrl + AppConfig.userId);
    }

    @Override
    public void onClick(View view, int position) {
        openCategory(position);
    }

    @Override
    public void onItemLongClick(View view, int position) {
        // The list is fetched again only after the server answers; a failed call shows the
        // connection toast and leaves the rows as they were.
        callThenRun(AppConfig.removeFromFavoritesUrl + AppConfig.userId + "&categoryid=" + categoryIds.get(position), new Runnable() {
            @Override
            public void run() {
                loadFavorites();
            }
        });
    }
}
