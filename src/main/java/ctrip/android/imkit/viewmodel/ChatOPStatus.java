/*
 * Turns an agent status code into a display state that holds a status label and an indicator
 * drawable. Each label is looked up from a string resource once per constant, when the enum loads.
 * Lookup ignores case and defaults to ONLINE. FREE shows the same label and drawable as ONLINE,
 * and STEPOUT the same as LEAVE.
 */
package ctrip.android.imkit.viewmodel;

import android.text.TextUtils;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

import com.zt.main.R;

import ctrip.android.kit.utils.IMTextUtil;

import hotfix.patch.dispatch.PatchDispatcher;

public enum ChatOPStatus {
    ONLINE(2131886954, R.drawable.imkit_chat_list_op_status_online),
    BUSY(2131886951, R.drawable.imkit_chat_list_op_status_busy),
    FREE(2131886954, R.drawable.imkit_chat_list_op_status_online),
    LEAVE(2131886952, R.drawable.imkit_chat_list_op_status_leave),
    STEPOUT(2131886952, R.drawable.imkit_chat_list_op_status_leave),
    OFFLINE(2131886953, R.drawable.imkit_chat_list_op_status_offline);

    private int resID;
    /**
     * Holds the resolved label text rather than the code, so its value need not be a code that
     * getOPStatusByCode accepts.
     */
    private String status;

    ChatOPStatus(@StringRes int nameID, @DrawableRes int drawableID) {
        this.status = IMTextUtil.getString(nameID);
        this.resID = drawableID;
    }

    /**
     * Example: "busy" and "BUSY" both give BUSY; null, empty or unrecognised codes give ONLINE,
     * and so does "ONLINE" itself, since it has no branch of its own.
     */
    public static ChatOPStatus getOPStatusByCode(String status) {
        if (PatchDispatcher.getPatch("", 5) != null) {
            return (ChatOPStatus) PatchDispatcher.getPatch("", 5).dispatch(5, new Object[]{status}, null);
        }
        if (TextUtils.isEmpty(status)) {
            return ONLINE;
        }

        if (status.equalsIgnoreCase("BUSY")) {
            return BUSY;
        } else if (status.equalsIgnoreCase("FREE")) {
            return FREE;
        } else if (status.equalsIgnoreCase("LEAVE")) {
            return LEAVE;
        } else if (status.equalsIgnoreCase("STEPOUT")) {
            return STEPOUT;
        } else if (status.equalsIgnoreCase("OFFLINE")) {
            return OFFLINE;
        }
        return ONLINE;
    }

    /**
     * Drawable id for the status indicator; constants that share an id look the same.
     */
    public int getResID() {
        if (PatchDispatcher.getPatch("", 4) != null) {
            return (int) PatchDispatcher.getPatch("", 4).dispatch(4, new Object[]{}, this);
        }
        return resID;
    }

    public String getStatus() {
        if (PatchDispatcher.getPatch("", 3) != null) {
            return (String) PatchDispatcher.getPatch("", 3).dispatch(3, new Object[]{}, this);
        }
        return status;
    }
}
