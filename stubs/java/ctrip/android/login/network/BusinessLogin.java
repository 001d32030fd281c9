// Stand-in for the sign-in SDK's service entry: keeps the request hook the app sets.
package ctrip.android.login.network;

import ctrip.android.login.network.callback.ISendServerByLogin;

public class BusinessLogin {

    private static final BusinessLogin INSTANCE = new BusinessLogin();

    private ISendServerByLogin loginSenderInterface;

    public static BusinessLogin getInstance() {
        return INSTANCE;
    }

    public void setLoginSenderInterface(ISendServerByLogin senderInterface) {
        loginSenderInterface = senderInterface;
    }
}
