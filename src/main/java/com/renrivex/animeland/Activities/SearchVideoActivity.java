/*
 * Nothing loads at start; each press of the search button clears the list and fetches it again for
 * the new word through loadVideos.
 */
package com.renrivex.animeland.Activities;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.renrivex.animeland.AppConfig;
import com.renrivex.animeland.R;

/**
 * Searches the videos whose titles contain the typed word; a tap picks the video.
 */
public class SearchVideoActivity extends CatalogListActivity {

    EditText searchField;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setUpList(R.layout.activity_search_video);
        setTitle("Buscar episódio");
        searchField = (EditText) findViewById(R.id.search_field);
        findViewById(R.id.btn_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming first means a field of only spaces counts as empty and sends no
                // request.
                String word = searchField.getText().toString().trim();
                // A non-empty word is encoded before it joins the URL, so "one piece" is sent as
                // one%20piece.
                if (word.equals(""))
                    Toast.makeText(SearchVideoActivity.this, "Digite o que deseja buscar", Toast.LENGTH_SHORT).show();
                else
                    loadVideos(AppConfig.searchVideoUrl + Uri.encode(word));
            }
        });
    }

    @Override
    public void onClick(View view, int position) {
        pickVideo(position);
    }
}
