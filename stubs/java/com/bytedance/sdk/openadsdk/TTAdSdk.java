// Stand-in for the ByteDance (Pangle) ad SDK: it never serves an ad. Written for this app.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

/**
 * Entry point of the ad SDK stand-in: hands out the one ad manager.
 */
public final class TTAdSdk {

    private TTAdSdk() {
    }

    /**
     * Sets the SDK up (nothing to do here) and returns its manager.
     */
    public static TTAdManager init(Context context) {
        return new TTAdManager();
    }
}
