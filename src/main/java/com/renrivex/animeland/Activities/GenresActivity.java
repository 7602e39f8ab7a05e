/*
 * Shows a fixed list of genre labels and, when one is tapped, stores search mode "GENRES" and that
 * label in the static AppConfig fields before opening AnimesActivity. The values travel through
 * AppConfig rather than Intent extras. Each resume sends the user to LoginActivity when
 * AppConfig.userId is empty or "0". Drawer entries switch to other screens and finish this one,
 * and the exit entry clears the stored session. Back asks for confirmation before finishing.
 */
package com.renrivex.animeland.Activities;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import com.facebook.AccessToken;
import com.facebook.login.LoginManager;
import com.google.firebase.auth.FirebaseAuth;
import com.renrivex.animeland.AppConfig;
import com.renrivex.animeland.ItemClickListener;
import com.renrivex.animeland.R;
import com.renrivex.animeland.adapter.LabelListAdapter;

import java.util.ArrayList;

public class GenresActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener, ItemClickListener {

    RecyclerView recyclerView;
    LabelListAdapter adapter;
    /**
     * Backs the adapter, and onClick indexes it with the adapter position, so its order must match
     * what the list shows.
     */
    ArrayList<String> genres;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_int_nav_genres);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview_drive);
        // The list never changes after it is attached, so the RecyclerView's size is declared
        // independent of its content.
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // The toggle puts the drawer button in the toolbar. syncState runs after the listener is
        // added so the icon matches the drawer's current open or closed state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        // Each label is shown as written and is passed unchanged as the search word. For example,
        // tapping row 0 sends "Aventura", so changing a label's spelling changes what
        // AnimesActivity searches for.
        genres = new ArrayList<>();
        genres.add("Aventura");
        genres.add("Ação");
        genres.add("Comédia");
        genres.add("Drama");
        genres.add("Dublado");
        genres.add("Ecchi");
        genres.add("Escolar");
        genres.add("Esporte");
        genres.add("Fantasia");
        genres.add("Filme");
        genres.add("Harem");
        genres.add("Josei");
        genres.add("Magia");
        genres.add("Mecha");
        genres.add("Mistério");
        genres.add("OVA");
        genres.add("Poderes");
        genres.add("Psicológico");
        genres.add("Romance");
        genres.add("Sci-Fi");
        genres.add("Seinen");
        genres.add("Shoujo");
        genres.add("Shounen");
        genres.add("Slice of Life");
        genres.add("Sobrenatural");
        genres.add("Suspense");
        genres.add("Terror");
        genres.add("Yaoi");
        genres.add("Yuri");

        adapter = new LabelListAdapter(genres);
        // The listener is registered before the adapter is attached, so taps on rows reach onClick
        // from the first frame.
        adapter.setListener(this);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // TextUtils.isEmpty returns true for null. Because of the short-circuit, equals is only
        // called on a non-empty value.
        if (TextUtils.isEmpty(AppConfig.userId) || AppConfig.userId.equals("0")) {
            //user's not logged in
            Intent login = new Intent(getApplicationContext(), LoginActivity.class);
            // CLEAR_TOP removes any activities above an existing LoginActivity. This activity is
            // not finished here, so it stays below the login screen.
            login.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(login);
        }
    }

    @Override
    public void onClick(View view, int position) {
        // The values must be written before startActivity, because AnimesActivity gets them only
        // through AppConfig.
        String genre = genres.get(position);
        AppConfig.searchMode = "GENRES";
        AppConfig.searchWord = genre;
        Intent intent = new Intent(view.getContext(), AnimesActivity.class);
        view.getContext().startActivity(intent);
    }

    @Override
    public void onItemLongClick(View view, int position) {

    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        // Every entry except share and rate starts its target and then finishes this screen, so
        // drawer hops do not pile up on the back stack. genresCategories restarts this same
        // screen.
        switch (id) {
            case R.id.allCategories:
                startActivity(new Intent(GenresActivity.this, AllCategoriesActivity.class));
                finish();
                break;
            case R.id.trendingCategories:
                startActivity(new Intent(GenresActivity.this, TrendingCategoriesActivity.class));
                finish();
                break;
            case R.id.favoriteCategories:
                startActivity(new Intent(GenresActivity.this, AllFavoriteCatgoriesActivity.class));
                finish();
                break;
            case R.id.alphabetCategories:
                startActivity(new Intent(GenresActivity.this, AlphabetActivity.class));
                finish();
                break;
            case R.id.genresCategories:
                startActivity(new Intent(GenresActivity.this, GenresActivity.class));
                finish();
                break;
            case R.id.search_video:
                startActivity(new Intent(GenresActivity.this, SearchVideoActivity.class));
                finish();
                break;
            case R.id.latestVideos:
                startActivity(new Intent(GenresActivity.this, LatestVideosActivity.class));
                finish();
                break;
            case R.id.viewedVideos:
                startActivity(new Intent(GenresActivity.this, AllViewedVideosActivity.class));
                finish();
                break;
            case R.id.action_webview:
                startActivity(new Intent(this, WebViewActivity.class));
                finish();
                break;
            case R.id.action_share:
                // startActivity throws when no app can handle the send intent. The failure is only
                // printed, and the drawer still closes. The text is share_text followed by a store
                // link built from this app's package name.
                try {
                    String appPackageName = getPackageName();
                    Intent sharingIntent = new Intent();
                    sharingIntent.setAction(Intent.ACTION_SEND);
                    sharingIntent.putExtra(Intent.EXTRA_TEXT, this.getResources().getString(R.string.share_text) + " https://play.google.com/store/apps/details?id=" + appPackageName);
                    sharingIntent.setType("text/plain");
                    startActivity(sharingIntent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case R.id.action_rate_app:
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.action_exit:
                // Exit blanks the in-memory userId and clears every "animeland" preference. It
                // then starts LoginActivity in a fresh cleared task, so Back cannot return here.
                // finish does not end the method, so the Firebase and Facebook sign-outs after it
                // still run.
                SharedPreferences preferences = getSharedPreferences("animeland", Context.MODE_PRIVATE);
                AppConfig.userId = "";
                preferences.edit().clear().apply();
                Intent signOut = new Intent(this, LoginActivity.class);
                signOut.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(signOut);
                finish();
                FirebaseAuth.getInstance().signOut();
                LoginManager.getInstance().logOut();
                AccessToken.setCurrentAccessToken(null);
                break;
        }
        // The drawer is closed for every item, including the ones that have just finished the
        // activity.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // This class does not override onOptionsItemSelected, so taps on these menu items go to
        // the default Activity handling.
        getMenuInflater().inflate(R.menu.menu_options_alphabet, menu);
        return true;
    }

    @Override
    public void onBackPressed() {
        // setCancelable(false) means only the buttons close the dialog. "Não" has a null listener,
        // so it only dismisses.
        AlertDialog alertDialog = new AlertDialog.Builder(this)
                .setMessage("Voce tem certeza que quer sair ?")
                .setCancelable(false)
                .setPositiveButton("Sim", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        GenresActivity.this.finish();
                    }
                })
                .setNegativeButton("Não", null)
                .show();
        // getButton returns the buttons only after show(), so the recoloring has to come after it.
        final Button yesBtn = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
        final Button noBtn = alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
        yesBtn.setTextColor(getResources().getColor(R.color.com_facebook_blue));
        noBtn.setTextColor(getResources().getColor(R.color.com_facebook_blue));
    }

}
