package com.zt.base.business;

import java.io.Serializable;

/**
 * The error a request ends with: the server's (or the app's) code and the message to show.
 */
public class TZError implements Serializable {

    private final int code;
    private final String message;

    public TZError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "TZError{" + code + ", " + message + "}";
    }
}
