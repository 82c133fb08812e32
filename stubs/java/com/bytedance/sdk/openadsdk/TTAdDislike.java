// Stand-in for the ByteDance (Pangle) ad SDK: it never serves an ad. Written for this app.
package com.bytedance.sdk.openadsdk;

/**
 * The "not interested" menu of an ad.
 */
public interface TTAdDislike {

    /**
     * Events of the "not interested" menu.
     */
    interface DislikeInteractionCallback {
        void onShow();

        void onSelected(int position, String value, boolean enforce);

        void onCancel();
    }
}
