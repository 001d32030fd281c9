// Stand-in for an obfuscated outside table of language data (h.a.a.a.a) that the image editor
// (ctrip.business.pic.edit.CTImageEditMode) takes its tool titles from.
package h.a.a.a;

public class a {
    /** Doodle tool. */
    public static c h() {
        return new c("涂鸦");
    }

    /** Mosaic tool. */
    public static c z() {
        return new c("马赛克");
    }

    /** Text tool. */
    public static c J() {
        return new c("文字");
    }

    /** Clip tool. */
    public static c e() {
        return new c("裁剪");
    }

    /** Filter tool. */
    public static c t() {
        return new c("滤镜");
    }

    /** Tag tool. */
    public static c I() {
        return new c("标签");
    }
}
