// Stand-in for the platform image loader's display options: the same options as the async image
// loader's, with this loader's builder.
package ctrip.business.imageloader;

public class DisplayImageOptions extends com.ctrip.android.asyncimageloader.core.DisplayImageOptions {

    DisplayImageOptions(Builder builder) {
        super(builder.imageOnLoading, 0, builder.imageOnFail, true, true, null);
    }

    public static class Builder {
        private int imageOnLoading;
        private int imageOnFail;

        public Builder cloneFrom(DisplayImageOptions options) {
            if (options != null) {
                imageOnLoading = options.imageOnLoading;
                imageOnFail = options.imageOnFail;
            }
            return this;
        }

        public Builder showImageOnLoading(int resId) {
            imageOnLoading = resId;
            return this;
        }

        public Builder showImageOnFail(int resId) {
            imageOnFail = resId;
            return this;
        }

        public DisplayImageOptions build() {
            return new DisplayImageOptions(this);
        }
    }
}
