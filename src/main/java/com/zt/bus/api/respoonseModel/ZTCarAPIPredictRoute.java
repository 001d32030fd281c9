package com.zt.bus.api.respoonseModel;

import f.g.a.a;

import java.io.Serializable;

public class ZTCarAPIPredictRoute implements Serializable{

    private Integer code;
    private String message;
    private Long requestTime;
    private PredictRouteData data;

    public Integer getCode() {
        if (a.a("", 1) != null) {
            return (Integer) a.a("", 1).b(1, new Object[0], this);
        } else {
            return this.code;
        }
    }

    public void setCode(Integer code) {
        if (a.a("", 2) != null) {
            a.a("", 2).b(2, new Object[]{code}, this);
        } else {
            this.code = code;
        }
    }

    public String getMessage() {
        if (a.a("", 3) != null) {
            return (String) a.a("", 3).b(3, new Object[0], this);
        } else {
            return this.message;
        }
    }

    public void setMessage(String message) {
        if (a.a("", 4) != null) {
            a.a("", 4).b(4, new Object[]{message}, this);
        } else {
            this.message = message;
        }
    }

    public Long getRequestTime() {
        if (a.a("", 5) != null) {
            return (Long) a.a("", 5).b(5, new Object[0], this);
        } else {
            return this.requestTime;
        }
    }

    public void setRequestTime(Long requestTime) {
        if (a.a("", 6) != null) {
            a.a("", 6).b(6, new Object[]{requestTime}, this);
        } else {
            this.requestTime = requestTime;
        }
    }

    public PredictRouteData getData() {
        if (a.a("", 7) != null) {
            return (PredictRouteData) a.a("", 7).b(7, new Object[0], this);
        } else {
            return this.data;
        }
    }

    public void setData(PredictRouteData data) {
        if (a.a("", 8) != null) {
            a.a("", 8).b(8, new Object[]{data}, this);
        } else {
            this.data = data;
        }
    }

    public static class PredictRouteData implements Serializable{

        private String distance;
        private String duration;
        private Long distanceL;
        private Long durationL;

        public String getDistance() {
            if (a.a("", 1) != null) {
                return (String) a.a("", 1).b(1, new Object[0], this);
            } else {
                return this.distance;
            }
        }

        public void setDistance(String distance) {
            if (a.a("", 2) != null) {
                a.a("", 2).b(2, new Object[]{distance}, this);
            } else {
                this.distance = distance;
            }
        }

        public String getDuration() {
            if (a.a("", 3) != null) {
                return (String) a.a("", 3).b(3, new Object[0], this);
            } else {
                return this.duration;
            }
        }

        public void setDuration(String duration) {
            if (a.a("", 4) != null) {
                a.a("", 4).b(4, new Object[]{duration}, this);
            } else {
                this.duration = duration;
            }
        }

        public Long getDistanceL() {
            if (a.a("", 5) != null) {
                return (Long) a.a("", 5).b(5, new Object[0], this);
            } else {
                return this.distanceL;
            }
        }

        public void setDistanceL(Long distanceL) {
            if (a.a("", 6) != null) {
                a.a("", 6).b(6, new Object[]{distanceL}, this);
            } else {
                this.distanceL = distanceL;
            }
        }

        public Long getDurationL() {
            if (a.a("", 7) != null) {
                return (Long) a.a("", 7).b(7, new Object[0], this);
            } else {
                return this.durationL;
            }
        }

        public void setDurationL(Long durationL) {
            if (a.a("", 8) != null) {
                a.a("", 8).b(8, new Object[]{durationL}, this);
            } else {
                this.durationL = durationL;
            }
        }
    }
}
