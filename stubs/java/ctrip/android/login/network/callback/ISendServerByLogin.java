// Stand-in for the sign-in SDK's request hook: how the app sends the SDK's service requests.
package ctrip.android.login.network.callback;

import ctrip.business.BusinessRequestEntity;
import ctrip.business.BusinessResponseEntity;

public interface ISendServerByLogin {
    BusinessResponseEntity sendServer(BusinessRequestEntity request, Class<?> responseClass);
}
