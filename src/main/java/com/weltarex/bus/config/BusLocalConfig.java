/*
 * BusLocalConfig holds one badge text per menu in the tips map, mirrored into SharedPreferences
 * under TIP_KEY plus the menu name. The text the user last cleared is kept under SEEN_KEY plus the
 * name. clearTip records a badge as seen before blanking it, and setMenuTags checks that record,
 * so the same text from the server stays hidden. Every use of the map goes through synchronized
 * methods of the single shared instance.
 */
package com.weltarex.bus.config;

import com.weltarex.bus.model.MenuTagModel;
import com.zt.base.helper.SharedPreferencesHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The badges of the home page's side menu and of its personal icon, as the server last gave them.
 * They are kept across launches; a cleared badge stays away until the server gives that menu a
 * different text.
 */
public class BusLocalConfig {

    static final String PERSONAL = "personal";
    static final String ORDER = "order";
    static final String COUPON = "coupon";
    static final String MILEAGE = "mileage";
    static final String MESSAGE = "message";
    static final String ABOUT = "about";
    static final String FEEDBACK = "feedback";
    /**
     * Only these seven menus are stored or read back, and a server tag for any other menu is
     * ignored.
     */
    private static final String[] MENUS = {PERSONAL, ORDER, COUPON, MILEAGE, MESSAGE, ABOUT, FEEDBACK};
    private static final String TIP_KEY = "bus_menu_tip_";
    private static final String SEEN_KEY = "bus_menu_seen_";

    private static final BusLocalConfig instance = new BusLocalConfig();

    private final Map<String, String> tips = new HashMap<>();

    public static BusLocalConfig getInstance() {
        return instance;
    }

    /** Reads the kept badges. */
    public synchronized void init() {
        tips.clear();
        for (String menu : MENUS) {
            // Missing keys read as "", so after init every menu has a non-null entry.
            tips.put(menu, SharedPreferencesHelper.getString(TIP_KEY + menu, ""));
        }
    }

    /** Takes the server's badges: a menu the server leaves out loses its badge. */
    public synchronized void setMenuTags(List<MenuTagModel> tags) {
        Map<String, String> given = new HashMap<>();
        // tags must not be null. Null entries and entries without a menu are skipped, and a null
        // tag text counts as "". When one menu appears twice, the later entry wins.
        for (MenuTagModel tag : tags) {
            if (tag != null && tag.menu != null) {
                given.put(tag.menu, tag.tag == null ? "" : tag.tag);
            }
        }
        for (String menu : MENUS) {
            String text = given.containsKey(menu) ? given.get(menu) : "";
            // For example, the user cleared "NEW" on the order menu, so its seen value is "NEW".
            // When the server sends "NEW" again, it is blanked, while "HOT" would be shown and
            // stored.
            if (text.equals(SharedPreferencesHelper.getString(SEEN_KEY + menu, ""))) {
                text = "";
            }
            setTip(menu, text);
        }
    }

    private synchronized String getTip(String menu) {
        String tip = tips.get(menu);
        // Before init a menu has no entry in the map, so the stored value is read instead.
        return tip == null ? SharedPreferencesHelper.getString(TIP_KEY + menu, "") : tip;
    }

    private synchronized void setTip(String menu, String text) {
        tips.put(menu, text);
        SharedPreferencesHelper.setString(TIP_KEY + menu, text);
    }

    private synchronized void clearTip(String menu) {
        String tip = getTip(menu);
        // Clearing an empty badge keeps the earlier seen text, so that text stays suppressed.
        if (!tip.isEmpty()) {
            SharedPreferencesHelper.setString(SEEN_KEY + menu, tip);
        }
        setTip(menu, "");
    }

    public String getPersonalTip() {
        return getTip(PERSONAL);
    }

    public void clearPersonalTip() {
        clearTip(PERSONAL);
    }

    public String getOrderTip() {
        return getTip(ORDER);
    }

    public void clearOrderTip() {
        clearTip(ORDER);
    }

    public String getCouponTip() {
        return getTip(COUPON);
    }

    public void clearCouponTip() {
        clearTip(COUPON);
    }

    public String getMileageTip() {
        return getTip(MILEAGE);
    }

    public void clearMileageTip() {
        clearTip(MILEAGE);
    }

    public String getMessageTip() {
        return getTip(MESSAGE);
    }

    public void clearMessageTip() {
        clearTip(MESSAGE);
    }

    public String getAboutTip() {
        return getTip(ABOUT);
    }

    public void clearAboutTip() {
        clearTip(ABOUT);
    }

    public String getFeedbackTip() {
        return getTip(FEEDBACK);
    }

    public void clearFeedbackTip() {
        clearTip(FEEDBACK);
    }
}
