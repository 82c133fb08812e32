/*
 * Shows a contribution page by rendering the HTML passed in the intent extra "url" inside an
 * AdvancedWebView, after appending a script that stretches every image to full width. initView
 * wires the back icon, configures the WebView and its two clients, then loads the markup. The back
 * icon and the hardware back key share one rule: step back in the WebView's history if it has any,
 * otherwise finish. The button opens ContributeAddActivity, finish empties the window before
 * closing, and onDestroy destroys the WebView and nulls its field.
 */
package com.dq.haoxuesheng.ui.activity.classify;

import android.content.Intent;
import android.net.http.SslError;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.GeolocationPermissions;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dq.haoxuesheng.R;
import com.dq.haoxuesheng.base.BaseActivity;
import com.dq.haoxuesheng.utils.StringUtil;
import com.dq.haoxuesheng.widget.AdvancedWebView;

/**
 * 投稿界面
 */
public class ContributeActivity extends BaseActivity {
    @BindView(R.id.button)
    Button button;
    @BindView(R.id.webview)
    AdvancedWebView twv_test;

    @Override
    public void initView() {
        ButterKnife.bind(this);
        setIvBack();
        setTvTitle("投稿");
        // Same rule as onKeyDown: go back inside the WebView while it has history, and close the
        // screen only when it has none.
        getIvBack().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (twv_test.canGoBack()) {
                    twv_test.goBack();
                } else {
                    finish();
                }


            }
        });
        Intent in = getIntent();
        // The extra named "url" is used as page markup, not fetched as an address; if it is
        // absent, html is null and the concatenation below yields the text "null" ahead of the
        // script.
        final String html = in.getStringExtra("url");
        twv_test.setGeolocationEnabled(false);
        twv_test.setMixedContentAllowed(true);//允许https下面加载http
        twv_test.setCookiesEnabled(true);//允许跨域携带Cookie
        twv_test.setThirdPartyCookiesEnabled(true);//允许跨域携带Cookie
        twv_test.addHttpHeader("X-Requested-With", "");//将x-requested-with参数置空
        twv_test.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // Stops the current load as soon as an error is reported for it.
                view.stopLoading();

            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // 证书错误时不继续加载
                super.onReceivedSslError(view, handler, error);
            }


            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                if (StringUtil.isBe(url, "act=login")) {

                }
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
                super.doUpdateVisitedHistory(view, url, isReload);
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                return super.shouldInterceptRequest(view, url);
            }
        });

        twv_test.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {

                super.onProgressChanged(view, newProgress);

                // hideProgressBar runs only when progress reaches exactly 100, so a page that
                // stalls below that leaves any progress bar shown.
                if (newProgress == 100) {

                    Log.i("NW", "加载完成");
                    hideProgressBar();
                }


            }

            @Override
            public void onReceivedTitle(WebView view, String title) {

                super.onReceivedTitle(view, title);

            }

            @Override
            public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
                // 始终同意 origin 访问地理位置
                callback.invoke(origin, true, false);//注意个函数，第二个参数就是是否同意定位权限，第三个是是否希望内核记住
                super.onGeolocationPermissionsShowPrompt(origin, callback);
            }

        });
        // 让图片宽度适配屏幕
        String body = "<script type=\"text/javascript\">" +
                "var imgs = document.getElementsByTagName('img');" +
                "for(var i = 0; i<imgs.length; i++){" +
                "imgs[i].style.width = '100%';" +
                "imgs[i].style.height = 'auto';" +
                "}" +
                "</script>";
        // replace removes every exact occurrence, e.g. src="a.jpg?w=1&amp;zoom=640w" becomes
        // src="a.jpg?w=1"; the &amp; form means it matches escaped query strings in the markup.
        String content = (html + body).replace("&amp;zoom=640w","");

        // Taken as plain markup, not as a data URL, so a '#' or '%' in it (the script's '100%'
        // too) does not cut the page short.
        twv_test.loadDataWithBaseURL(null, content, "text/html", "utf-8", null);

    }

    @Override
    public int setCotentLayout() {
        return R.layout.activity_contribute;
    }

    @Override
    public void initData() {

    }


    @OnClick(R.id.button)
    public void onViewClicked() {
        // Plain startActivity, so the RESULT_OK that ContributeAddActivity sets on a successful
        // submit is not delivered back here.
        startActivity(new Intent(this, ContributeAddActivity.class));
    }

    @Override
    public void finish() {
        //清空子VIEW节省内存
        ((ViewGroup) getWindow().getDecorView()).removeAllViews();
        // Removing every child of the decor view first detaches the WebView from the window before
        // the activity closes; the back icon and the back key both end up here.
        super.finish();
    }


    @Override
    protected void onDestroy() {
        if (twv_test != null) {
            // The field is nulled after destroy so the null check above skips it on any later
            // call.
            twv_test.destroy();
            twv_test = null;
        }

        super.onDestroy();


    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back is consumed, returning true, in both branches; every other key returns false
        // without calling super.
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            if (twv_test.canGoBack()) {

                twv_test.goBack();
                // goBack()表示返回WebView的上一页面


                return true;

            } else {

                finish();
                return true;

            }

        }
        return false;
    }

}
