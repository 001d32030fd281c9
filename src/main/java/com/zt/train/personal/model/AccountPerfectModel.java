package com.zt.train.personal.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One step of completing the account in the personal centre (type 1 to 5), with its button text
 * and sort weight for the open and the done state.
 */
public class AccountPerfectModel implements Serializable {
    public int type;
    public String title;
    public String subtitle;
    public String iconUrl;
    public String jumpUrl;
    public boolean isDone;
    public String buttonName;
    public String focusedBtnName;
    public String unfocusedBtnName;
    public int sortWeight;
    public int sortNum;
    public int sortNumReverse;
    public String ubtView;
    public String ubtClick;

    private static AccountPerfectModel step(int type, String title, String subtitle, String jumpUrl, int sortNum) {
        AccountPerfectModel m = new AccountPerfectModel();
        m.type = type;
        m.title = title;
        m.subtitle = subtitle;
        m.jumpUrl = jumpUrl;
        m.focusedBtnName = "已完成";
        m.unfocusedBtnName = "去完成";
        m.buttonName = m.unfocusedBtnName;
        m.sortNum = sortNum;
        // done steps sink below every open one
        m.sortNumReverse = sortNum - 100;
        m.sortWeight = sortNum;
        m.ubtView = "PC_perfect_show_" + type;
        m.ubtClick = "PC_perfect_click_" + type;
        return m;
    }

    /** The steps, all open: 1 phone, 2 12306 check, 3 passengers, 4 notifications, 5 12306 login. */
    public static List<AccountPerfectModel> getDefaultList() {
        List<AccountPerfectModel> list = new ArrayList<>();
        list.add(step(1, "绑定手机号", "及时接收出行通知", null, 50));
        list.add(step(2, "核验12306账号", "核验后购票更顺畅", null, 40));
        list.add(step(3, "添加常用乘客", "下单时一键选择", null, 30));
        list.add(step(4, "开启消息通知", "不错过出票和抢票结果", null, 20));
        list.add(step(5, "登录12306账号", "查看12306订单", "/train/12306Login", 10));
        return list;
    }
}
