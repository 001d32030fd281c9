package com.zt.bus.api.respoonseModel;

import f.g.a.a;

import java.io.Serializable;

public class ZTRedPackageBrief implements Serializable {

    private Integer code;
    private String message;
    private BusRedPackageBriefData data;

    public static class BusRedPackageBriefData implements Serializable {

        private Integer remainAmount;//剩余金额
        private Integer orderQuota;//单笔抽中金额
        private Integer usedAmount; //使用面额
        private String invalidTime;//抽奖代金券失效时间

        private String winMsg;
        private String jumpUrl;

        public String getInvalidTime() {
            if (a.a("", 7) != null) {
                return (String) a.a("", 7).b(7, new Object[0], this);
            }
            return invalidTime;
        }

        public String getJumpUrl() {
            if (a.a("", 11) != null) {
                return (String) a.a("", 11).b(11, new Object[0], this);
            }
            return jumpUrl;
        }

        public int getOrderQuota() {
            if (a.a("", 3) != null) {
                return (Integer) a.a("", 3).b(3, new Object[0], this);
            }
            return orderQuota;
        }

        public int getRemainAmount() {
            if (a.a("", 1) != null) {
                return (Integer) a.a("", 1).b(1, new Object[0], this);
            }
            return remainAmount;
        }

        public int getUsedAmount() {
            if (a.a("", 5) != null) {
                return (Integer) a.a("", 5).b(5, new Object[0], this);
            }
            return usedAmount;
        }

        public String getWinMsg() {
            if (a.a("", 9) != null) {
                return (String) a.a("", 9).b(9, new Object[0], this);
            }
            return winMsg;
        }

        public void setInvalidTime(String invalidTime) {
            if (a.a("", 8) != null) {
                a.a("", 8).b(8, new Object[]{invalidTime}, this);
                return;
            }
            this.invalidTime = invalidTime;
        }

        public void setJumpUrl(String jumpUrl) {
            if (a.a("", 12) != null) {
                a.a("", 12).b(12, new Object[]{jumpUrl}, this);
                return;
            }
            this.jumpUrl = jumpUrl;
        }

        public void setOrderQuota(Integer orderQuota) {
            if (a.a("", 4) != null) {
                a.a("", 4).b(4, new Object[]{orderQuota}, this);
                return;
            }
            this.orderQuota = orderQuota;
        }

        public void setRemainAmount(Integer remainAmount) {
            if (a.a("", 2) != null) {
                a.a("", 2).b(2, new Object[]{remainAmount}, this);
                return;
            }
            this.remainAmount = remainAmount;
        }

        public void setUsedAmount(Integer usedAmount) {
            if (a.a("", 6) != null) {
                a.a("", 6).b(6, new Object[]{usedAmount}, this);
                return;
            }
            this.usedAmount = usedAmount;
        }

        public void setWinMsg(String winMsg) {
            if (a.a("", 10) != null) {
                a.a("", 10).b(10, new Object[]{winMsg}, this);
                return;
            }
            this.winMsg = winMsg;
        }
    }

    public Integer getCode() {
        if (a.a("", 1) != null) {
            return (Integer) a.a("", 1).b(1, new Object[0], this);
        }
        return code;
    }

    public BusRedPackageBriefData getData() {
        if (a.a("", 5) != null) {
            return (BusRedPackageBriefData) a.a("", 5).b(5, new Object[0], this);
        }
        return data;
    }

    public String getMessage() {
        if (a.a("", 3) != null) {
            return (String) a.a("", 3).b(3, new Object[0], this);
        }
        return message;
    }

    public void setCode(Integer code) {
        if (a.a("", 2) != null) {
            a.a("", 2).b(2, new Object[]{code}, this);
            return;
        }
        this.code = code;
    }

    public void setData(BusRedPackageBriefData data) {
        if (a.a("", 6) != null) {
            a.a("", 6).b(6, new Object[]{data}, this);
            return;
        }
        this.data = data;
    }

    public void setMessage(String message) {
        if (a.a("", 4) != null) {
            a.a("", 4).b(4, new Object[]{message}, this);
            return;
        }
        this.message = message;
    }
}
