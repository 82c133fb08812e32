// Stand-in for the ByteDance (Pangle) ad SDK: it never serves an ad. Written for this app.
package com.bytedance.sdk.openadsdk;

import android.view.View;

/**
 * A loaded splash ad (the stand-in never makes one).
 */
public interface TTSplashAd {

    View getSplashView();
}
