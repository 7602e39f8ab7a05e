/*
 * Subclasses call setUpList first, then loadVideos or loadCategories, and route taps to pickVideo
 * or openCategory. A load clears its lists, fetches a JSON array with Volley, fills one list per
 * key and only then attaches the adapter; the picked video or category reaches the next screen
 * through static AppConfig fields.
 */
package com.renrivex.animeland.Activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.renrivex.animeland.AppConfig;
import com.renrivex.animeland.ItemClickListener;
import com.renrivex.animeland.R;
import com.renrivex.animeland.VideoOptionsSheet;
import com.renrivex.animeland.adapter.ImageAdapter;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base of the screens that list the catalogue's videos or categories. A tapped video is picked the
 * way the home screen does (HD/SD choice where there is an sdlocation, then the options sheet); a
 * tapped category opens its details the way AllCategoriesActivity does.
 */
public abstract class CatalogListActivity extends AppCompatActivity implements ItemClickListener {

    RecyclerView recyclerView;
    /**
     * Parallel lists: index i in each describes the same video, or the same category.
     */
    ArrayList<String> videoIds = new ArrayList<>();
    ArrayList<String> titles = new ArrayList<>();
    ArrayList<String> locations = new ArrayList<>();
    /**
     * An empty string here means the video has no SD version, and pickVideo then skips the quality
     * dialog.
     */
    ArrayList<String> sdLocations = new ArrayList<>();
    ArrayList<String> images = new ArrayList<>();
    ArrayList<String> categoryIds = new ArrayList<>();
    ArrayList<String> categoryNames = new ArrayList<>();
    ArrayList<String> categoryIcons = new ArrayList<>();

    /**
     * The layout must hold views with the ids toolbar and recyclerview_drive, since both are
     * looked up here; recyclerView stays null until this runs, so every load must come after it.
     */
    void setUpList(int layout) {
        setContentView(layout);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview_drive);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
    }

    void loadVideos(String url) {
        // The adapter is built over the same list objects that load fills, so it sees the rows
        // without being rebuilt.
        ImageAdapter adapter = new ImageAdapter(this, titles, videoIds, images);
        adapter.setListener(this);
        // Keys and lists pair by position: video_id fills videoIds, title fills titles, and so on,
        // so the two orders must stay in step.
        load(url, adapter, new String[]{"video_id", "title", "location", "sdlocation", "image"},
                videoIds, titles, locations, sdLocations, images);
    }

    void loadCategories(String url) {
        load(url, categoryAdapter(), new String[]{"id", "category_name", "category_icon"},
                categoryIds, categoryNames, categoryIcons);
    }

    /**
     * The categories with their icons; a screen that lists them otherwise overrides this.
     */
    RecyclerView.Adapter categoryAdapter() {
        ImageAdapter adapter = new ImageAdapter(this, categoryNames, categoryIds, categoryIcons);
        adapter.setListener(this);
        return adapter;
    }

    /**
     * Fills lists[k] with each object's keys[k] ("" where it is absent) and then shows the adapter
     * built over those lists.
     */
    @SafeVarargs
    private final void load(String url, final RecyclerView.Adapter adapter, final String[] keys, final ArrayList<String>... lists) {
        for (ArrayList<String> list : lists) {
            list.clear();
        }
        // Clearing first stops a reload from appending to the old rows, and the adapter is
        // detached meanwhile so the view never draws from lists emptied under it.
        recyclerView.setAdapter(null);

        JsonArrayRequest request = new JsonArrayRequest(url, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                try {
                    // Example: [{"id":"7","category_name":"Drama"}] gives categoryIds ["7"],
                    // categoryNames ["Drama"] and categoryIcons [""], because optString returns an
                    // empty string for an absent key.
                    for (int i = 0; i < response.length(); i++) {
                        JSONObject object = response.getJSONObject(i);
                        for (int k = 0; k < keys.length; k++) {
                            // Each object adds exactly one entry to every list, which keeps index
                            // i pointing at the same row in all of them.
                            lists[k].add(object.optString(keys[k]));
                        }
                    }
                    // Reached only when every object was read; if getJSONObject throws part-way,
                    // the rows read so far stay in the lists but no adapter is shown.
                    recyclerView.setAdapter(adapter);
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(getApplicationContext(), "Problema ao obter a lista", Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(CatalogListActivity.this, "Verifique sua conexão com a internet!", Toast.LENGTH_SHORT).show();
            }
        });
        // Caching is off so that a reload after a change, such as a removal, fetches the new list
        // instead of a stored answer.
        request.setShouldCache(false);
        Volley.newRequestQueue(this).add(request);
    }

    /**
     * Calls the catalogue and, once it has answered, runs onDone (the answer itself is not read).
     */
    void callThenRun(String url, final Runnable onDone) {
        StringRequest request = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Volley delivers responses on the main thread, so onDone may touch views.
                onDone.run();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On an error onDone is not run, so the caller's follow-up step never happens.
                Toast.makeText(getApplicationContext(), "Verifique sua conexão com a internet!", Toast.LENGTH_SHORT).show();
            }
        });
        request.setShouldCache(false);
        Volley.newRequestQueue(this).add(request);
    }

    void openCategory(int position) {
        Intent intent = new Intent(this, CategoryDetailsActivity.class);
        intent.putExtra("category_id", categoryIds.get(position));
        // The id goes both in the extra and in AppConfig because CategoryDetailsActivity reads the
        // id from the extra but the name and icon from AppConfig.
        AppConfig.categoryId = categoryIds.get(position);
        AppConfig.categoryName = categoryNames.get(position);
        AppConfig.categoryIcon = categoryIcons.get(position);
        // If a CategoryDetailsActivity is already on top of the task, this intent goes to it
        // instead of stacking a new instance.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
    }

    void pickVideo(final int position) {
        AppConfig.videoId = videoIds.get(position);
        AppConfig.videoTitle = titles.get(position);

        // Example: a video with sdlocation "" opens the options sheet with its location at once;
        // any other value first asks for HD or SD.
        if (sdLocations.get(position).equals("")) {
            showOptions(locations.get(position));
            return;
        }
        AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.setTitle("Selecione");
        alertDialog.setMessage("Qual qualidade deseja assistir ?");
        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "HD", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                showOptions(locations.get(position));
            }
        });
        alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "SD", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                showOptions(sdLocations.get(position));
            }
        });
        alertDialog.show();
    }

    private void showOptions(String url) {
        // VideoPlayingActivity plays whatever address is stored here, so it must be set before the
        // sheet opens.
        AppConfig.videoUrl = url;
        VideoOptionsSheet optionsPanel = new VideoOptionsSheet();
        optionsPanel.show(getSupportFragmentManager(), optionsPanel.getTag());
    }

    /**
     * Left empty so list screens without a removal action ignore long presses.
     */
    @Override
    public void onItemLongClick(View view, int position) {

    }
}
