package com.zt.train6.model;

import java.io.Serializable;

/**
 * Whether the account is bound to the WeChat notices (status 1) and whether the option is shown
 * (bindSwitch 1).
 */
public class WechatBindModel implements Serializable {

    private static final long serialVersionUID = 1L;

    private int status;
    private int bindSwitch;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getBindSwitch() {
        return bindSwitch;
    }

    public void setBindSwitch(int bindSwitch) {
        this.bindSwitch = bindSwitch;
    }
}
