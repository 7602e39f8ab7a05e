/*
 * Holds the server endpoints and the app's shared mutable state as public static fields. The API
 * base comes from the animeland.host system property with a built-in default, and each API URL is
 * that base plus an action; URLs ending in "=" expect the caller to append a value such as a user
 * id or search word. The remaining fields carry the current user, category, video and ad settings
 * between screens.
 */
package com.renrivex.animeland;

public class AppConfig {

    /**
     * Read once during class initialization, so setting the property later changes none of these
     * URLs.
     */
    public static String apiBaseUrl = System.getProperty("animeland.host", "https://catalog.example") + "/videoweb/api.php?action=";

    public static String adUrl = System.getProperty("animeland.host", "https://catalog.example") + "/videoweb/ad.php";

    public static String updateUrl = "https://updates.example/update.php?versao=1";

    /**
     * The endpoint fields must be declared after apiBaseUrl, whose value they read during class
     * initialization.
     */
    public static String allCategoriesUrl = apiBaseUrl + "all_categories";

    public static String allVideosUrl = apiBaseUrl + "all_videos";

    public static String searchVideoUrl = apiBaseUrl + "searchvideo&searchword=";

    public static String addToViewedUrl = apiBaseUrl + "addtofviewed&userid=";

    public static String addToFavoritesUrl = apiBaseUrl + "addtofavorites&userid=";

    public static String removeFromFavoritesUrl = apiBaseUrl + "removefromfavorites&userid=";

    public static String viewedVideosUrl = apiBaseUrl + "viewedvideos&userid=";

    public static String removeFromViewedUrl = apiBaseUrl + "removefromviewed&userid=";

    public static String favoriteCategoriesUrl = apiBaseUrl + "favoritecategories&userid=";

    public static String latestVideosUrl = apiBaseUrl + "latestvideos";

    public static String trendingCategoryUrl = apiBaseUrl + "trendingcategory";

    public static String searchCategoryUrl = apiBaseUrl + "searchcategory&searchword=";

    public static String searchGenreUrl = apiBaseUrl + "searchgenre&searchword=";

    public static String reportVideoUrl = apiBaseUrl + "reportvideo";

    public static String viewCategoryUrl = apiBaseUrl + "viewcategory&categoryid=";

    /**
     * An empty or "0" value is treated as logged out by AllCategoriesActivity.onResume.
     */
    public static String userId = "";

    public static String categoryId = "";

    public static String pageNumber = "";

    public static String searchWord = "";

    public static String videoUrl = "";

    public static String videoTitle = "";

    public static String videoId = "";

    public static String userName = "";

    public static String userEmail = "";

    public static String categoryName = "";

    public static String categoryIcon = "";

    public static String admobAppId = "";

    public static String bannerId = "";

    public static String interstitialId = "";

    /**
     * Unlike most fields here, appodealKey and adFavorite start as null rather than "".
     */
    public static String appodealKey;

    public static String searchMode = "";

    public static String adFavorite;

    public static int selectedPosition;

    public static String userAdmob = "1";
}
