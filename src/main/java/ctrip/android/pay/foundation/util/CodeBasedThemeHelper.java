package ctrip.android.pay.foundation.util;

import android.util.SparseIntArray;

import ctrip.android.pay.R;

/** The pay screens' theme as set in code: the main button's background and the text styles by role. */
public class CodeBasedThemeHelper {
    /** Role of a second (negative) button's text. */
    public static final int STYLE_NEGATIVE_BUTTON = 7;
    private static final SparseIntArray STYLES = new SparseIntArray();

    static {
        STYLES.put(STYLE_NEGATIVE_BUTTON, R.style.pay_16_333333);
    }

    public static int getButtonBackgroundId() {
        return R.drawable.pay_qrcode_button_shape;
    }

    public static int getStyleId(int role) {
        return STYLES.get(role);
    }
}
