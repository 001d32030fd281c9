package com.weltarex.bus.ark.helper;

/** What a screen's background task produced: its data, or a negative code with a message when it failed. */
public class TaskResult {
    /** The task needed the network and there was none. */
    public static final int NO_NETWORK = -100;

    private int code;
    private String message;
    private Object data;
    private boolean success;
    private volatile boolean cancelled;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    /** The code under its other name. */
    public int getStatus() {
        return getCode();
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }

    /** The data under its other name. */
    public Object getResult() {
        return getData();
    }

    /** The data under its other name. */
    public void setResult(Object data) {
        setData(data);
    }

    /** Whether what the task checked allows going on (apart from the task itself failing). */
    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public boolean isSucceeded() {
        return isSuccess();
    }

    public void setSucceeded(boolean success) {
        setSuccess(success);
    }

    /** The task's screen gets neither its success nor its error. */
    public void cancel() {
        cancelled = true;
    }

    public boolean isCancelled() {
        return cancelled;
    }
}
