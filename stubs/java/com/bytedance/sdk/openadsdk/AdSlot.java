// Stand-in for the ByteDance (Pangle) ad SDK: it never serves an ad. Written for this app.
package com.bytedance.sdk.openadsdk;

/**
 * Description of an ad request (slot id, count, size).
 */
public class AdSlot {

    private String codeId;
    private boolean supportDeepLink;
    private int adCount;
    private float expressViewWidth;
    private float expressViewHeight;

    /**
     * Builds an {@link AdSlot}.
     */
    public static class Builder {

        private final AdSlot slot = new AdSlot();

        public Builder setCodeId(String codeId) {
            slot.codeId = codeId;
            return this;
        }

        public Builder setSupportDeepLink(boolean supportDeepLink) {
            slot.supportDeepLink = supportDeepLink;
            return this;
        }

        public Builder setAdCount(int adCount) {
            slot.adCount = adCount;
            return this;
        }

        public Builder setExpressViewAcceptedSize(float width, float height) {
            slot.expressViewWidth = width;
            slot.expressViewHeight = height;
            return this;
        }

        public AdSlot build() {
            return slot;
        }
    }
}
