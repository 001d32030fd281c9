package com.zt.base.model;

import java.io.Serializable;

/**
 * The reply of a service call: a result code (1 is success), a message for the user and the
 * returned value typed by the caller.
 */
public class ApiReturnValue<T> implements Serializable {

    private static final long serialVersionUID = 1L;

    private int code;
    private String message;
    private T returnValue;

    public boolean isOk() {
        return code == 1;
    }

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

    public T getReturnValue() {
        return returnValue;
    }

    public void setReturnValue(T returnValue) {
        this.returnValue = returnValue;
    }
}
