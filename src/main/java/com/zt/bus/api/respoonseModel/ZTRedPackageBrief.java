/*
 * Holds a response as a status code, a message and a nested BusRedPackageBriefData carrying
 * amounts, an expiry string, a win message and a jump URL. Every accessor first asks
 * PatchDispatcher.getPatch("", n) for a handler. When one is returned, the call goes to its
 * dispatch with the accessor's index, the arguments in an Object array and this, and the field is
 * neither read nor written. Otherwise the accessor reads or writes the field directly. In the
 * nested class the three int getters turn a null Integer field into 0, so callers get 0 rather
 * than null for unset amounts.
 */
package com.zt.bus.api.respoonseModel;

import hotfix.patch.dispatch.PatchDispatcher;

import java.io.Serializable;

public class ZTRedPackageBrief implements Serializable {

    /**
     * Kept as an Integer, and getCode returns it boxed, so a missing code comes back as null
     * rather than 0.
     */
    private Integer code;
    private String message;
    private BusRedPackageBriefData data;

    /**
     * Payload of the response; its amount fields are Integers so they can be absent, but their
     * getters report an absent amount as 0.
     */
    public static class BusRedPackageBriefData implements Serializable {

        private Integer remainAmount;//剩余金额
        private Integer orderQuota;//单笔抽中金额
        private Integer usedAmount; //使用面额
        private String invalidTime;//抽奖代金券失效时间

        /**
         * winMsg and jumpUrl have no default, so their getters return null until a value is set.
         */
        private String winMsg;
        private String jumpUrl;

        /**
         * The indices pair each getter with the setter one above it: remainAmount 1/2, orderQuota
         * 3/4, usedAmount 5/6, invalidTime 7/8, winMsg 9/10, jumpUrl 11/12.
         */
        public String getInvalidTime() {
            if (PatchDispatcher.getPatch("", 7) != null) {
                return (String) PatchDispatcher.getPatch("", 7).dispatch(7, new Object[0], this);
            }
            return invalidTime;
        }

        public String getJumpUrl() {
            if (PatchDispatcher.getPatch("", 11) != null) {
                return (String) PatchDispatcher.getPatch("", 11).dispatch(11, new Object[0], this);
            }
            return jumpUrl;
        }

        /**
         * A null field gives 0; for example, after setOrderQuota(null) this returns 0 while the
         * field itself still holds null.
         */
        public int getOrderQuota() {
            if (PatchDispatcher.getPatch("", 3) != null) {
                return (Integer) PatchDispatcher.getPatch("", 3).dispatch(3, new Object[0], this);
            }
            return orderQuota == null ? 0 : orderQuota;
        }

        public int getRemainAmount() {
            if (PatchDispatcher.getPatch("", 1) != null) {
                return (Integer) PatchDispatcher.getPatch("", 1).dispatch(1, new Object[0], this);
            }
            return remainAmount == null ? 0 : remainAmount;
        }

        public int getUsedAmount() {
            if (PatchDispatcher.getPatch("", 5) != null) {
                return (Integer) PatchDispatcher.getPatch("", 5).dispatch(5, new Object[0], this);
            }
            return usedAmount == null ? 0 : usedAmount;
        }

        public String getWinMsg() {
            if (PatchDispatcher.getPatch("", 9) != null) {
                return (String) PatchDispatcher.getPatch("", 9).dispatch(9, new Object[0], this);
            }
            return winMsg;
        }

        /**
         * When a handler is present it receives the new value as the only array element and the
         * method returns early, so the field keeps its previous value.
         */
        public void setInvalidTime(String invalidTime) {
            if (PatchDispatcher.getPatch("", 8) != null) {
                PatchDispatcher.getPatch("", 8).dispatch(8, new Object[]{invalidTime}, this);
                return;
            }
            this.invalidTime = invalidTime;
        }

        public void setJumpUrl(String jumpUrl) {
            if (PatchDispatcher.getPatch("", 12) != null) {
                PatchDispatcher.getPatch("", 12).dispatch(12, new Object[]{jumpUrl}, this);
                return;
            }
            this.jumpUrl = jumpUrl;
        }

        public void setOrderQuota(Integer orderQuota) {
            if (PatchDispatcher.getPatch("", 4) != null) {
                PatchDispatcher.getPatch("", 4).dispatch(4, new Object[]{orderQuota}, this);
                return;
            }
            this.orderQuota = orderQuota;
        }

        public void setRemainAmount(Integer remainAmount) {
            if (PatchDispatcher.getPatch("", 2) != null) {
                PatchDispatcher.getPatch("", 2).dispatch(2, new Object[]{remainAmount}, this);
                return;
            }
            this.remainAmount = remainAmount;
        }

        public void setUsedAmount(Integer usedAmount) {
            if (PatchDispatcher.getPatch("", 6) != null) {
                PatchDispatcher.getPatch("", 6).dispatch(6, new Object[]{usedAmount}, this);
                return;
            }
            this.usedAmount = usedAmount;
        }

        public void setWinMsg(String winMsg) {
            if (PatchDispatcher.getPatch("", 10) != null) {
                PatchDispatcher.getPatch("", 10).dispatch(10, new Object[]{winMsg}, this);
                return;
            }
            this.winMsg = winMsg;
        }
    }

    /**
     * Returns the Integer as stored, so null passes through, unlike the amount getters of the
     * nested class.
     */
    public Integer getCode() {
        if (PatchDispatcher.getPatch("", 1) != null) {
            return (Integer) PatchDispatcher.getPatch("", 1).dispatch(1, new Object[0], this);
        }
        return code;
    }

    /**
     * Without a handler this is null until setData has been called.
     */
    public BusRedPackageBriefData getData() {
        if (PatchDispatcher.getPatch("", 5) != null) {
            return (BusRedPackageBriefData) PatchDispatcher.getPatch("", 5).dispatch(5, new Object[0], this);
        }
        return data;
    }

    public String getMessage() {
        if (PatchDispatcher.getPatch("", 3) != null) {
            return (String) PatchDispatcher.getPatch("", 3).dispatch(3, new Object[0], this);
        }
        return message;
    }

    public void setCode(Integer code) {
        if (PatchDispatcher.getPatch("", 2) != null) {
            PatchDispatcher.getPatch("", 2).dispatch(2, new Object[]{code}, this);
            return;
        }
        this.code = code;
    }

    public void setData(BusRedPackageBriefData data) {
        if (PatchDispatcher.getPatch("", 6) != null) {
            PatchDispatcher.getPatch("", 6).dispatch(6, new Object[]{data}, this);
            return;
        }
        this.data = data;
    }

    public void setMessage(String message) {
        if (PatchDispatcher.getPatch("", 4) != null) {
            PatchDispatcher.getPatch("", 4).dispatch(4, new Object[]{message}, this);
            return;
        }
        this.message = message;
    }
}
