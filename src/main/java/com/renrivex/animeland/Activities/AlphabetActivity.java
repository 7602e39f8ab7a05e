package com.renrivex.animeland.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.facebook.AccessToken;
import com.facebook.login.LoginManager;
import com.google.firebase.auth.FirebaseAuth;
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
        for (char letter = 'A'; letter <= 'Z'; letter++) {
            letters.add(String.valueOf(letter));
        }
        LabelListAdapter adapter = new LabelListAdapter(letters);
        adapter.setListener(this);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onClick(View view, int position) {
        AppConfig.playerMode = "ALPHABET";
        AppConfig.searchWord = letters.get(position);
        startActivity(new Intent(this, AnimesActivity.class));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_options_alphabet, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_option_sign_out) {
            AppConfig.userId = "";
            getSharedPreferences("animeland", MODE_PRIVATE).edit().clear().apply();
            Intent signOut = new Intent(this, LoginActivity.class);
            signOut.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(signOut);
            finish();
            FirebaseAuth.getInstance().signOut();
            LoginManager.getInstance().logOut();
            AccessToken.setCurrentAccessToken(null);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
