/*
 * Models one personal-centre module: its type, texts, login flag and two service lists. It also
 * builds the default services and wallet modules. Neither default gives a service any address. In
 * the services module only the first three entries are shown and the other five start hidden
 * through notShow. The wallet's financial list is a new list holding the same service objects, so
 * editing a service shows in both lists, while adding or removing one does not.
 */
package com.zt.train.personal.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A titled module of the personal centre with its services. The configuration (ZTConfigManager)
 * can replace the default modules given here.
 */
public class PersonalCenterModule implements Serializable {
    private String type;
    private String title;
    private String desc;
    private String jumpUrl;
    private boolean notNeedLogin;
    private List<PersonalCenterService> serviceList;
    /** The wallet's services when the configuration asks for no financial products. */
    private List<PersonalCenterService> financialServiceList;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    public void setJumpUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;
    }

    public boolean isNotNeedLogin() {
        return notNeedLogin;
    }

    public void setNotNeedLogin(boolean notNeedLogin) {
        this.notNeedLogin = notNeedLogin;
    }

    public List<PersonalCenterService> getServiceList() {
        return serviceList;
    }

    public void setServiceList(List<PersonalCenterService> serviceList) {
        this.serviceList = serviceList;
    }

    public List<PersonalCenterService> getFinancialServiceList() {
        return financialServiceList;
    }

    public void setFinancialServiceList(List<PersonalCenterService> financialServiceList) {
        this.financialServiceList = financialServiceList;
    }

    /**
     * Turns the shown flag into notShow and leaves the address null.
     */
    private static PersonalCenterService service(String type, String title, boolean shown) {
        PersonalCenterService service = new PersonalCenterService(type, title, null);
        // Inverted, so a false shown gives notShow true.
        service.setNotShow(!shown);
        return service;
    }

    /** The services row: the ones that need an account state start hidden; the configuration gives the addresses. */
    public static PersonalCenterModule getDefaultServiceModule() {
        PersonalCenterModule module = new PersonalCenterModule();
        module.setType("module_service");
        module.setTitle("我的服务");
        List<PersonalCenterService> list = new ArrayList<>();
        list.add(service("my_trip_service", "出行服务", true));
        list.add(service("my_feedback", "意见反馈", true));
        list.add(service("my_invite", "邀请好友", true));
        // These five entries start hidden.
        list.add(service("student_auth", "学生认证", false));
        list.add(service("student_center", "学生专区", false));
        list.add(service("privilege_code", "特权码", false));
        list.add(service("share_gift", "分享有礼", false));
        list.add(service("trip_gift", "出行礼包", false));
        module.setServiceList(list);
        return module;
    }

    /** The wallet: coupons and grab products; the configuration gives the addresses. */
    public static PersonalCenterModule getDefaultWalletModule() {
        PersonalCenterModule module = new PersonalCenterModule();
        module.setType("module_wallet");
        module.setTitle("我的钱包");
        List<PersonalCenterService> list = new ArrayList<>();
        list.add(service("coupon", "优惠券", true));
        list.add(service("grab_product", "抢票加速", true));
        module.setServiceList(list);
        // A separate list but the same two service objects, so it can be reordered or trimmed
        // without touching serviceList.
        module.setFinancialServiceList(new ArrayList<>(list));
        return module;
    }
}
