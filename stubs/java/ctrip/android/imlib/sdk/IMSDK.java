// Stand-in for the maker's IM SDK (imlib): its entry point, holding the SDK options and the SDK's services.
package ctrip.android.imlib.sdk;

import ctrip.android.imlib.sdk.constant.EnvType;

import java.util.HashMap;
import java.util.Map;

public class IMSDK {

    private static final SDKOptions options = new SDKOptions();
    private static final Map<Class<?>, Object> services = new HashMap<>();

    public static class SDKOptions {
        public EnvType envType = EnvType.PRD;
    }

    public static SDKOptions getSDKOptions() {
        return options;
    }

    /** One instance of each service class, made on first use. */
    public static synchronized <T> T getService(Class<T> serviceClass) {
        Object service = services.get(serviceClass);
        if (service == null) {
            try {
                service = serviceClass.getDeclaredConstructor().newInstance();
            } catch (Exception e) {
                throw new IllegalArgumentException("no IM service " + serviceClass.getName(), e);
            }
            services.put(serviceClass, service);
        }
        return serviceClass.cast(service);
    }
}
