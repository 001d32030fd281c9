/*
 * Holds a predicted-route response: a code, a message, a request time and a data block with
 * distance and duration, each given both as a String and as a Long. Each accessor checks
 * PatchDispatcher.getPatch for a patch under its own number and, if one exists, hands the call to
 * dispatch with the argument array and the receiver; otherwise it reads or writes the field. The
 * outer class and PredictRouteData each number their accessors from 1 in method order.
 */
package com.zt.bus.api.respoonseModel;

import hotfix.patch.dispatch.PatchDispatcher;

import java.io.Serializable;

/**
 * Without a declared serialVersionUID the id comes from the class structure, so changing members
 * breaks reading back earlier serialized instances.
 */
public class ZTCarAPIPredictRoute implements Serializable{

    private Integer code;
    private String message;
    /**
     * Boxed Long, null until set; unboxing an unset value throws NullPointerException.
     */
    private Long requestTime;
    private PredictRouteData data;

    public Integer getCode() {
        if (PatchDispatcher.getPatch("", 1) != null) {
            return (Integer) PatchDispatcher.getPatch("", 1).dispatch(1, new Object[0], this);
        } else {
            return this.code;
        }
    }

    public void setCode(Integer code) {
        if (PatchDispatcher.getPatch("", 2) != null) {
            PatchDispatcher.getPatch("", 2).dispatch(2, new Object[]{code}, this);
        } else {
            this.code = code;
        }
    }

    public String getMessage() {
        if (PatchDispatcher.getPatch("", 3) != null) {
            return (String) PatchDispatcher.getPatch("", 3).dispatch(3, new Object[0], this);
        } else {
            return this.message;
        }
    }

    public void setMessage(String message) {
        if (PatchDispatcher.getPatch("", 4) != null) {
            PatchDispatcher.getPatch("", 4).dispatch(4, new Object[]{message}, this);
        } else {
            this.message = message;
        }
    }

    /**
     * Numbers 5 and 6 come after code (1, 2) and message (3, 4); data takes 7 and 8.
     */
    public Long getRequestTime() {
        if (PatchDispatcher.getPatch("", 5) != null) {
            return (Long) PatchDispatcher.getPatch("", 5).dispatch(5, new Object[0], this);
        } else {
            return this.requestTime;
        }
    }

    public void setRequestTime(Long requestTime) {
        if (PatchDispatcher.getPatch("", 6) != null) {
            PatchDispatcher.getPatch("", 6).dispatch(6, new Object[]{requestTime}, this);
        } else {
            this.requestTime = requestTime;
        }
    }

    public PredictRouteData getData() {
        if (PatchDispatcher.getPatch("", 7) != null) {
            return (PredictRouteData) PatchDispatcher.getPatch("", 7).dispatch(7, new Object[0], this);
        } else {
            return this.data;
        }
    }

    public void setData(PredictRouteData data) {
        if (PatchDispatcher.getPatch("", 8) != null) {
            PatchDispatcher.getPatch("", 8).dispatch(8, new Object[]{data}, this);
        } else {
            this.data = data;
        }
    }

    /**
     * The String and Long forms of distance and duration are four independent fields; setting one
     * form never updates the other, so callers must set both if both are read.
     */
    public static class PredictRouteData implements Serializable{

        private String distance;
        private String duration;
        /**
         * Uses numbers 5 and 6, after the String distance and duration take 1 to 4.
         */
        private Long distanceL;
        private Long durationL;

        public String getDistance() {
            if (PatchDispatcher.getPatch("", 1) != null) {
                return (String) PatchDispatcher.getPatch("", 1).dispatch(1, new Object[0], this);
            } else {
                return this.distance;
            }
        }

        public void setDistance(String distance) {
            if (PatchDispatcher.getPatch("", 2) != null) {
                PatchDispatcher.getPatch("", 2).dispatch(2, new Object[]{distance}, this);
            } else {
                this.distance = distance;
            }
        }

        public String getDuration() {
            if (PatchDispatcher.getPatch("", 3) != null) {
                return (String) PatchDispatcher.getPatch("", 3).dispatch(3, new Object[0], this);
            } else {
                return this.duration;
            }
        }

        public void setDuration(String duration) {
            if (PatchDispatcher.getPatch("", 4) != null) {
                PatchDispatcher.getPatch("", 4).dispatch(4, new Object[]{duration}, this);
            } else {
                this.duration = duration;
            }
        }

        public Long getDistanceL() {
            if (PatchDispatcher.getPatch("", 5) != null) {
                return (Long) PatchDispatcher.getPatch("", 5).dispatch(5, new Object[0], this);
            } else {
                return this.distanceL;
            }
        }

        public void setDistanceL(Long distanceL) {
            if (PatchDispatcher.getPatch("", 6) != null) {
                PatchDispatcher.getPatch("", 6).dispatch(6, new Object[]{distanceL}, this);
            } else {
                this.distanceL = distanceL;
            }
        }

        public Long getDurationL() {
            if (PatchDispatcher.getPatch("", 7) != null) {
                return (Long) PatchDispatcher.getPatch("", 7).dispatch(7, new Object[0], this);
            } else {
                return this.durationL;
            }
        }

        /**
         * Highest number in this class, 8; a new accessor would take 9 and 10.
         */
        public void setDurationL(Long durationL) {
            if (PatchDispatcher.getPatch("", 8) != null) {
                PatchDispatcher.getPatch("", 8).dispatch(8, new Object[]{durationL}, this);
            } else {
                this.durationL = durationL;
            }
        }
    }
}
