// Stand-in for an obfuscated outside text lookup (h.a.a.a.b): b.a(data) gives the text of a
// language-data entry; no entry gives an empty title.
package h.a.a.a;

public class b {
    public static String a(c data) {
        return data == null ? "" : data.text;
    }
}
