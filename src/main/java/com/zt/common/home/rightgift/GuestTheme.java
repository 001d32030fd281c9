package com.zt.common.home.rightgift;

/**
 * The colour themes the server gives the new-guest gift card: each names its colours and images
 * in the card's views. A theme the app doesn't know is not shown.
 */
public enum GuestTheme {
    GREEN("green"),
    BLUE("blue"),
    RED("red");

    public final String theme;

    GuestTheme(String theme) {
        this.theme = theme;
    }

    public static boolean isHidden(String theme) {
        for (GuestTheme guestTheme : values()) {
            if (guestTheme.theme.equals(theme)) {
                return false;
            }
        }
        return true;
    }
}
