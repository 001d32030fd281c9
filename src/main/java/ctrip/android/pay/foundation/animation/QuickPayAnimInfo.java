package ctrip.android.pay.foundation.animation;

/** How a pay dialog comes in: the direction type (see QuickPayAnimManager) and whether it goes out instead. */
public class QuickPayAnimInfo {
    public final int type;
    public final boolean isOut;

    public QuickPayAnimInfo(int type, boolean isOut) {
        this.type = type;
        this.isOut = isOut;
    }
}
