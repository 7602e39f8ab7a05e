/*
 * Relies on the caller to set AppConfig.searchMode and searchWord first; the word becomes both the
 * title and the query, and rows are drawn with tinted labels instead of icons.
 */
package com.renrivex.animeland.Activities;

import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.renrivex.animeland.AppConfig;
import com.renrivex.animeland.R;
import com.renrivex.animeland.adapter.TintedLabelAdapter;

/**
 * The categories of a genre (AppConfig.searchMode "GENRES") or whose names start with a letter
 * (any other mode), AppConfig.searchWord being the genre or the letter. A tap opens the category.
 */
public class AnimesActivity extends CatalogListActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setUpList(R.layout.activity_list);
        setTitle(AppConfig.searchWord);
        // searchMode must be non-null, since equals is called on it.
        String url = AppConfig.searchMode.equals("GENRES") ? AppConfig.searchGenreUrl : AppConfig.searchCategoryUrl;
        // Uri.encode keeps spaces and symbols in the word from breaking the query string.
        loadCategories(url + Uri.encode(AppConfig.searchWord));
    }

    @Override
    RecyclerView.Adapter categoryAdapter() {
        TintedLabelAdapter adapter = new TintedLabelAdapter(this, categoryNames, categoryIds);
        adapter.setListener(this);
        return adapter;
    }

    @Override
    public void onClick(View view, int position) {
        openCategory(position);
    }
}
