package com.zt.base.core.api.res;

import java.io.Serializable;

/**
 * A whole reply of the backend: its code (1 is success) and message; subclasses add the data.
 */
public class ZTBaseResponse implements Serializable {

    private static final long serialVersionUID = 1L;

    private int code;
    private String message;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
