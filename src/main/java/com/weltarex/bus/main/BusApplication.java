/*
 * Sets up the bus app's process-wide services on top of BaseApplication. It supplies
 * MonitorService as the rule server, registers four named JSON view classes and three converters
 * for the monitor models, connects two JS bridges and the Umeng push handlers, and writes client
 * constants into Config. attachBaseContext installs MultiDex before onCreate runs. onCreate then
 * runs the base setup and adds converters, the bus object, bridges and push, in that order.
 */
package com.weltarex.bus.main;

import android.app.Activity;
import android.content.Context;

import com.umeng.message.PushAgent;
import com.umeng.socialize.PlatformConfig;
import com.ixvefen.jsc.BridgeImpl;
import com.ixvefen.jsc.JSBridge;
import com.ixvefen.jsc.JSBridgeInvoker;
import com.zt.base.BaseApplication;
import com.zt.base.Bus;
import com.zt.base.config.Config;
import com.zt.base.jsonview.BaseView;
import com.zt.base.utils.JsonUtil;
import com.zt.main.helper.ZTUmengNotificationClickHandler;
import com.zt.train.util.ZTUmengPushUtil;
import com.zt.train.widget.jsonview.AdCollectionView;
import com.zt.train.widget.jsonview.SignInputView;
import com.zt.train.widget.jsonview.SignTouchView;
import com.zt.train.widget.jsonview.SimpleAdView;
import com.zt.train6.service.BridgeService;
import com.zt.train6.service.MonitorService;
import com.zt.train6.service.RuleServer;
import com.zt.train6.model.Monitor;
import com.zt.train6.model.MonitorConverter;
import com.zt.train6.model.MonitorResult;
import com.zt.train6.model.MonitorResultConverter;
import com.zt.train6.model.MonitorStartResponse;
import com.zt.train6.model.MonitorStartResponseConverter;

public class BusApplication extends BaseApplication {
    @Override
    public RuleServer getRuleServer() {
        return MonitorService.getInstance();
    }

    @Override
    protected void registerJsonView() {
        // The base registrations run first. The name "SimpleButtonView" maps to SimpleAdView, so
        // JSON using that name builds an ad view.
        super.registerJsonView();
        BaseView.registClazz("AdCollectionView", AdCollectionView.class);
        BaseView.registClazz("SignInputView", SignInputView.class);
        BaseView.registClazz("SignTouchView", SignTouchView.class);
        BaseView.registClazz("SimpleButtonView", SimpleAdView.class);
    }

    /**
     * Pairs each monitor model class with its converter in JsonUtil. onCreate calls this right
     * after the base setup.
     */
    protected void registerConverter() {
        JsonUtil.registConverter(MonitorResult.class, new MonitorResultConverter());
        JsonUtil.registConverter(Monitor.class, new MonitorConverter());
        JsonUtil.registConverter(MonitorStartResponse.class, new MonitorStartResponseConverter());
    }

    @Override
    public void onCreate() {
        super.onCreate();
        registerConverter();
        Bus.register(new MainBusObject());

        // Two bridges go into the shared invoker: one wraps JSBridge and the other wraps
        // BridgeService.
        JSBridgeInvoker.getJSInvoke().addBridge(new BridgeImpl(JSBridge.instance()));
        JSBridgeInvoker.getJSInvoke().addBridge(new BridgeImpl(BridgeService.getInstance()));
        // 注册自定义消息处理类
        PushAgent.getInstance(this).setMessageHandler(ZTUmengNotificationClickHandler.messageHandler);
        // 注册自定义通知点击事件（message）
        PushAgent.getInstance(this).setNotificationClickHandler(new ZTUmengNotificationClickHandler());

        // The push utility is initialised only after both handlers are attached to PushAgent.
        ZTUmengPushUtil.init(this);
    }

    @Override
    public void initClientInfo() {
        // Writes the partner, analytics app id, page ids and theme colour into static Config
        // fields, storing the numeric ids as strings.
        Config.PARTNER = "weltarex";
        Config.UBT_APPID = "1002";

        Config.LAUNCH_PAGEID = "2";
        Config.BANNER_PAGEID = "4";
        Config.BANNER_PAGEID_NEW = "11";
        Config.BUS_BANNER_PAGEID = "5";
        Config.PAY_SUCCESS_BANNER_PAGEID = "15";
        Config.FLIGHT_PAY_SUCCESS_BANNER_PAGEID = "17";
        Config.HOTEL_BANNER_PAGEID = "19";

        Config.MAIN_COLOR = "#ff5858";

        PlatformConfig.setQQZone("YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
    }

    @Override
    public void onActivityResumed(Activity activity) {
        super.onActivityResumed(activity);
        if (isForegroud) {
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        super.onActivityStopped(activity);
        if (!isForegroud) {
        }

    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        try {
            // MultiDex is installed here, before onCreate, so classes in secondary dex files can
            // load. Any failure is rethrown unchecked and stops startup.
            androidx.multidex.MultiDex.install(this);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
