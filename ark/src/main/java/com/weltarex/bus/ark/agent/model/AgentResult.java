package com.weltarex.bus.ark.agent.model;

/** A reply of the 12306 stand-in as TicketAgent reads it: code 1 is success, with its data; otherwise the message says why. */
public class AgentResult<T> {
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

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    /** The data under its other name. */
    public T getResult() {
        return data;
    }
}
