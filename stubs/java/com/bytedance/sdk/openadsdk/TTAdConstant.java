// Stand-in for the ByteDance (Pangle) ad SDK: it never serves an ad. Written for this app.
package com.bytedance.sdk.openadsdk;

/**
 * Constants of the ad SDK.
 */
public final class TTAdConstant {

    /** Interaction type of an ad that downloads an app. */
    public static final int INTERACTION_TYPE_DOWNLOAD = 4;

    private TTAdConstant() {
    }
}
