/*
 * Maps a category code to a category with a display name, a stroke drawable and a text color. Each
 * name is looked up from a string resource once, when its constant is built, and stored as text.
 * getCategoryByCode compares the code exactly, checking constants in declaration order, and falls
 * back to UNKNOWN.
 */
package ctrip.android.imkit.viewmodel;

import android.text.TextUtils;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

import com.zt.main.R;

import ctrip.android.kit.utils.IMTextUtil;

import hotfix.patch.dispatch.PatchDispatcher;

public enum ChatOPCategory {
    /**
     * HOTEL and HOTEL_INN share a name, drawable and color, and so do FLIGHT and FLIGHT_INT; every
     * non-hotel constant uses the other drawable and color.
     */
    UNKNOWN("", 2131886947, R.drawable.chat_stroke_bg_0086f6, 0xFF25A5F1),
    HOTEL("", 2131886949, R.drawable.chat_stroke_bg_fc7a7a, 0xFFFC7A7A),
    HOTEL_INN("HTLI", 2131886949, R.drawable.chat_stroke_bg_fc7a7a, 0xFFFC7A7A),
    FLIGHT("", 2131886948, R.drawable.chat_stroke_bg_0086f6, 0xFF25A5F1),
    FLIGHT_INT("FLIT", 2131886948, R.drawable.chat_stroke_bg_0086f6, 0xFF25A5F1),
    CAR("", 2131886946, R.drawable.chat_stroke_bg_0086f6, 0xFF25A5F1),
    TRAIN("TRAIN", 2131886950, R.drawable.chat_stroke_bg_0086f6, 0xFF25A5F1);

    private String code;
    private String name;
    private int resID;
    /**
     * An ARGB color value, not a resource id.
     */
    private int textColor;

    ChatOPCategory(String code, @StringRes int nameID, @DrawableRes int drawableID, int textColor) {
        this.code = code;
        // Resolved once, while the enum is initialised, so later resource changes are not picked
        // up.
        this.name = IMTextUtil.getString(nameID);
        this.resID = drawableID;
        this.textColor = textColor;
    }

    /**
     * Case-sensitive; it returns the first constant whose check matches, or UNKNOWN when code is
     * null, empty or unmatched, so "TRAIN" gives TRAIN but "train" gives UNKNOWN.
     */
    public static ChatOPCategory getCategoryByCode(String code) {
        if (PatchDispatcher.getPatch("", 6) != null) {
            return (ChatOPCategory) PatchDispatcher.getPatch("", 6).dispatch(6, new Object[]{code}, null);
        }
        if (TextUtils.isEmpty(code)) return UNKNOWN;
        if ("".equals(code)) return HOTEL;
        if ("HTLI".equals(code)) return HOTEL_INN;
        if ("".equals(code)) return FLIGHT;
        if ("FLIT".equals(code)) return FLIGHT_INT;
        if ("".equals(code)) return CAR;
        if ("TRAIN".equals(code)) return TRAIN;
        return UNKNOWN;
    }

    public String getName() {
        if (PatchDispatcher.getPatch("", 3) != null) {
            return (String) PatchDispatcher.getPatch("", 3).dispatch(3, new Object[]{}, this);
        }
        return name;
    }

    public int getResID() {
        if (PatchDispatcher.getPatch("", 4) != null) {
            return (int) PatchDispatcher.getPatch("", 4).dispatch(4, new Object[]{}, this);
        }
        return resID;
    }

    /**
     * Returns the raw ARGB int stored on the constant, which can be applied directly as a color.
     */
    public int getTextColor() {
        if (PatchDispatcher.getPatch("", 5) != null) {
            return (int) PatchDispatcher.getPatch("", 5).dispatch(5, new Object[]{}, this);
        }
        return textColor;
    }
}
