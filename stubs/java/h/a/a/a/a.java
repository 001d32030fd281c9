// Stand-in for an obfuscated outside table of language data (h.a.a.a.a) that the image editor
// (ctrip.business.pic.edit.CTImageEditMode) takes its tool titles from. The table's texts are not
// shipped with this app, so each entry exists but carries no text.
package h.a.a.a;

public class a {
    /** Doodle tool. */
    public static c h() {
        return new c("");
    }

    /** Mosaic tool. */
    public static c z() {
        return new c("");
    }

    /** Text tool. */
    public static c J() {
        return new c("");
    }

    /** Clip tool. */
    public static c e() {
        return new c("");
    }

    /** Filter tool. */
    public static c t() {
        return new c("");
    }

    /** Tag tool. */
    public static c I() {
        return new c("");
    }
}
