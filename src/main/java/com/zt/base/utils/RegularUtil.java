package com.zt.base.utils;

/**
 * Format checks of contact data.
 */
public class RegularUtil {

    /** A mainland mobile number: 11 digits starting 13 to 19. */
    public static boolean isMobileNo(String phone) {
        return phone != null && phone.trim().matches("1[3-9][0-9]{9}");
    }

    public static boolean isEmail(String email) {
        return email != null && email.trim().matches("[A-Za-z0-9._%+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.[A-Za-z]{2,}");
    }
}
