// Stand-in for the platform's client id service: no server is asked. The id is made on this device
// once (20 digits: the time in milliseconds and random digits), saved, and returned from then on.
package ctrip.android.service.clientinfo;

import android.content.Context;

import java.security.SecureRandom;

import ctrip.foundation.util.threadUtils.ThreadUtils;

public class ClientIDManager {

    public interface OnGetClientResult {
        void onSuccess(String clientId);

        void onFailed();
    }

    /** Reports the saved id, making and saving one first when none is saved; on the main thread. */
    public static void sendCreateClientID(Context context, String clientType, final OnGetClientResult result, boolean forceCreate) {
        String clientId = ClientID.getClientID();
        if (forceCreate || !ClientID.isClientID20Format(clientId) || ClientID.DEFAULT_CLIENT_ID.equals(clientId)) {
            clientId = newClientId();
            ClientID.saveClientID(clientId);
        }
        final String id = clientId;
        if (result != null) {
            ThreadUtils.post(new Runnable() {
                @Override
                public void run() {
                    result.onSuccess(id);
                }
            });
        }
    }

    private static String newClientId() {
        StringBuilder id = new StringBuilder(String.valueOf(System.currentTimeMillis()));
        SecureRandom random = new SecureRandom();
        while (id.length() < 20) {
            id.append(random.nextInt(10));
        }
        return id.substring(0, 20);
    }
}
