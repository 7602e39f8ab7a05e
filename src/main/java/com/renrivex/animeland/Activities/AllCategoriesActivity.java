/*
 * Lists every category fetched from the server, filters it by name as the user types, and opens
 * the tapped category's detail screen. onCreate binds an adapter to three parallel lists (ids,
 * names, icons), shows a spinner and calls loadCategories, whose Volley callback fills those lists
 * and attaches the adapter. Typing runs filterCategories, which copies matches into three filtered
 * lists and attaches a new adapter over them. onClick picks the full or filtered lists by whether
 * the search text is empty and stores the choice in AppConfig's static fields. The drawer and
 * options menu switch screens or log out.
 */
package com.renrivex.animeland.Activities;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.facebook.AccessToken;
import com.facebook.login.LoginManager;
import com.google.firebase.auth.FirebaseAuth;
import com.renrivex.animeland.AppConfig;
import com.renrivex.animeland.ItemClickListener;
import com.renrivex.animeland.R;
import com.renrivex.animeland.adapter.ImageAdapter;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own navigation drawer listener and as the ItemClickListener that every ImageAdapter
 * it creates reports taps to.
 */
public class AllCategoriesActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener, ItemClickListener {

    private RecyclerView recyclerView;
    /**
     * categoryIds, categoryNames and categoryIcons are parallel: index i in each describes the
     * same category, so they must be cleared and added to together or positions stop lining up.
     */
    private ArrayList<String> categoryIds = new ArrayList<>();
    private ArrayList<String> categoryNames = new ArrayList<>();
    private ArrayList<String> categoryIcons = new ArrayList<>();
    /**
     * Filtered counterparts of the three lists, rebuilt by filterCategories under the same index
     * rule; onClick reads these instead of the full lists whenever the search text is not empty.
     */
    private ArrayList<String> filteredIds = new ArrayList<>();
    private ArrayList<String> filteredNames = new ArrayList<>();
    private ArrayList<String> filteredIcons = new ArrayList<>();

    /**
     * Starts as the adapter over the full lists; filterCategories reassigns it to adapters over
     * the filtered lists.
     */
    ImageAdapter categoryAdapter;

    /**
     * Opened under the name "animeland"; both logout paths clear every key in it.
     */
    SharedPreferences preferences;

    EditText searchView;
    AppBarLayout appBarLayout;

    /**
     * Lower-cased search text from the most recent filterCategories run.
     */
    String searchQuery;

    /**
     * Shown in onCreate before the request is queued and dismissed from the load callbacks.
     */
    private ProgressDialog loadingDialog;

    LinearLayoutManager layoutManager;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must provide every id looked up below, including the drawer, navigation view,
        // search field and RecyclerView.
        setContentView(R.layout.activity_int_nav);


        //Appbar View
        appBarLayout = (AppBarLayout) findViewById(R.id.appbarLayout);


        //list view
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview_drive);
        layoutManager = new LinearLayoutManager(AllCategoriesActivity.this);
        recyclerView.setLayoutManager(layoutManager);


        // The adapter is handed the three full lists before any data arrives; the RecyclerView
        // only receives it once the load callback has filled them.
        categoryAdapter = new ImageAdapter(this,
                categoryNames, categoryIds, categoryIcons);

        // Routes item taps back to onClick in this activity.
        categoryAdapter.setListener(this);


        //SHARED PREFERENCES
        preferences = getSharedPreferences("animeland", MODE_PRIVATE);


