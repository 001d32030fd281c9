package com.zt.flight.helper;

import android.text.TextUtils;

import com.zt.base.business.TZError;
import com.zt.base.config.ZTConfig;
import com.zt.base.model.PassengerModel;
import com.zt.base.utils.DateUtil;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The rules passengers of a flight booking follow: the ticket by age on the flight's day (adult
 * from 12, child from 2, infant from 14 days), complete details, the cards a fare accepts, the age
 * range a fare allows, and a choice that fits the seats.
 */
public class PassengerRules {

    public static final String ADULT = "成人票";
    public static final String CHILD = "儿童票";
    public static final String INFANT = "婴儿票";

    /** Code 1: may travel; 0: may not (message); -3: details missing, to be completed. */
    public static final int OK = 1;
    public static final int REFUSED = 0;
    public static final int INCOMPLETE = -3;

    /** Whole years from the birth day to the day, -1 when either is no date. */
    static int ageOn(String birth, String day) {
        Calendar born = DateUtil.strToCalendar(birth);
        Calendar on = DateUtil.strToCalendar(day);
        if (born == null || on == null) {
            return -1;
        }
        int age = on.get(Calendar.YEAR) - born.get(Calendar.YEAR);
        if (on.get(Calendar.MONTH) < born.get(Calendar.MONTH)
                || (on.get(Calendar.MONTH) == born.get(Calendar.MONTH)
                && on.get(Calendar.DAY_OF_MONTH) < born.get(Calendar.DAY_OF_MONTH))) {
            age--;
        }
        return age;
    }

    /** The ticket of a passenger born on the day given, on the flight's day; null when too young to fly. */
    static String ticketOn(String birth, String departDate) {
        int age = ageOn(birth, departDate);
        if (age < 0) {
            return null;
        }
        if (age >= 12) {
            return ADULT;
        }
        if (age >= 2) {
            return CHILD;
        }
        Calendar born = DateUtil.strToCalendar(birth);
        born.add(Calendar.DATE, 14);
        return born.after(DateUtil.strToCalendar(departDate)) ? null : INFANT;
    }

    /**
     * The passengers who may fly on the day, each with the ticket of their age then; one without a
     * birth day keeps the ticket they have.
     */
    public static List<PassengerModel> filterByDate(List<PassengerModel> passengers, String departDate) {
        List<PassengerModel> kept = new ArrayList<>();
        for (PassengerModel passenger : passengers) {
            if (TextUtils.isEmpty(passenger.getPassengerBirth())) {
                if (TextUtils.isEmpty(passenger.getTicketType())) {
                    passenger.setTicketType(TextUtils.isEmpty(passenger.getPassengerType()) ? ADULT : passenger.getPassengerType());
                }
                kept.add(passenger);
                continue;
            }
            String ticket = ticketOn(passenger.getPassengerBirth(), departDate);
            if (ticket != null) {
                passenger.setPassengerType(ticket);
                passenger.setTicketType(ticket);
                kept.add(passenger);
            }
        }
        return kept;
    }

    public static boolean isInfoComplete(PassengerModel passenger) {
        boolean named = !TextUtils.isEmpty(passenger.getPassengerName()) || !TextUtils.isEmpty(passenger.getEnglishName());
        boolean card = !TextUtils.isEmpty(passenger.getPassportType()) && !TextUtils.isEmpty(passenger.getPassportCode());
        boolean birth = "身份证".equals(passenger.getPassportType()) || !TextUtils.isEmpty(passenger.getPassengerBirth());
        return named && card && birth;
    }

