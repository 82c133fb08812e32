/*
 * Shows one web page inside BaseActivity's frame. StartWebView packs the title and URL into the
 * intent; initView reads the title and sets up the AdvancedWebView and its clients, and initData
 * reads the URL and starts the load. The base spinner is shown just before loading and hidden by
 * the chrome client once progress reaches 100. Back, from either the title-bar arrow or the
 * hardware key, first walks the page history and closes the screen only when there is nothing left
 * to go back to.
 */
package com.dq.haoxuesheng.base;

import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dq.haoxuesheng.R;
import com.dq.haoxuesheng.widget.AdvancedWebView;

/**
 * Shows one web page (extras "title" and "url") under the title bar.
 */
public class MyBaseWebViewActivity extends BaseActivity {

    /**
     * Set in initView and cleared in onDestroy; the back handlers check it for null because a key
     * or click can still arrive after destruction.
     */
    private AdvancedWebView webView;

    /**
     * Opens a web page screen.
     *
     * @param context the starting screen
     * @param title   title bar text
     * @param url     address to load
     */
    public static void StartWebView(Context context, String title, String url) {
        Intent intent = new Intent(context, MyBaseWebViewActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    @Override
    public int setCotentLayout() {
        return R.layout.activity_web;
    }

    @Override
    public void initView() {
        String title = getIntent().getStringExtra("title");
        setIvBack();
        // A missing title extra becomes an empty string, but setTvTitle still makes the title bar
        // visible.
        setTvTitle(title == null ? "" : title);
        webView = findViewById(R.id.web_view);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        webView.setMixedContentAllowed(true);
        webView.setCookiesEnabled(true);
        // Replaces the finish-only listener that setIvBack installed, so the arrow follows page
        // history the same way the back key does.
        getIvBack().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (webView != null && webView.canGoBack()) {
                    webView.goBack();
                } else {
                    finish();
                }
            }
        });
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Links open inside this screen; other schemes (tel:, mailto:) are not followed.
                return !(url.startsWith("http://") || url.startsWith("https://"));
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // The spinner is hidden only here; pages that never report 100 leave it showing.
                if (newProgress >= 100) {
                    hideProgressBar();
                }
            }
        });
    }

    @Override
    public void initData() {
        String url = getIntent().getStringExtra("url");
        // A null or empty url loads nothing and never shows the spinner.
        if (url != null && url.length() > 0) {
            showProgressBar();
            webView.loadUrl(url);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the key, so the activity stays open while history remains.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // The WebView is destroyed before super.onDestroy and the field is nulled, so later back
        // events skip it.
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }
}