/***    Toolbar   ***/
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        // The toolbar becomes the action bar before the toggle is built, so the toggle can show
        // its icon there and the options menu is inflated into it.
        setSupportActionBar(toolbar);
        /***    Toolbar   ***/

        /***    Navigation View   ***/
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // The toggle ties the toolbar's navigation button to the drawer; syncState sets the icon
        // to match whether the drawer is currently open or closed.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();
        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);


        //PROGRESS DIALOG
        loadingDialog = new ProgressDialog(this);
        loadingDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        loadingDialog.setMessage("Carregando...");
        // Shown before loading starts so it covers the whole network wait.
        loadingDialog.show();

        //LOAD THE DATA TO CATEGORY ADAPTER

        loadCategories();


        //SEARCH VIEW BAR
        searchView = (EditText) findViewById(R.id.search_view);
        // Filtering runs on every text change, deletions included, so erasing the query back to
        // empty refilters to every category, since every name contains the empty string.
        searchView.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // When user changed the Text
                filterCategories();
            }


        });

        // Only the keyboard's search action is consumed: it drops focus and hides the keyboard,
        // because the text watcher has already filtered; other actions return false so default
        // handling still runs.
        searchView.setOnEditorActionListener(new EditText.OnEditorActionListener() {


            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    searchView.clearFocus();
                    InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputManager.hideSoftInputFromWindow(searchView.getWindowToken(), 0);
                    return true;
                }
                return false;
            }
        });


        searchView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Indices into getCompoundDrawables(), which returns the left, top, right and
                // bottom drawables in that order.
                final int DRAWABLE_RIGHT = 2;
                final int DRAWABLE_LEFT = 0;
                // A touch whose raw X falls within the right drawable's width of the field's right
                // edge counts as a tap on that icon and re-runs the filter; for example, with the
                // right edge at 1000 and a 48-wide icon, raw X of 952 or more triggers it.
                if (event.getRawX() >= (searchView.getRight() - searchView.getCompoundDrawables()[DRAWABLE_RIGHT].getBounds().width())) {
                    filterCategories();
                    return true;

                } else if (event.getRawX() <= searchView.getCompoundDrawables()[DRAWABLE_LEFT].getBounds().width()) {
                    searchView.setVisibility(View.GONE);
                    appBarLayout.setVisibility(View.VISIBLE);
                    searchView.setText("");
                    return true;

                }
                // Other touches return false so the EditText still handles caret placement and
                // focus.
                return false;


            }
        });
    }


    /**
     * Keeps, in server order, every category whose name contains the search text ignoring case;
     * for example, the query "dra" keeps "Drama" and "Dragon" but drops "Action". The RecyclerView
     * is detached first and an adapter is attached only when something matches, so a query with no
     * matches leaves the list blank. Returns true in every case.
     */
    private boolean filterCategories() {

        searchQuery = searchView.getText().toString().toLowerCase();
        recyclerView.setAdapter(null);
        filteredIds.clear();
        filteredNames.clear();
        filteredIcons.clear();

        // Bounded by categoryIds' size while indexing the other two lists, so it relies on the
        // three full lists having equal length.
        for (int i = 0; i < categoryIds.size(); i++) {
            if (categoryNames.get(i).toLowerCase().contains(searchQuery)) {


                filteredNames.add(categoryNames.get(i));
                filteredIds.add(categoryIds.get(i));
                filteredIcons.add(categoryIcons.get(i));

                // On each match a new adapter over the filtered lists is built, given the listener
                // and attached, and the field is reassigned, so the one left on screen is the last
                // created.
                categoryAdapter=new ImageAdapter(AllCategoriesActivity.this,
                        filteredNames,filteredIds,filteredIcons);
                categoryAdapter.setListener(AllCategoriesActivity.this);
                recyclerView.setAdapter(categoryAdapter);

            }
        }
        return true;
    }


    /**
     * Clears the full lists and requests every category with a Volley GET; Volley delivers the
     * parsed JSON array to onResponse on the main thread. Each element carrying a "response" key
     * adds its id, category_name and category_icon at one shared index; an element without it only
     * shows an error toast and the loop moves on.
     */
    private void loadCategories() {
        // Cleared up front so a repeated load does not append duplicates to earlier results.
        categoryIds.clear();
        categoryNames.clear();
        categoryIcons.clear();

        JsonArrayRequest arrayRequest = new JsonArrayRequest(AppConfig.allCategoriesUrl,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {


                        // A null reply skips parsing and only dismisses the spinner and toasts.
                        if (response != null) {

                            try {
                                for (int i = 0; i < response.length(); i++) {
                                    JSONObject obj = response.getJSONObject(i);

                                    if (obj.has("response")) {
                                        // Dismiss runs once per accepted element; dismissing a
                                        // dialog that is already closed has no effect.
                                        loadingDialog.dismiss();

                                        // If any of the three keys is missing, getString throws
                                        // and control jumps to the catch below, skipping the
                                        // adapter attachment.
                                        categoryIds.add(obj.getString("id"));
                                        categoryNames.add(obj.getString("category_name"));
                                        categoryIcons.add(obj.getString("category_icon"));

                                    } else {
                                        loadingDialog.dismiss();
                                        Toast.makeText(getApplicationContext(),
                                                "Problema ao receber os animes", Toast.LENGTH_SHORT).show();
                                    }
                                }

                                // Attached after the loop so the RecyclerView shows every row
                                // parsed.
                                recyclerView.setAdapter(categoryAdapter);


                            } catch (JSONException e) {
                                loadingDialog.dismiss();
                                Toast.makeText(getApplicationContext(),
                                        "Problema ao receber os animes 2", Toast.LENGTH_SHORT).show();

                            }

                        } else {
                            loadingDialog.dismiss();
                            Toast.makeText(getApplicationContext(),
                                    "Problema ao receber os animes 3", Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                loadingDialog.dismiss();
                // Network, timeout, HTTP and JSON parse failures all land in this listener.
                Toast.makeText(AllCategoriesActivity.this, "Verifique sua conexão com a internet!", Toast.LENGTH_SHORT).show();
            }
        });

        // The request goes on a new queue and its callback runs later, so the lists stay empty
        // until the reply arrives.
        com.android.volley.toolbox.Volley.newRequestQueue(AllCategoriesActivity.this).add(arrayRequest);

    }


    /**
     * Chooses which lists the tapped position indexes: an empty search field means the full lists,
     * otherwise the filtered ones. The id goes into the extras as "category_id", and id, name and
     * icon are also written to AppConfig's shared static fields before the details screen starts.
     */
    @Override
    public void onClick(View view, int position) {

        Intent intent = new Intent(AllCategoriesActivity.this, CategoryDetailsActivity.class);
        Bundle bundle = new Bundle();

        // For example, position 3 with no search text opens categoryIds.get(3); with text it opens
        // filteredIds.get(3).
        if(searchView.getText().toString().toLowerCase().equals(""))
        {
            bundle.putString("category_id", categoryIds.get(position));
            intent.putExtras(bundle);
            AppConfig.categoryId = categoryIds.get(position);
            AppConfig.categoryName = categoryNames.get(position);
            AppConfig.categoryIcon = categoryIcons.get(position);
        }
        else
        {
            bundle.putString("category_id", filteredIds.get(position));
            intent.putExtras(bundle);
            AppConfig.categoryId = filteredIds.get(position);
            AppConfig.categoryName = filteredNames.get(position);
            AppConfig.categoryIcon = filteredIcons.get(position);
        }


        // SINGLE_TOP reuses the details activity if it is already at the top of the task instead
        // of stacking another copy.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);

    }

    /**
     * Long presses do nothing on this screen.
     */
    @Override
    public void onItemLongClick(View view, int position) {

    }

    /**
     * Runs every time the screen comes to the foreground; an empty or "0" AppConfig.userId counts
     * as logged out and starts the login screen, with CLEAR_TOP removing anything above an
     * existing login instance in the task.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (TextUtils.isEmpty(AppConfig.userId) || AppConfig.userId.equals("0")) {
            Intent login = new Intent(getApplicationContext(),
                    LoginActivity.class);
            login.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(login);
        }

        // Applied after the login check, including when the login screen is being started.
        updateScreenOrientation();
    }

    /**
     * Locks the activity to the orientation the device is in right now, so rotating the device no
     * longer changes it; an undefined orientation maps to NOSENSOR, which ignores the sensor.
     */
    private void updateScreenOrientation() {
        Configuration mCurrentConfiguration = this.getResources().getConfiguration();
        int currentOrientation = mCurrentConfiguration.orientation;

        if (currentOrientation == Configuration.ORIENTATION_LANDSCAPE) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else if (currentOrientation == Configuration.ORIENTATION_PORTRAIT) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
        }
    }

    /**
     * Each screen entry starts its activity and finishes this one, so this screen leaves the back
     * stack. Share and rate open other apps and only log failures; exit logs out. The drawer
     * closes and true is returned for every item, marking the selection handled.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.action_webview) {
            Intent intent = new Intent(AllCategoriesActivity.this, WebViewActivity.class);
            startActivity(intent);
            finish();

        } else if (id == R.id.allCategories) {
            // Restarting this same activity runs onCreate again, which fetches the list anew.
            Intent intent = new Intent(AllCategoriesActivity.this, AllCategoriesActivity.class);
            startActivity(intent);
            finish();


        } else if (id == R.id.favoriteCategories) {
            Intent intent = new Intent(AllCategoriesActivity.this, AllFavoriteCatgoriesActivity.class);
            startActivity(intent);
            finish();

        } else if (id == R.id.viewedVideos) {
            Intent intent = new Intent(AllCategoriesActivity.this, AllViewedVideosActivity.class);
            startActivity(intent);
            finish();


        } else if (id == R.id.trendingCategories) {
            Intent intent = new Intent(AllCategoriesActivity.this, TrendingCategoriesActivity.class);
            startActivity(intent);
            finish();

        } else if (id == R.id.latestVideos) {
            Intent intent = new Intent(AllCategoriesActivity.this, LatestVideosActivity.class);
            startActivity(intent);
            finish();

        } else if (id == R.id.search_video) {
            Intent intent = new Intent(AllCategoriesActivity.this, SearchVideoActivity.class);
            startActivity(intent);
            finish();

        }
        else if (id == R.id.alphabetCategories) {
            Intent intent = new Intent(AllCategoriesActivity.this, AlphabetActivity.class);
            startActivity(intent);
            finish();

        }
        else if (id == R.id.genresCategories) {
            Intent intent = new Intent(AllCategoriesActivity.this, GenresActivity.class);
            startActivity(intent);
            finish();

        } else if (id == R.id.action_share) {
            // Guarded because startActivity throws when no installed app can handle the intent;
            // the failure is only logged.
            try {
                String appPackageName = getPackageName();
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                // The shared text is the share_text string followed by the app's store listing
                // address built from its package name.
                sendIntent.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.share_text) + " https://play.google.com/store/apps/details?id=" + appPackageName);
                sendIntent.setType("text/plain");
                startActivity(sendIntent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (id == R.id.action_rate_app) {

            try {
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
            } catch (Exception e) {
                e.printStackTrace();

            }
        } else if (id == R.id.action_exit) {

            // Logout clears the in-memory user id and every saved preference, starts login in a
            // fresh task because NEW_TASK with CLEAR_TASK wipes the current stack, then signs out
            // of Firebase and the Facebook login session and drops its access token.
            AppConfig.userId="";
            preferences.edit().clear().apply();

            Intent intent = new Intent(AllCategoriesActivity.this, LoginActivity.class);
            intent .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            // finish does not end the current method, so the sign-out calls below still run.
            finish();
            //SIGN OUT

            FirebaseAuth.getInstance().signOut();
            LoginManager.getInstance().logOut();
            AccessToken.setCurrentAccessToken(null);

        }

        // Reached for every item, unknown ids included, so the drawer always closes.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        // Same logout sequence as the drawer's exit entry; keep the two in step when changing
        // either.
        if (id == R.id.menu_option_sign_out) {

            AppConfig.userId="";
            preferences.edit().clear().apply();

            Intent intent = new Intent(AllCategoriesActivity.this, LoginActivity.class);
            intent .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();
            //SIGN OUT

            FirebaseAuth.getInstance().signOut();
            LoginManager.getInstance().logOut();
            AccessToken.setCurrentAccessToken(null);
            return true;
        }

        // Swaps the app bar for the search field and focuses it so the soft keyboard can open; the
        // left-icon touch handler in onCreate reverses this.
        if (id == R.id.menu_search) {
            appBarLayout.setVisibility(View.GONE);
            searchView.setVisibility(View.VISIBLE);
            searchView.requestFocus();
            InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(searchView, InputMethodManager.SHOW_IMPLICIT);

            return true;
        }

        // Items not handled above fall back to the default handling.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Returning true makes the inflated menu_options items appear in the toolbar.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_options, menu);
        return true;
    }

    /**
     * Replaces the default back action with a confirmation dialog; only "Sim" finishes the
     * activity, "Não" just closes the dialog, and setCancelable(false) keeps back presses and
     * outside taps from dismissing it.
     */
    @Override
    public void onBackPressed() {

        final AlertDialog dialog = new AlertDialog.Builder(AllCategoriesActivity.this)
                .setMessage("Voce tem certeza que quer sair ?")
                .setCancelable(false)
                .setPositiveButton("Sim", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int id) {
                        finish();
                    }
                })

                .setNegativeButton("Não", null)
                .show();

        // getButton only returns the buttons after show(), which is why the colors are set after
        // the builder chain.
        Button btnPositive = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        Button btnNegative = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
        btnPositive.setTextColor(getResources().getColor(R.color.com_facebook_blue));
        btnNegative.setTextColor(getResources().getColor(R.color.com_facebook_blue));


    }
}
