// Stand-in for the platform's client id store: the id is kept in SharedPreferences; before one is
// saved it reads as twenty zeros.
package ctrip.android.service.clientinfo;

import android.content.Context;
import android.content.SharedPreferences;

import ctrip.foundation.FoundationContextHolder;

public class ClientID {

    static final String DEFAULT_CLIENT_ID = "00000000000000000000";
    private static final String PREFS = "ctrip_client_info";
    private static final String KEY = "client_id";

    private static SharedPreferences prefs() {
        Context context = FoundationContextHolder.getContext();
        return context == null ? null : context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static String getClientID() {
        SharedPreferences prefs = prefs();
        return prefs == null ? DEFAULT_CLIENT_ID : prefs.getString(KEY, DEFAULT_CLIENT_ID);
    }

    public static void saveClientID(String clientId) {
        SharedPreferences prefs = prefs();
        if (prefs != null && clientId != null) {
            prefs.edit().putString(KEY, clientId).apply();
        }
    }

    /** True for exactly 20 decimal digits. */
    public static boolean isClientID20Format(String clientId) {
        return clientId != null && clientId.matches("\\d{20}");
    }
}
