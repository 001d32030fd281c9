package app.core.ui.text;

import android.content.Context;
import android.text.Html;

/** Turns a notice written with simple HTML tags (colours, bold, line breaks) into styled text. */
public class StyledTextUtil {

    public static CharSequence format(Context context, String text) {
        return text == null ? "" : Html.fromHtml(text);
    }
}
