// Stand-in for the outside language-data class that the image editor uses for
// its tool titles: the text of one entry.
package ctrip.foundation.language;

public class LanguageData {
    final String text;

    public LanguageData(String text) {
        this.text = text;
    }
}
