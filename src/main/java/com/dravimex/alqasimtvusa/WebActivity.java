/*
 * Loads the page named by the launching intent's "url" extra into the layout's WebView, once, in
 * onCreate; MainActivity's site and social links start it this way.
 */
package com.dravimex.alqasimtvusa;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

/**
 * Shows the page of the "url" extra.
 */
public class WebActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        WebView webView = findViewById(R.id.webView);
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
