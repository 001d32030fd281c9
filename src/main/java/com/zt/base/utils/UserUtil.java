package com.zt.base.utils;

import com.zt.base.config.ZTConfig;
import com.zt.base.helper.ZTSharePrefs;
import com.zt.base.model.Note;
import com.zt.base.model.Passenger;
import com.zt.base.model.PassengerModel;
import com.zt.base.model.User;

import java.util.ArrayList;
import java.util.List;

import ctrip.business.login.CTLoginManager;

/**
 * The signed-in users: the app account and the ticket office (12306, "T6") account with its
 * passengers. The T6 account and passengers are kept in the preferences under
 * {@link #KEY_T6_USER} and {@link #KEY_T6_PASSENGERS} by the 12306 sign-in.
 */
public class UserUtil {
    public static final String KEY_T6_USER = "t6_user";
    public static final String KEY_T6_PASSENGERS = "t6_passengers";
    private static final UserUtil instance = new UserUtil();
    private User t6User;
    private boolean t6UserRead;

    public static UserUtil getUserInfo() {
        return instance;
    }

    /** The id of the app account, "" when nobody is signed in. */
    public String getUserId() {
        CTLoginManager manager = CTLoginManager.getInstance();
        String id = manager == null ? null : manager.getUserID();
        return id == null ? "" : id;
    }

    /** The signed-in T6 account, or null. */
    public synchronized User getT6User() {
        if (!t6UserRead) {
            t6User = JsonTools.getBean(ZTSharePrefs.getInstance().getString(KEY_T6_USER, null), User.class);
            t6UserRead = true;
        }
        return t6User;
    }

    public String getT6UserName() {
        User user = getT6User();
        return user == null || user.getLogin() == null ? "" : user.getLogin();
    }

    /** The T6 account of the login name when it is the signed-in one, else null. */
    public User getT6UserByName(String login) {
        User user = getT6User();
        return user != null && login != null && login.equals(user.getLogin()) ? user : null;
    }

    /** Whether the order's account (login name) is the signed-in T6 account. */
    public boolean isBookInLoggedT6(String login) {
        return getT6UserByName(login) != null;
    }

    /** Drops what is known of the accounts so that they are read again. */
    public synchronized void notifyUserChanged() {
        t6User = null;
        t6UserRead = false;
    }

    /** The passengers of the T6 account, as the order services take them. */
    public List<PassengerModel> getConveredT6Passenger() {
        List<PassengerModel> result = new ArrayList<PassengerModel>();
        if (getT6User() == null) {
            return result;
        }
        List<Passenger> passengers = JsonTools.getBeanList(ZTSharePrefs.getInstance().getString(KEY_T6_PASSENGERS, null), Passenger.class);
        if (passengers != null) {
            for (Passenger passenger : passengers) {
                result.add(passenger.convert2TyPassenger(true));
            }
        }
        return result;
    }

    /** Adds to the list the T6 passengers it lacks (same name and document number). */
    public void mergeT6Passengers(List<PassengerModel> passengers, List<PassengerModel> t6Passengers) {
        if (passengers == null || t6Passengers == null) {
            return;
        }
        for (PassengerModel t6Passenger : t6Passengers) {
            boolean known = false;
            for (PassengerModel passenger : passengers) {
                if (same(passenger.getPassengerName(), t6Passenger.getPassengerName())
                        && same(passenger.getPassportCode(), t6Passenger.getPassportCode())) {
                    known = true;
                    break;
                }
            }
            if (!known) {
                passengers.add(t6Passenger);
            }
        }
    }

    private static boolean same(String one, String other) {
        return one == null ? other == null : one.equalsIgnoreCase(other);
    }

    /** The passengers as a ticket office order takes them; the document type code is looked up by its name. */
    public static List<Passenger> convertZTPassenger(List<PassengerModel> models) {
        List<Passenger> passengers = new ArrayList<Passenger>();
        if (models == null) {
            return passengers;
        }
        for (PassengerModel model : models) {
            Passenger passenger = new Passenger();
            passenger.setName(model.getPassengerName());
            passenger.setId_type_name(model.getPassportType());
            Note cardType = ZTConfig.getNoteList("cardTypes").getByName(model.getPassportType());
            passenger.setId_type(cardType == null ? null : cardType.getCode());
            passenger.setId_no(model.getPassportCode());
            passenger.setBirthday(model.getPassengerBirth());
            passenger.setMobile(model.getMobile());
            passenger.setTicket_type_name(model.getPassengerType());
            Note ticketType = ZTConfig.getNoteList("tickTypes").getByName(model.getPassengerType());
            passenger.setTicket_type(ticketType == null ? null : ticketType.getCode());
            passenger.setStudentTypeToAdult(model.isStudentTypeToAdult());
            passengers.add(passenger);
        }
        return passengers;
    }
}
