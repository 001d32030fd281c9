// Stand-in for the outside text lookup: LanguageText.getText(data) gives the text of a
// language-data entry; no entry gives an empty title.
package ctrip.foundation.language;

public class LanguageText {
    public static String getText(LanguageData data) {
        return data == null ? "" : data.text;
    }
}
