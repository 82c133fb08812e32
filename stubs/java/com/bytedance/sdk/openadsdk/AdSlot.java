// Stand-in for the ByteDance (Pangle) ad SDK: it never serves an ad. Written for this app.
package com.bytedance.sdk.openadsdk;

/**
 * Description of an ad request (the stand-in keeps none of its settings).
 */
public class AdSlot {

    /**
     * Builds an {@link AdSlot}.
     */
    public static class Builder {

        public Builder setCodeId(String codeId) {
            return this;
        }

        public Builder setSupportDeepLink(boolean supportDeepLink) {
            return this;
        }

        public Builder setAdCount(int adCount) {
            return this;
        }

        public Builder setExpressViewAcceptedSize(float width, float height) {
            return this;
        }

        public AdSlot build() {
            return new AdSlot();
        }
    }
}
