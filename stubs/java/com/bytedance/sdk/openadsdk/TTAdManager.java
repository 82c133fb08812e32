// Stand-in for the ByteDance (Pangle) ad SDK: it never serves an ad. Written for this app.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

/**
 * Ad manager of the stand-in SDK: makes ad loaders that never have an ad.
 */
public class TTAdManager {

    /**
     * Returns a loader whose every request reports "no ad" at once.
     */
    public TTAdNative createAdNative(Context context) {
        return new TTAdNative() {
            @Override
            public void loadBannerExpressAd(AdSlot adSlot, NativeExpressAdListener listener) {
                listener.onError(-1, "no ad");
            }

            @Override
            public void loadSplashAd(AdSlot adSlot, SplashAdListener listener, int timeoutMs) {
                listener.onError(-1, "no ad");
            }
        };
    }
}
