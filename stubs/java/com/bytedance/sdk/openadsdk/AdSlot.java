// Stand-in for the Pangle (CSJ) ad SDK's placement request (com.bytedance.sdk.openadsdk.AdSlot):
// the placement id and the sizes and options a load asks for.
package com.bytedance.sdk.openadsdk;

/**
 * Unlike the SDK's AdSlot, which offers getters such as getCodeId(), this stub gives its settings
 * back only through toString().
 */
public class AdSlot {
    private String codeId;
    private boolean supportDeepLink;
    private int adCount;
    private boolean autoPlay;
    private float expressWidth;
    private float expressHeight;
    private int imageWidth;
    private int imageHeight;

    @Override
    public String toString() {
        return "AdSlot{" + codeId + ", count " + adCount + ", express " + expressWidth + "x" + expressHeight
                + ", image " + imageWidth + "x" + imageHeight + ", deepLink " + supportDeepLink
                + ", autoPlay " + autoPlay + "}";
    }

    public static class Builder {
        private final AdSlot slot = new AdSlot();

        public Builder setCodeId(String codeId) {
            slot.codeId = codeId;
            return this;
        }

        public Builder setSupportDeepLink(boolean support) {
            slot.supportDeepLink = support;
            return this;
        }

        public Builder setAdCount(int count) {
            slot.adCount = count;
            return this;
        }

        public Builder setIsAutoPlay(boolean autoPlay) {
            slot.autoPlay = autoPlay;
            return this;
        }

        public Builder setExpressViewAcceptedSize(float widthDp, float heightDp) {
            slot.expressWidth = widthDp;
            slot.expressHeight = heightDp;
            return this;
        }

        public Builder setImageAcceptedSize(int widthPx, int heightPx) {
            slot.imageWidth = widthPx;
            slot.imageHeight = heightPx;
            return this;
        }

        public AdSlot build() {
            return slot;
        }
    }
}
