// Stand-in for an obfuscated outside language-data class (h.a.a.a.c) that the image editor uses for
// its tool titles: the text of one entry.
package h.a.a.a;

public class c {
    final String text;

    public c(String text) {
        this.text = text;
    }
}
