/*
 * Shows the page from the "url" extra in a WebView with JavaScript enabled. The back button closes
 * the activity instead of stepping back through the page's history.
 */
package com.ixrinia.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ixrinia.R;
import com.ixrinia.base.BaseActivity;

//网页页面
public class WebActivity extends BaseActivity {

    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        webView = (WebView) findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        // Links open inside this WebView instead of a browser.
        webView.setWebViewClient(new WebViewClient());
        // The address is read only from the starting intent.
        webView.loadUrl(getIntent().getStringExtra("url"));
        findViewById(R.id.btnleft).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
