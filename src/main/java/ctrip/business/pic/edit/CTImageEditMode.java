/*
 * Defines the image editor's tool modes, each pairing a drawable icon, a localized title source
 * and a logging code, and maps a stored ordinal back to its mode.
 */
package ctrip.business.pic.edit;

import com.zt.main.R;

import ctrip.foundation.language.ImageEditTitles;
import ctrip.foundation.language.LanguageData;
import ctrip.foundation.language.LanguageText;

public enum CTImageEditMode {
    /**
     * NONE has no icon, title or log code, and ROTATE has no title, so callers must cope with
     * these empty values.
     */
    NONE(0, null, null),
    DOODLE(R.drawable.common_icon_image_edit_doodle, ImageEditTitles.doodle(), "doodling"),
    MOSAIC(R.drawable.common_icon_image_edit_mosaic, ImageEditTitles.mosaic(), "mosaic"),
    TEXT(R.drawable.common_icon_image_edit_text, ImageEditTitles.text(), "word"),
    CLIP(R.drawable.common_icon_image_edit_clip, ImageEditTitles.clip(), "trim"),
    ROTATE(R.drawable.common_icon_image_edit_rotate, null, "rotate"),
    FILTER(R.drawable.common_icon_image_edit_filter, ImageEditTitles.filter(), "filter"),
    TAG(R.drawable.common_icon_image_edit_tag, ImageEditTitles.tag(), "tag");

    /**
     * Cached once because values() builds a new array on every call.
     */
    private static CTImageEditMode[] allTypes = CTImageEditMode.values();
    private LanguageData mLanguageData;
    private int mIconRes;
    private String mLogCode;

    CTImageEditMode(int iconRes, LanguageData languageData, String logCode) {
        this.mIconRes = iconRes;
        this.mLanguageData = languageData;
        this.mLogCode = logCode;
    }

    public int getIconRes() {
        return mIconRes;
    }

    public String getTitleRes() {
        return LanguageText.getText(mLanguageData);
    }

    public String getLogCode() {
        return this.mLogCode;
    }

    /**
     * Indexes by declaration order, so 3 gives TEXT; anything outside 0 to 7 throws
     * ArrayIndexOutOfBoundsException.
     */
    public static CTImageEditMode fromOrdinal(int index) {
        return allTypes[index];
    }
}
