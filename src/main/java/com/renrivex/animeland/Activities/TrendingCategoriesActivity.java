/*
 * Uses the shared list setup and loads once in onCreate from AppConfig.trendingCategoryUrl with
 * nothing appended; the server's order is kept as it comes, and taps go through openCategory.
 */
package com.renrivex.animeland.Activities;

import android.os.Bundle;
import android.view.View;

import com.renrivex.animeland.AppConfig;
import com.renrivex.animeland.R;

/**
 * The most viewed categories first; a tap opens the category.
 */
public class TrendingCategoriesActivity extends CatalogListActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setUpList(R.layout.activity_list);
        setTitle("Em alta");
        loadCategories(AppConfig.trendingCategoryUrl);
    }

    @Override
    public void onClick(View view, int position) {
        openCategory(position);
    }
}
