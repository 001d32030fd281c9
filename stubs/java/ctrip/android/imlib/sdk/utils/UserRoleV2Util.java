// Stand-in for the maker's IM SDK (imlib): reads a chat member's roles (the "rolesv2" list of role names).
package ctrip.android.imlib.sdk.utils;

import android.text.TextUtils;

import java.util.List;

public class UserRoleV2Util {

    private static final String ROLE_MASTER = "master";
    private static final String ROLE_SUPPLIER = "supplier";
    private static final String ROLE_ROBOT = "robot";

    /** The member leading the conversation for the service side. */
    public static boolean isMasterAgent(List<String> roles) {
        return roles != null && roles.contains(ROLE_MASTER);
    }

    public static boolean isSupplierAgent(List<String> roles) {
        return roles != null && roles.contains(ROLE_SUPPLIER);
    }

    /** A robot, or a member the server gave no identity or roles, which may be one. */
    public static boolean isMaybeBot(String uid, List<String> roles) {
        return TextUtils.isEmpty(uid) || roles == null || roles.isEmpty() || roles.contains(ROLE_ROBOT);
    }
}
