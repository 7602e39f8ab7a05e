/*
 * Inherits list setup, loading and the quality choice from CatalogListActivity; the rows come from
 * the viewed-videos URL with AppConfig.userId appended.
 */
package com.renrivex.animeland.Activities;

import android.os.Bundle;
import android.view.View;

import com.renrivex.animeland.AppConfig;
import com.renrivex.animeland.R;

/**
 * The videos the user has watched. A tap picks the video; a long press removes it from the list
 * and reloads it.
 */
public class AllViewedVideosActivity extends CatalogListActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setUpList(R.layout.activity_list);
        setTitle("Assistidos");
        loadViewed();
    }

    void loadViewed() {
        loadVideos(AppConfig.viewedVideosUrl + AppConfig.userId);
    }

    @Override
    public void onClick(View view, int position) {
        pickVideo(position);
    }

    @Override
    public void onItemLongClick(View view, int position) {
        // The id is taken from the videoIds of the rows shown, and the list is reloaded only after
        // the server answers; on failure only the connection toast appears.
        callThenRun(AppConfig.removeFromViewedUrl + AppConfig.userId + "&videoid=" + videoIds.get(position), new Runnable() {
            @Override
            public void run() {
                loadViewed();
            }
        });
    }
}
