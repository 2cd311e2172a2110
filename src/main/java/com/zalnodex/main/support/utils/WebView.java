/*
 * An activity whose whole content is a WebView built in code, loading the URL from the intent;
 * without a "Data" extra it stays blank.
 */
package com.zalnodex.main.support.utils;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebViewClient;

/** Shows the page whose URL is in the intent's "Data" extra. */
public class WebView extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fully qualified because this class's own name hides android.webkit.WebView.
        android.webkit.WebView webView = new android.webkit.WebView(this);
        // Links open inside this screen.
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        String url = getIntent().getStringExtra("Data");
        if (url != null) {
            webView.loadUrl(url);
        }
    }
}
