package com.zt.base.protocol;

import com.zt.base.config.ZTConfig;

/**
 * Where the user agreement is published: the address comes from the remote config.
 */
public class UserProtocolManager {

    public static String getUserProtocolUrl() {
        return ZTConfig.getString("user_protocol_url", "");
    }
}
