package com.dq.haoxuesheng.app;

import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;

/**
 * Holds the ad SDK manager, set up once at app start.
 */
public class TTAdManagerHolder {
    /**
     * Null until init runs in MyApplication.onCreate; get() before that returns null.
     */
    private static TTAdManager manager;

    public static void init(Context context) {
        manager = TTAdSdk.init(context);
    }

    /**
     * @return the manager set up by {@link #init(Context)}
     */
    public static TTAdManager get() {
        return manager;
    }
}
