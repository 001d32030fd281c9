package com.weltarex.bus.ark.model;

/** A reply of the ark services: code 1 is success, with its data; otherwise the message says why. */
public class ApiResult<T> {
    private int code;
    private String message;
    private T data;

    public boolean isSuccess() {
        return code == 1;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    /** The code, under the name some screens read it. */
    public int getStatus() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public T getData() {
        return data;
    }

    /** The data, under the name some screens read it. */
    public T getResult() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
