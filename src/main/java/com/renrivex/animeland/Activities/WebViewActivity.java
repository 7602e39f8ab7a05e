/*
 * Loads one page on creation and keeps navigation inside the WebView.
 */
package com.renrivex.animeland.Activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.renrivex.animeland.AppConfig;
import com.renrivex.animeland.R;

/**
 * The catalogue's site, the address that AppConfig.apiBaseUrl lies under, in a WebView.
 */
public class WebViewActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        WebView webView = (WebView) findViewById(R.id.web_view);
        // Without a WebViewClient, followed links would leave for an outside browser.
        webView.setWebViewClient(new WebViewClient());
        // apiBaseUrl must contain api.php, or indexOf returns -1 and substring throws; a base
        // ending in folder/api.php loads folder/ itself.
        webView.loadUrl(AppConfig.apiBaseUrl.substring(0, AppConfig.apiBaseUrl.indexOf("api.php")));
    }
}
