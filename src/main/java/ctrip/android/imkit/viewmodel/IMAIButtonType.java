/*
 * Names the entry icon kinds, each paired with the code string that getCode returns; getCode
 * forwards to PatchDispatcher instead when it returns a handler for slot 3.
 */
package ctrip.android.imkit.viewmodel;

import hotfix.patch.dispatch.PatchDispatcher;

/**
 * 入口icon的type类型
 */
public enum IMAIButtonType {
   VAC_QUESTION("vacationCustomizer"),// 度假推荐的入口
   ORDER_CHOOSE("orderCard"),// 订单点选入口
   AI_CMD("aiCommand"),// AI指令入口
   FLOAT("float"),//悬浮窗入口
   FLOAT_BU("BUFLOAT");//新入口类型

    private String code;

    private IMAIButtonType(String type) {
        code = type;
    }

    public String getCode() {
        if (PatchDispatcher.getPatch("", 3) != null) {
            return (String) PatchDispatcher.getPatch("", 3).dispatch(3, new Object[0], this);
        }
        return code;
    }
}
