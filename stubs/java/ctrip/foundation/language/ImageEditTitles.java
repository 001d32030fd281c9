// Stand-in for the outside table of language data that the image editor
// (ctrip.business.pic.edit.CTImageEditMode) takes its tool titles from. The table's texts are not
// shipped with this app, so each entry exists but carries no text.
package ctrip.foundation.language;

public class ImageEditTitles {
    /** Doodle tool. */
    public static LanguageData doodle() {
        return new LanguageData("");
    }

    /** Mosaic tool. */
    public static LanguageData mosaic() {
        return new LanguageData("");
    }

    /** Text tool. */
    public static LanguageData text() {
        return new LanguageData("");
    }

    /** Clip tool. */
    public static LanguageData clip() {
        return new LanguageData("");
    }

    /** Filter tool. */
    public static LanguageData filter() {
        return new LanguageData("");
    }

    /** Tag tool. */
    public static LanguageData tag() {
        return new LanguageData("");
    }
}
