package ctrip.business.pic.edit;

import com.zt.main.R;

import h.a.a.a.b;
import h.a.a.a.c;

public enum CTImageEditMode {
    /**
     * NONE carries icon 0 and no language data or log code.
     */
    NONE(0, null, null),
    DOODLE(R.drawable.common_icon_image_edit_doodle, h.a.a.a.a.h(), "doodling"),
    MOSAIC(R.drawable.common_icon_image_edit_mosaic, h.a.a.a.a.z(), "mosaic"),
    TEXT(R.drawable.common_icon_image_edit_text, h.a.a.a.a.J(), "word"),
    CLIP(R.drawable.common_icon_image_edit_clip, h.a.a.a.a.e(), "trim"),
    ROTATE(R.drawable.common_icon_image_edit_rotate, null, "rotate"),
    FILTER(R.drawable.common_icon_image_edit_filter, h.a.a.a.a.t(), "filter"),
    TAG(R.drawable.common_icon_image_edit_tag, h.a.a.a.a.I(), "tag");

    /**
     * Cached because values() returns a new array on every call.
     */
    private static CTImageEditMode[] allTypes = CTImageEditMode.values();
    private c mLanguageData;
    private int mIconRes;
    private String mLogCode;

    CTImageEditMode(int iconRes, c languageData, String logCode) {
        this.mIconRes = iconRes;
        this.mLanguageData = languageData;
        this.mLogCode = logCode;
    }

    public int getIconRes() {
        return mIconRes;
    }

    public String getTitleRes() {
        return b.a(mLanguageData);
    }

    public String getLogCode() {
        return this.mLogCode;
    }

    /**
     * Indexes follow declaration order, so reordering or inserting constants changes which mode an
     * ordinal returns; an index outside 0 to 7 throws ArrayIndexOutOfBoundsException.
     */
    public static CTImageEditMode fromOrdinal(int index) {
        return allTypes[index];
    }
}
