/*
 * Unlike the other lists it makes no network call: onCreate builds the letters locally and shows
 * them through a LabelListAdapter.
 */
package com.renrivex.animeland.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.renrivex.animeland.AppConfig;
import com.renrivex.animeland.R;
import com.renrivex.animeland.adapter.LabelListAdapter;

import java.util.ArrayList;

/**
 * The letters A to Z; a tap hands the letter to AnimesActivity through AppConfig, as
 * GenresActivity hands a genre.
 */
public class AlphabetActivity extends CatalogListActivity {

    ArrayList<String> letters = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setUpList(R.layout.activity_list);
        setTitle("Ordem alfabética");
        // Char arithmetic from 'A' to 'Z' inclusive gives 26 one-letter strings, whose indexes
        // match the adapter's positions.
        for (char letter = 'A'; letter <= 'Z'; letter++) {
            letters.add(String.valueOf(letter));
        }
        LabelListAdapter adapter = new LabelListAdapter(letters);
        adapter.setListener(this);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onClick(View view, int position) {
        // Both static fields are set before startActivity because AnimesActivity reads them in its
        // onCreate; any mode but "GENRES" makes it search by letter.
        AppConfig.searchMode = "ALPHABET";
        AppConfig.searchWord = letters.get(position);
        startActivity(new Intent(this, AnimesActivity.class));
    }
}
