package ctrip.android.imkit.viewmodel;

import android.text.TextUtils;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

import com.zt.main.R;

import ctrip.android.kit.utils.IMTextUtil;

import f.g.a.a;

public enum ChatOPCategory {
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
    private int textColor;

    ChatOPCategory(String code, @StringRes int nameID, @DrawableRes int drawableID, int textColor) {
        this.code = code;
        this.name = IMTextUtil.getString(nameID);
        this.resID = drawableID;
        this.textColor = textColor;
    }

    public static ChatOPCategory getCategoryByCode(String code) {
        if (a.a("", 6) != null) {
            return (ChatOPCategory) a.a("", 6).b(6, new Object[]{code}, null);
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
        if (a.a("", 3) != null) {
            return (String) a.a("", 3).b(3, new Object[]{}, this);
        }
        return name;
    }

    public int getResID() {
        if (a.a("", 4) != null) {
            return (int) a.a("", 4).b(4, new Object[]{}, this);
        }
        return resID;
    }

    public int getTextColor() {
        if (a.a("", 5) != null) {
            return (int) a.a("", 5).b(5, new Object[]{}, this);
        }
        return textColor;
    }
}
