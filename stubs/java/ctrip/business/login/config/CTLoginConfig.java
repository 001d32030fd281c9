// Stand-in for the sign-in SDK's config: the client id comes from the client-info store.
package ctrip.business.login.config;

import ctrip.android.service.clientinfo.ClientID;

public class CTLoginConfig {

    public static String getClientID() {
        return ClientID.getClientID();
    }
}
