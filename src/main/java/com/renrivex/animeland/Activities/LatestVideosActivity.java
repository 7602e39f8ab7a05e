/*
 * Fetches a JSON array from AppConfig.latestVideosUrl into five parallel lists, keeping only
 * objects that have a "response" key, and shows the rows through ImageAdapter. A tap stores the
 * position, id and title in AppConfig. It may then show a Appodeal or AdMob interstitial. Next it
 * either opens VideoOptionsSheet with the main location, or first asks HD or SD when an SD
 * location exists. onCreate sets up ads, OneSignal and a storage permission request. onResume
 * redirects to login when userId is "0" or empty, and it rebuilds the interstitial. Drawer,
 * bottom-bar and options-menu items lead to other screens or sign out.
 */
package com.renrivex.animeland.Activities;

import android.Manifest;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.BottomNavigationView;
import android.support.design.widget.NavigationView;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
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
import android.widget.Toast;

import com.appodeal.ads.Appodeal;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.facebook.AccessToken;
import com.facebook.login.LoginManager;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.firebase.auth.FirebaseAuth;
import com.onesignal.OneSignal;
import com.renrivex.animeland.AppConfig;
import com.renrivex.animeland.ItemClickListener;
import com.renrivex.animeland.R;
import com.renrivex.animeland.VideoOptionsSheet;
import com.renrivex.animeland.adapter.ImageAdapter;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LatestVideosActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener, ItemClickListener {

    private RecyclerView recyclerView;

    BottomNavigationView bottomNavigation;
    /**
     * Rebuilt on every onResume, so onClick shows whichever instance was built most recently.
     */
    InterstitialAd interstitialAd;
    /**
     * These five lists run in parallel: index i in each describes the same video. onClick and the
     * quality dialog index all of them with one position.
     */
    ArrayList<String> videoIds = new ArrayList<>();
    ArrayList<String> titles = new ArrayList<>();
    ArrayList<String> locations = new ArrayList<>();
    ArrayList<String> sdLocations = new ArrayList<>();
    ArrayList<String> images = new ArrayList<>();
    ImageAdapter adapter;
    /**
     * The "animeland" preferences file. Both sign-out paths clear it.
     */
    SharedPreferences preferences;
    AppBarLayout appBarLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_nav);

        preferences = getSharedPreferences("animeland", Context.MODE_PRIVATE);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();

        //used to initialise the app with appId
        com.google.android.gms.ads.MobileAds.initialize(this, AppConfig.admobAppId);
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(AppConfig.interstitialId);

        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        recyclerView = (RecyclerView) findViewById(R.id.recyclerview_drive);
        // Ads run only when userAdmob is "1". An appodealKey of null or the text "nulo" selects the
        // interstitial path; any other value is used as the Appodeal key.
        if (AppConfig.userAdmob.equals("1")) {
            if (AppConfig.appodealKey == null || AppConfig.appodealKey.equals("nulo")) {
                AdRequest adRequest = new AdRequest.Builder().build();
                interstitialAd.loadAd(adRequest);
                // Each time the ad is closed, a new request is loaded so the next tap can show a
                // fresh ad.
                interstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdClosed() {
                        AdRequest adRequest = new AdRequest.Builder().build();
                        interstitialAd.loadAd(adRequest);
                    }
                });
            } else {
                // The Appodeal path logs nothing, skips its location permission check, and is set
                // up for interstitials only.
                Appodeal.setLogLevel(com.appodeal.ads.utils.Log.LogLevel.none);
                Appodeal.disableLocationPermissionCheck();
                Appodeal.initialize(this, AppConfig.appodealKey, Appodeal.INTERSTITIAL, true);
            }
        }

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        // The adapter is created here but attached only when the response arrives, so the list
        // stays empty until then.
        adapter = new ImageAdapter(getApplicationContext(), titles, videoIds, images);
        adapter.setListener(this);

        // Check permissions first
        if (!hasStoragePermission() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestStoragePermission();
        }

        // OneSignal Initialization
        OneSignal.startInit(this)
                .inFocusDisplaying(OneSignal.OSInFocusDisplayOption.Notification)
                .unsubscribeWhenNotificationsAreDisabled(true)
                .init();

        // Asynchronous: it returns before any data arrives.
        loadVideos();

        OneSignal.sendTag("versao", "animeland");

        bottomNavigation = (BottomNavigationView) findViewById(R.id.navigation);
        // Each handled item starts its screen and finishes this one. Returning false keeps the
        // item from being shown as selected. Any other id does nothing.
        BottomNavigationView.OnNavigationItemSelectedListener mOnNavigationItemSelectedListener
                = new BottomNavigationView.OnNavigationItemSelectedListener() {

            @Override
            public boolean onNavigationItemSelected(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.navigation_trending_favorites:
                        Intent favorites = new Intent(LatestVideosActivity.this, AllFavoriteCatgoriesActivity.class);
                        startActivity(favorites);
                        finish();
                        return false;
                    case R.id.navigation_trending_categories:
                        Intent trending = new Intent(LatestVideosActivity.this, TrendingCategoriesActivity.class);
                        startActivity(trending);
                        finish();
                        return false;
                }
                return false;
            }
        };

        bottomNavigation.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener);
        appBarLayout = (AppBarLayout) findViewById(R.id.appbarLayout);

    }

    private void loadVideos() {

        // Clearing all five lists together keeps them aligned and stops a repeated load from
        // adding duplicates.
        videoIds.clear();
        titles.clear();
        locations.clear();
        sdLocations.clear();
        images.clear();

        // Volley delivers onResponse on the main thread, so the callback can touch views and show
        // toasts directly.
        JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(AppConfig.latestVideosUrl, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                if (response != null) {
                    try {
                        for (int i = 0; i < response.length(); i++) {
                            JSONObject object = response.getJSONObject(i);

                            // Objects without "response" are skipped, with one toast for each.
                            // getString throws JSONException when video_id, title or location is
                            // missing, which ends the loop before setAdapter. optString gives ""
                            // for a missing sdlocation or image. For example, an object with
                            // response, video_id "7", title "A" and location "u1" becomes one row
                            // with an empty SD entry.
                            if (object.has("response")) {
                                videoIds.add(object.getString("video_id"));
                                titles.add(object.getString("title"));
                                locations.add(object.getString("location"));
                                sdLocations.add(object.optString("sdlocation"));
                                images.add(object.optString("image"));
                            } else {
                                Toast.makeText(getApplicationContext(), "Erro encontrado", Toast.LENGTH_SHORT).show();
                            }
                        }

                        // Attached once after the whole loop, so all rows appear at once.
                        recyclerView.setAdapter(adapter);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Toast.makeText(getApplicationContext(), "Problema ao obter videos", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(getApplicationContext(), "Problema ao capturar videos do servidor.", Toast.LENGTH_SHORT).show();
                }
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(LatestVideosActivity.this, "Verifique sua conexão com a internet!", Toast.LENGTH_SHORT).show();
            }
        });

        // A new request queue is built on every call. Caching is turned off, so each load goes to
        // the server.
        RequestQueue requestQueue = com.android.volley.toolbox.Volley.newRequestQueue(this);
        jsonArrayRequest.setShouldCache(false);
        requestQueue.add(jsonArrayRequest);
    }

    @Override
    public void onClick(View view, int position) {
        // selectedPosition records the tapped row, and the quality dialog later reads it to pick
        // the URL.
        AppConfig.selectedPosition = position;
        AppConfig.videoId = videoIds.get(position);
        AppConfig.videoTitle = titles.get(position);

        // Ads show only when userAdmob is "1". A loaded Appodeal interstitial is preferred, then a
        // loaded AdMob one. If neither is loaded, no ad shows, and the video flow below runs in
        // every case.
        if (AppConfig.userAdmob.equals("1")) {
            // Check if Appodeal is ready
            if (Appodeal.isLoaded(Appodeal.INTERSTITIAL)) {
                Appodeal.show(this, Appodeal.INTERSTITIAL);
            } else if (interstitialAd.isLoaded()) {
                interstitialAd.show();
            }
        }

        // An empty SD entry, which is also what a missing sdlocation produces, means one quality.
        // The main location goes straight to the sheet. Otherwise the user picks HD or SD.
        if (sdLocations.get(position).toLowerCase().equals("")) {
            AppConfig.videoUrl = locations.get(position);
            VideoOptionsSheet optionsPanel = new VideoOptionsSheet();
            optionsPanel.show(getSupportFragmentManager(), optionsPanel.getTag());
        } else {
            showQualityDialog();
        }
    }

    private void showQualityDialog() {
        AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.setTitle("Selecione");
        alertDialog.setCancelable(true);
        alertDialog.setMessage("Qual qualidade deseja assistir ?");
        // HD is the positive button and takes the main location. SD is the negative button and
        // takes sdLocations.
        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "HD", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Both buttons index the lists with AppConfig.selectedPosition, so this relies on
                // onClick having set it just before the dialog opened.
                AppConfig.videoUrl = locations.get(AppConfig.selectedPosition);
                dialog.dismiss();
                VideoOptionsSheet optionsPanel = new VideoOptionsSheet();
                optionsPanel.show(getSupportFragmentManager(), optionsPanel.getTag());
            } }); alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "SD", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                AppConfig.videoUrl = sdLocations.get(AppConfig.selectedPosition);
                dialog.dismiss();
                VideoOptionsSheet optionsPanel = new VideoOptionsSheet();
                optionsPanel.show(getSupportFragmentManager(), optionsPanel.getTag());
            }
        });
        // getButton works only after show(), so the buttons are recolored afterwards.
        alertDialog.show();
        final Button negativeButton  =   alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE);
        final Button positiveButton =  alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
        negativeButton.setTextColor(getResources().getColor(R.color.com_facebook_blue));
        positiveButton.setTextColor(getResources().getColor(R.color.com_facebook_blue));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Either "0" or an empty id sends the user to LoginActivity. This activity is not finished
        // and stays below it.
        if (AppConfig.userId.equals("0")) {
            //user's not logged in
            Intent login = new Intent(getApplicationContext(), LoginActivity.class);
            login.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(login);
        } else if (TextUtils.isEmpty(AppConfig.userId)) {
            //user's not logged in
            Intent login = new Intent(getApplicationContext(), LoginActivity.class);
            login.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(login);
        }

        // Replaces the instance built in onCreate. It is loaded only when userAdmob is "1", so no
        // ad is ever ready otherwise.
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(AppConfig.interstitialId);

        if (AppConfig.userAdmob.equals("1")) {
            AdRequest adRequest = new AdRequest.Builder().build();
            interstitialAd.loadAd(adRequest);
        }

    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        // Same drawer routing as the other screens: each navigation entry starts its target and
        // finishes this one, and latestVideos restarts this screen.
        switch (id) {
            case R.id.allCategories:
                startActivity(new Intent(LatestVideosActivity.this, AllCategoriesActivity.class));
                finish();
                break;
            case R.id.trendingCategories:
                startActivity(new Intent(LatestVideosActivity.this, TrendingCategoriesActivity.class));
                finish();
                break;
            case R.id.favoriteCategories:
                startActivity(new Intent(LatestVideosActivity.this, AllFavoriteCatgoriesActivity.class));
                finish();
                break;
            case R.id.alphabetCategories:
                startActivity(new Intent(LatestVideosActivity.this, AlphabetActivity.class));
                finish();
                break;
            case R.id.genresCategories:
                startActivity(new Intent(LatestVideosActivity.this, GenresActivity.class));
                finish();
                break;
            case R.id.search_video:
                startActivity(new Intent(LatestVideosActivity.this, SearchVideoActivity.class));
                finish();
                break;
            case R.id.latestVideos:
                startActivity(new Intent(LatestVideosActivity.this, LatestVideosActivity.class));
                finish();
                break;
            case R.id.viewedVideos:
                startActivity(new Intent(LatestVideosActivity.this, AllViewedVideosActivity.class));
                finish();
                break;
            case R.id.action_webview:
                startActivity(new Intent(this, WebViewActivity.class));
                finish();
                break;
            case R.id.action_share:
                // A failure to find a share target is only printed.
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
                // Uses the preferences field opened in onCreate. The new, cleared task keeps Back
                // from returning to this screen.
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
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        int itemId = item.getItemId();
        // Menu sign-out clears the same state as the drawer exit, but it starts LoginActivity with
        // SINGLE_TOP rather than in a cleared task. On API 19+ it also asks the system to erase
        // all of the app's stored data.
        if (itemId == R.id.menu_option_sign_out) {
            AppConfig.userId = "";
            preferences.edit().clear().apply();
            Intent signOut = new Intent(this, LoginActivity.class);
            signOut.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(signOut);
            finish();
            FirebaseAuth.getInstance().signOut();
            LoginManager.getInstance().logOut();
            AccessToken.setCurrentAccessToken(null);
            if (Build.VERSION_CODES.KITKAT <= Build.VERSION.SDK_INT) { // if compatible
                ActivityManager am = (ActivityManager) this.getSystemService(ACTIVITY_SERVICE);
                am.clearApplicationUserData();
            }
            return true;
        } else if (itemId == R.id.menu_search) {
            startActivity(new Intent(this, SearchVideoActivity.class));
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_options, menu);
        return true;
    }


    private boolean hasStoragePermission() {
        // For the app's own process, this gives the same result as a self check.
        return (checkCallingOrSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED);
    }

    private void requestStoragePermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            requestAllPermissions();
    }

    private void requestAllPermissions() {
        // Request code sent with both permission requests, so the result callback can recognize
        // them.
        final int ALL_PERMISSIONS = 123;
        // PERMISSION_GRANTED is 0 and a denial is -1, so the sum equals 0 only when all six checks
        // pass. With one denial, the sum is -1 and the request path runs.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) +
                ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) +
                ContextCompat.checkSelfPermission(this, Manifest.permission.INTERNET) +
                ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_WIFI_STATE) +
                ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_NETWORK_STATE) +
                ContextCompat.checkSelfPermission(this, Manifest.permission_group.STORAGE) != PackageManager.PERMISSION_GRANTED) {

            // When no rationale is due for any of the four permissions, as on a first request,
            // they are requested directly and the method returns. Otherwise an indefinite Snackbar
            // offers ENABLE, which makes the same request.
            if (!ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.READ_EXTERNAL_STORAGE) &&
                    !ActivityCompat.shouldShowRequestPermissionRationale(this,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE) &&
                    !ActivityCompat.shouldShowRequestPermissionRationale(this,
                            Manifest.permission.ACCESS_WIFI_STATE) &&
                    !ActivityCompat.shouldShowRequestPermissionRationale(this,
                            Manifest.permission.ACCESS_NETWORK_STATE)) {
                // Activity.requestPermissions exists only from API 23, hence the guard.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    requestPermissions(new String[]{
                                    Manifest.permission.READ_EXTERNAL_STORAGE,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                    Manifest.permission.ACCESS_WIFI_STATE,
                                    Manifest.permission.ACCESS_NETWORK_STATE}

                            , ALL_PERMISSIONS);
                }
                return;
            }

            Snackbar.make(findViewById(android.R.id.content),
                    "Por favor conceda as permissões necessárias para usar o app.",
                    Snackbar.LENGTH_INDEFINITE)
                    .setAction("ENABLE", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                requestPermissions(new String[]{
                                                Manifest.permission.READ_EXTERNAL_STORAGE,
                                                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                                Manifest.permission.ACCESS_WIFI_STATE,
                                                Manifest.permission.ACCESS_NETWORK_STATE}

                                        , ALL_PERMISSIONS);

                            }
                        }
                    }).show();
        }
    }

    @Override
    public void onBackPressed() {
        // Only the buttons close the dialog. "Sim" finishes this activity, and "Não" just
        // dismisses.
        AlertDialog alertDialog = new AlertDialog.Builder(this)
                .setMessage("Voce tem certeza que quer sair ?")
                .setCancelable(false)
                .setPositiveButton("Sim", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        LatestVideosActivity.this.finish();
                    }
                })
                .setNegativeButton("Não", null)
                .show();
        // The buttons exist only after show(), so they are recolored here.
        final Button yesBtn = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
        final Button noBtn = alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
        yesBtn.setTextColor(getResources().getColor(R.color.com_facebook_blue));
        noBtn.setTextColor(getResources().getColor(R.color.com_facebook_blue));
    }


    @Override
    public void onItemLongClick(View view, int position) {

    }
}
