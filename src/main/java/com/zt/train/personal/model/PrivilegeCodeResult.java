package com.zt.train.personal.model;

import java.io.Serializable;

/** Whether the user holds the activity's privilege code (resultCode 1). */
public class PrivilegeCodeResult implements Serializable {
    public int resultCode;
}
