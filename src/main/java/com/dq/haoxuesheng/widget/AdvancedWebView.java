package com.dq.haoxuesheng.widget;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import java.util.HashMap;
import java.util.Map;

/**
 * WebView with one-call settings for geolocation, mixed content and cookies, and extra HTTP
 * headers sent with every {@code loadUrl}. The caller's WebViewClient and WebChromeClient are
 * used as set.
 */
public class AdvancedWebView extends WebView {
    /**
     * Adding a header with the same name again replaces its value.
     */
    private final Map<String, String> httpHeaders = new HashMap<>();

    public AdvancedWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setGeolocationEnabled(boolean enabled) {
        getSettings().setGeolocationEnabled(enabled);
    }

    /**
     * Lets https pages load http content (images, scripts) when allowed.
     */
    public void setMixedContentAllowed(boolean allowed) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Before Lollipop there is no mixed content mode, the call is skipped, and the
            // platform default applies.
            getSettings().setMixedContentMode(allowed ? WebSettings.MIXED_CONTENT_ALWAYS_ALLOW
                    : WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
    }

    public void setCookiesEnabled(boolean enabled) {
        // CookieManager is process-wide, so this affects every WebView in the app, not only this
        // one.
        CookieManager.getInstance().setAcceptCookie(enabled);
    }

    public void setThirdPartyCookiesEnabled(boolean enabled) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The third-party setting is per WebView. Before Lollipop it does not exist and
            // nothing is changed.
            CookieManager.getInstance().setAcceptThirdPartyCookies(this, enabled);
        }
    }

    /**
     * Adds a header to every later {@code loadUrl}.
     */
    public void addHttpHeader(String name, String value) {
        httpHeaders.put(name, value);
    }

    @Override
    public void loadUrl(String url) {
        if (httpHeaders.isEmpty()) {
            super.loadUrl(url);
        } else {
            // A copy is passed, so headers added later do not touch a load already started. Only
            // loadUrl(String) adds the headers; links followed inside the page do not carry them.
            super.loadUrl(url, new HashMap<>(httpHeaders));
        }
    }
}
