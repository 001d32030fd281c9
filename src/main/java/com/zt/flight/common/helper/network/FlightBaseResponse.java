/*
 * A generic response envelope with a result code, message and payload of type T, plus a tag for
 * where the response came from and a preload match path. The fields are public, and each getter or
 * setter only reads or writes its field, unless PatchDispatcher returns a patch for it, in which
 * case the patch's result or action is used instead. Before any setter runs, resultCode is 0,
 * resultMessage and data are null, and responseFrom and preloadMatchPath are empty strings.
 */
package com.zt.flight.common.helper.network;

import hotfix.patch.dispatch.PatchDispatcher;

import java.io.Serializable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class FlightBaseResponse<T> implements Serializable {
    /**
     * A fixed serialVersionUID keeps the serialized form readable across class changes. T has no
     * Serializable bound, so serializing an instance whose data is not serializable throws
     * NotSerializableException.
     */
    public static final long serialVersionUID = -2619072862916365969L;

    public int resultCode;
    public String resultMessage;
    /**
     * Expected to hold one of the ResponseFrom constants.
     */
    public String responseFrom = ""; //ResponseFrom定义的网络或者缓存类型
    public String preloadMatchPath = "";
    public T data;

    public int getResultCode() {
        if (PatchDispatcher.getPatch("", 5) != null) {
            return (int) PatchDispatcher.getPatch("", 5).invoke(5, new Object[0], this);
        }

        return resultCode;
    }

    public void setResultCode(int resultCode) {
        if (PatchDispatcher.getPatch("", 6) != null) {
            PatchDispatcher.getPatch("", 6).invoke(6, new Object[]{resultCode}, this);
            return;
        }

        this.resultCode = resultCode;
    }

    public String getResultMessage() {
        if (PatchDispatcher.getPatch("", 7) != null) {
            return (String) PatchDispatcher.getPatch("", 7).invoke(7, new Object[0], this);
        }

        return resultMessage;
    }

    public void setResultMessage(String resultMessage) {
        if (PatchDispatcher.getPatch("", 8) != null) {
            PatchDispatcher.getPatch("", 8).invoke(8, new Object[]{resultMessage}, this);
            return;
        }

        this.resultMessage = resultMessage;
    }

    public T getData() {
        if (PatchDispatcher.getPatch("", 9) != null) {
            // The patch result is cast to T without a check. A wrong type only fails where the
            // caller uses the value.
            return (T) PatchDispatcher.getPatch("", 9).invoke(9, new Object[0], this);
        }

        return data;
    }

    public void setData(T data) {
        if (PatchDispatcher.getPatch("", 10) != null) {
            PatchDispatcher.getPatch("", 10).invoke(10, new Object[]{data}, this);
            return;
        }

        this.data = data;
    }

    public String getResponseFrom() {
        if (PatchDispatcher.getPatch("", 1) != null) {
            return (String) PatchDispatcher.getPatch("", 1).invoke(1, new Object[0], this);
        }

        return responseFrom;
    }

    public void setResponseFrom(String responseFrom) {
        if (PatchDispatcher.getPatch("", 2) != null) {
            PatchDispatcher.getPatch("", 2).invoke(2, new Object[]{responseFrom}, this);
            return;
        }

        this.responseFrom = responseFrom;
    }

    public String getPreloadMatchPath() {
        if (PatchDispatcher.getPatch("", 3) != null) {
            return (String) PatchDispatcher.getPatch("", 3).invoke(3, new Object[0], this);
        }

        return preloadMatchPath;
    }

    public void setPreloadMatchPath(String preloadMatchPath) {
        if (PatchDispatcher.getPatch("", 4) != null) {
            PatchDispatcher.getPatch("", 4).invoke(4, new Object[]{preloadMatchPath}, this);
            return;
        }

        this.preloadMatchPath = preloadMatchPath;
    }

    /**
     * With SOURCE retention, the annotation is dropped at compile time and cannot be read by
     * reflection. Its constants remain compile-time strings that callers can compare against
     * responseFrom.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ResponseFrom {
        String NETWORK = "";
        String CACHE = "";

        String PRELOAD_CACHE = "";//使用预取缓存
        String PRELOAD_ING = "";//等待预取结果
    }


}
