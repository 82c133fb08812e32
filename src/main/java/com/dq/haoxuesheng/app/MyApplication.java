package com.dq.haoxuesheng.app;

import android.app.Application;

import com.dq.haoxuesheng.utils.MyPreferenceManager;
import com.dq.haoxuesheng.utils.ToastUtils;
import com.lzy.okgo.OkGo;

/**
 * Application: sets up preferences, toasts, the ad SDK and the HTTP client before the first
 * screen.
 */
public class MyApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        // Runs before any activity, so every screen can already read preferences, show toasts and
        // use the ad SDK and HTTP client.
        MyPreferenceManager.init(this);
        ToastUtils.init(this);
        TTAdManagerHolder.init(this);
        OkGo.getInstance().init(this);
    }
}
