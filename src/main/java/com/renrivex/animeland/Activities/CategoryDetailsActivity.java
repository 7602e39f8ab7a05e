/*
 * Sets up the header and the favourite button before loading the category's videos into the shared
 * list, and taps go through the same HD/SD choice as every video list. A failed favourite call
 * shows only the connection toast, while success shows a confirmation.
 */
package com.renrivex.animeland.Activities;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;
import com.renrivex.animeland.AppConfig;
import com.renrivex.animeland.R;
import com.renrivex.animeland.adapter.ImageAdapter;

/**
 * One category: its name and icon, its videos, and a button that adds it to the user's
 * favourites. The category comes as the "category_id" extra, with AppConfig.categoryName and
 * categoryIcon set by the screen that opened it.
 */
public class CategoryDetailsActivity extends CatalogListActivity {

    String categoryId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setUpList(R.layout.activity_category_details);
        categoryId = getIntent().getStringExtra("category_id");
        setTitle(AppConfig.categoryName);

        ((TextView) findViewById(R.id.category_name)).setText(AppConfig.categoryName);
        ImageView icon = (ImageView) findViewById(R.id.category_icon);
        // An empty icon, which optString gives when the catalogue sent none, falls back to the
        // bundled drawable; otherwise the stored value is a path joined to ImageAdapter.IMAGE_HOST
        // and loaded by Picasso.
        if (AppConfig.categoryIcon.equals(""))
            icon.setImageResource(R.drawable.test);
        else
            Picasso.with(this).load(ImageAdapter.IMAGE_HOST + AppConfig.categoryIcon).into(icon);

        findViewById(R.id.btn_favorite).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // categoryId is read when the button is pressed, from the field set earlier in
                // onCreate.
                callThenRun(AppConfig.addToFavoritesUrl + AppConfig.userId + "&categoryid=" + categoryId, new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(CategoryDetailsActivity.this, "Adicionado aos favoritos!", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });

        loadVideos(AppConfig.viewCategoryUrl + categoryId);
    }

    @Override
    public void onClick(View view, int position) {
        pickVideo(position);
    }
}