    /**
     * Whether the age on the day falls outside the fare's range ("min-max" years, either side may
     * be left out); no range or no birth day never falls outside.
     */
    public static boolean isAgeNotMatch(String birth, String departDate, String ageLimit) {
        if (TextUtils.isEmpty(ageLimit) || TextUtils.isEmpty(birth)) {
            return false;
        }
        int age = ageOn(birth, departDate);
        String[] range = ageLimit.split("-", -1);
        try {
            int min = range[0].trim().isEmpty() ? 0 : Integer.parseInt(range[0].trim());
            int max = range.length < 2 || range[1].trim().isEmpty() ? Integer.MAX_VALUE : Integer.parseInt(range[1].trim());
            return age < min || age > max;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * The card type: its code for its name ("身份证" gives "1"), or with toName its name for its
     * code, as the setting cardTypes lists them; unknown ones are given back as they are.
     */
    public static String getCardType(String type, boolean toName) {
        JSONArray types = ZTConfig.getJSONArray("cardTypes");
        for (int i = 0; types != null && i < types.length(); i++) {
            JSONObject item = types.optJSONObject(i);
            if (item != null && TextUtils.equals(type, item.optString(toName ? "code" : "name"))) {
                return item.optString(toName ? "name" : "code");
            }
        }
        return type;
    }

    /** Whether the passenger may take the fare, or why not. */
    public static TZError checkPassenger(PassengerModel passenger, String ageLimit, String departDate,
                                         ArrayList<Integer> supportIdentities, boolean needContact) {
        String name = TextUtils.isEmpty(passenger.getPassengerName()) ? passenger.getEnglishName() : passenger.getPassengerName();
        if (!isInfoComplete(passenger) || (needContact && TextUtils.isEmpty(passenger.getMobile()))) {
            return new TZError(INCOMPLETE, name + "的信息不完整，请补充");
        }
        if (supportIdentities != null && !supportIdentities.isEmpty()) {
            String code = getCardType(passenger.getPassportType(), false);
            Integer number = null;
            try {
                number = Integer.valueOf(code);
            } catch (NumberFormatException ignored) {
                // a lettered card type is no numbered one
            }
            if (number == null || !supportIdentities.contains(number)) {
                return new TZError(REFUSED, "该价格不支持" + passenger.getPassportType() + "购票");
            }
        }
        if (isAgeNotMatch(passenger.getPassengerBirth(), departDate, ageLimit)) {
            return new TZError(REFUSED, name + "的年龄不符合该价格要求");
        }
        return new TZError(OK, "");
    }

    /**
     * Why the chosen passengers can't be booked together, or "" when they can: none chosen, more
     * than the seats, children or infants without an adult, more infants than adults.
     */
    public static String checkSelection(ArrayList<PassengerModel> passengers, int ticketCount) {
        if (passengers == null || passengers.isEmpty()) {
            return "请选择乘机人";
        }
        if (passengers.size() > ticketCount) {
            return "座位不足，最多只能选择" + ticketCount + "位乘机人";
        }
        int adults = 0;
        int infants = 0;
        for (PassengerModel passenger : passengers) {
            if (INFANT.equals(passenger.getTicketType())) {
                infants++;
            } else if (ADULT.equals(passenger.getPassengerType()) || TextUtils.isEmpty(passenger.getPassengerType())) {
                adults++;
            }
        }
        if (adults == 0) {
            return "儿童、婴儿须由成人陪同乘机";
        }
        if (infants > adults) {
            return "每位成人最多携带一名婴儿";
        }
        return "";
    }

    public static boolean hasSameName(ArrayList<PassengerModel> passengers) {
        Set<String> names = new HashSet<>();
        for (PassengerModel passenger : passengers) {
            String name = TextUtils.isEmpty(passenger.getPassengerName()) ? passenger.getEnglishName() : passenger.getPassengerName();
            if (!TextUtils.isEmpty(name) && !names.add(name)) {
                return true;
            }
        }
        return false;
    }

    public static boolean hasSameIdentity(ArrayList<PassengerModel> passengers) {
        Set<String> cards = new HashSet<>();
        for (PassengerModel passenger : passengers) {
            String card = passenger.getPassportType() + ":" + passenger.getPassportCode();
            if (!TextUtils.isEmpty(passenger.getPassportCode()) && !cards.add(card)) {
                return true;
            }
        }
        return false;
    }
}
