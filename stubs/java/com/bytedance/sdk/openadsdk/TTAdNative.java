// Stand-in for the ByteDance (Pangle) ad SDK: it never serves an ad. Written for this app.
package com.bytedance.sdk.openadsdk;

import java.util.List;

/**
 * Ad loader of the stand-in SDK: every load reports onError(-1, "no ad") at once.
 */
public interface TTAdNative {

    /**
     * Requests a banner ad; the stand-in always reports an error.
     */
    void loadBannerExpressAd(AdSlot adSlot, NativeExpressAdListener listener);

    /**
     * Requests a splash ad; the stand-in always reports an error.
     */
    void loadSplashAd(AdSlot adSlot, SplashAdListener listener, int timeoutMs);

    /**
     * Result of a banner ad request.
     */
    interface NativeExpressAdListener {
        void onError(int code, String message);

        void onNativeExpressAdLoad(List<TTNativeExpressAd> ads);
    }

    /**
     * Result of a splash ad request.
     */
    interface SplashAdListener {
        void onError(int code, String message);

        void onTimeout();

        void onSplashAdLoad(TTSplashAd ad);
    }
}
