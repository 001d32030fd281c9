/*
 * Serializable response holder with an int code, a message and an ABResultData payload, whose only
 * field maps string keys to string-to-string maps. Every getter and setter first asks
 * PatchRouter.lookup for its own index. When that returns an object, the call goes to its invoke
 * with the index, the argument array and this, and the field is neither read nor written. Getters
 * use odd indexes and setters even ones, so code is 1-2, message 3-4 and data 5-6.
 */
package com.weltarex.bus.api.respoonseModel;

import hotfix.patch.dispatch.PatchRouter;

import java.io.Serializable;
import java.util.Map;

/**
 * @ClassName BusAbTestResponse
 * Each accessor hands the call to a registered patch when one is present.
 */
public class BusAbTestResponse implements Serializable {

    private int code;
    private ABResultData data;
    private String message;

    public int getCode() {
        if (PatchRouter.lookup("", 1) != null) {
            // The Integer cast unboxes the patch result, so a null return throws
            // NullPointerException and any other type throws ClassCastException.
            return (Integer) PatchRouter.lookup("", 1).invoke(1, new Object[0], this);
        }
        return code;
    }

    public void setCode(int code) {
        if (PatchRouter.lookup("", 2) != null) {
            PatchRouter.lookup("", 2).invoke(2, new Object[]{code}, this);
            return;
        }
        this.code = code;
    }

    public String getMessage() {
        if (PatchRouter.lookup("", 3) != null) {
            return (String) PatchRouter.lookup("", 3).invoke(3, new Object[0], this);
        }
        return message;
    }

    public void setMessage(String message) {
        if (PatchRouter.lookup("", 4) != null) {
            PatchRouter.lookup("", 4).invoke(4, new Object[]{message}, this);
            return;
        }
        this.message = message;
    }

    public ABResultData getData() {
        if (PatchRouter.lookup("", 5) != null) {
            return (ABResultData) PatchRouter.lookup("", 5).invoke(5, new Object[0], this);
        }
        return data;
    }

    public void setData(ABResultData data) {
        if (PatchRouter.lookup("", 6) != null) {
            PatchRouter.lookup("", 6).invoke(6, new Object[]{data}, this);
            return;
        }
        this.data = data;
    }

    public static class ABResultData implements Serializable {
        private Map<String, Map<String, String>> testRes;

        /**
         * The raw Map cast checks no entry types, so a mismatched patch result fails only when its
         * entries are read.
         */
        public Map<String, Map<String, String>> getTestRes() {
            if (PatchRouter.lookup("", 1) != null) {
                return (Map) PatchRouter.lookup("", 1).invoke(1, new Object[0], this);
            }
            return testRes;
        }

        public void setTestRes(Map<String, Map<String, String>> testRes) {
            if (PatchRouter.lookup("", 2) != null) {
                PatchRouter.lookup("", 2).invoke(2, new Object[]{testRes}, this);
                return;
            }
            this.testRes = testRes;
        }
    }
}
