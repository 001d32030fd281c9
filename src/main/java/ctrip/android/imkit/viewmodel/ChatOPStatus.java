package ctrip.android.imkit.viewmodel;

import android.text.TextUtils;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

import com.zt.main.R;

import ctrip.android.kit.utils.IMTextUtil;

import f.g.a.a;

public enum ChatOPStatus {
    ONLINE(2131886954, R.drawable.imkit_chat_list_op_status_online),
    BUSY(2131886951, R.drawable.imkit_chat_list_op_status_busy),
    FREE(2131886954, R.drawable.imkit_chat_list_op_status_online),
    LEAVE(2131886952, R.drawable.imkit_chat_list_op_status_leave),
    STEPOUT(2131886952, R.drawable.imkit_chat_list_op_status_leave),
    OFFLINE(2131886953, R.drawable.imkit_chat_list_op_status_offline);

    private int resID;
    private String status;

    ChatOPStatus(@StringRes int nameID, @DrawableRes int drawableID) {
        this.status = IMTextUtil.getString(nameID);
        this.resID = drawableID;
    }

    public static ChatOPStatus getOPStatusByCode(String status) {
        if (a.a("", 5) != null) {
            return (ChatOPStatus) a.a("", 5).b(5, new Object[]{status}, null);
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

    public int getResID() {
        if (a.a("", 4) != null) {
            return (int) a.a("", 4).b(4, new Object[]{}, this);
        }
        return resID;
    }

    public String getStatus() {
        if (a.a("", 3) != null) {
            return (String) a.a("", 3).b(3, new Object[]{}, this);
        }
        return status;
    }
}
