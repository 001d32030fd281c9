// Stand-in for the maker's IM UI kit: the locale the chat talks in, as a language tag ("zh-CN").
package ctrip.android.kit.utils;

import android.content.Context;

import java.util.Locale;

public class IMLocaleUtil {

    /** The app's configured locale, or null while the app isn't running. */
    public static String getLocale() {
        Context context = IMTextUtil.appContext();
        if (context == null) {
            return null;
        }
        return context.getResources().getConfiguration().getLocales().get(0).toLanguageTag();
    }

    public static String getNotNullLocale() {
        String locale = getLocale();
        return locale != null ? locale : Locale.getDefault().toLanguageTag();
    }
}
