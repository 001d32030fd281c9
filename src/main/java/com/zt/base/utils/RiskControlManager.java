/*
 * Sets up the HTTP layer and the device-info source that the CheckLogin risk check relies on, then
 * starts that check on demand. getInstance() builds one shared manager on first use. Its
 * constructor registers a URL factory, a header factory and a logger with HttpConfig, then gives
 * CheckLoginConfig an object that reports OS, app, device, location and user values.
 * checkRiskDanger() asks CheckLogin to run its check for an Activity and report to the given
 * listener. The isTest flag chooses the test or production gateway, controls request logging and
 * is passed to the check.
 */
package com.zt.base.utils;

import android.app.Activity;
import android.preference.PreferenceManager;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zt.base.config.ZTConfig;

import ctrip.android.http.HttpConfig;
import ctrip.android.http.IBaseUrlFactory;
import ctrip.android.http.IHttpHeaderFactory;
import ctrip.android.http.ILoggerFactory;
import ctrip.android.view.slideviewlib.CheckLogin;
import ctrip.android.view.slideviewlib.CheckLoginConfig;
import ctrip.business.login.CTLoginManager;
import ctrip.business.login.config.CTLoginConfig;
import ctrip.business.util.DeviceInfoUtil;
import ctrip.foundation.FoundationContextHolder;

import java.util.HashMap;
import java.util.Map;

public class RiskControlManager {
    /**
     * Created lazily by getInstance(). Later calls return the same object, so on that path the
     * HttpConfig and CheckLoginConfig setup in the constructor runs once.
     */
    private static RiskControlManager INSTANCE;
    /**
     * Private and never reassigned in this class, so every path below uses false: the production
     * host, with request logging off.
     */
    private boolean isTest = false;

    public static RiskControlManager getInstance() {
        if (null == INSTANCE) {
            INSTANCE = new RiskControlManager();
        }
        return INSTANCE;
    }

    /**
     * Public, so each direct construction repeats both registrations. The HTTP factories are
     * registered before the device-info source.
     */
    public RiskControlManager() {
        initCtripHttp();
        initDeviceIndoConfig();
    }

    /**
     * 调用风控校验接口
     *
     * @param context  Activity
     * @param listener CheckLoginListener
     */
    public void checkRiskDanger(Activity context, CheckLogin.CheckLoginListener listener) {
        // The null second argument goes straight to goToCheckLogin along with isTest. The result
        // arrives on the listener, not as a return value.
        CheckLogin.getInstance(context).goToCheckLogin(listener, null, isTest);
    }


    /**
     * 初始化携程网络库
     */
    private void initCtripHttp() {
        HttpConfig.init(new IBaseUrlFactory() {
            @Override
            public String getBaseUrl(String serviceCode, boolean isHttps) {
                // Builds only the scheme plus the gateway prefix, ending in restapi/soa2/. With
                // isHttps true and isTest false the result is the https scheme followed by the
                // production host. serviceCode is not used.
                StringBuilder sb = new StringBuilder();
                sb.append(isHttps ? "https://" : "http://");
                if (isTest) {
                    sb.append("gateway.uat.example/restapi/soa2/");
                } else {
                    sb.append("m.travel.example/restapi/soa2/");
                }
                return sb.toString();
            }
        }, new IHttpHeaderFactory() {
            // Created on the first getHttpHeaders() call and returned on every later call, so
            // entries a caller adds to it persist across requests.
            Map<String, String> headers;

            @Override
            public JSONObject getFastJsonHead(Map<String, Object> params) {
                PreferenceManager.getDefaultSharedPreferences(FoundationContextHolder.getContext());
                JSONObject head = new JSONObject();
                // Each entry of params becomes one name/value object in the extension array, in
                // keySet order. For params {a=1, b=2} the head is
                // {extension:[{name:a,value:1},{name:b,value:2}]}. Null or empty params give an
                // empty head.
                if (null != params) {
                    try {
                        if (params.keySet().size() > 0) {
                            JSONArray extensions = new JSONArray();
                            for (String name : params.keySet()) {
                                JSONObject ob = new JSONObject();
                                ob.put("name", name);
                                ob.put("value", params.get(name));
                                extensions.add(ob);
                            }
                            head.put("extension", extensions);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return head;
            }

            @Override
            public Map<String, String> getHttpHeaders() {
                if (null == headers) {
                    headers = new HashMap<String, String>();
                }
                return headers;
            }
        }, new ILoggerFactory() {// this interface is used to show the request log
            @Override
            public void logMonitor(String arg0, Number arg1, HashMap<String, String> arg2) {
                // Monitoring events are discarded.
                return;
            }

            @Override
            public boolean logOpen() {
                // Request logging follows isTest, so it is off while the flag is false.
                return isTest;
            }
        }, isTest);// whether for The debug
    }


    /**
     * 初始化风控登录配置类
     */

    private void initDeviceIndoConfig() {
        // Each getter computes its value on every call instead of caching it, so the current user
        // and location are read when asked.
        CheckLoginConfig.getInstance().setDeviceIndoConfig(new CheckLoginConfig.IDeviceInfoConfigSource() {
            @Override
            public String getOsName() {
                return "android";
            }

            @Override
            public String getClient() {
                // Each getter logs the value through SYLog, then calls the same source again for
                // the return value. The logged and returned values therefore come from two
                // separate reads.
                SYLog.info("device.client", CTLoginConfig.getClientID());
                return CTLoginConfig.getClientID();
            }

            @Override
            public String getAppVer() {
                SYLog.info("device.appVer", AppUtil.getVersionName(FoundationContextHolder.getContext()));
                return AppUtil.getVersionName(FoundationContextHolder.getContext());
            }

            @Override
            public String getOsVer() {
                SYLog.info("device.osVer", DeviceInfoUtil.getRomVersion());
                return DeviceInfoUtil.getRomVersion();
            }


            /**以下几个是获取设备号相关的配置项*/

            /*
             * 获取当前设备的IMEI（idfa）
             *
             * */

            @Override
            public String getIdfa() {
                SYLog.info("device.idfa", DeviceInfoUtil.getTelePhoneIMEI());
                return DeviceInfoUtil.getTelePhoneIMEI();
            }

            /**
             * 当前app获取设备的设备序列号
             *
             * @return
             */
            @Override
            public String getEnvSerialNum() {
                SYLog.info("device.envSerialNum", DeviceInfoUtil.getSerialNum());
                return DeviceInfoUtil.getSerialNum();
            }

            @Override
            public String getEnvAndroidID() {
                SYLog.info("device.envAndroidID", DeviceInfoUtil.getAndroidID());
                return DeviceInfoUtil.getAndroidID();
            }

            @Override
            public String getMac() {
                SYLog.info("device.mac", DeviceInfoUtil.getMacAddress());
                return DeviceInfoUtil.getMacAddress();
            }

            /**
             * 以下几个是获取坐标相关的信息
             *
             * @return
             */
            @Override
            public String getGpsLongitude() {
                // Returns an empty string when ZTConfig.location is null. Otherwise it returns
                // String.valueOf of the double, so 121.47 becomes "121.47".
                String lon = "";
                if (ZTConfig.location != null) {
                    lon = String.valueOf(ZTConfig.location.getLongitude());
                    SYLog.info("device.gpsLongitude", String.valueOf(ZTConfig.location.getLongitude()));
                }
                return lon;
            }

            @Override
            public String getGpsLatitude() {
                // Same rule as longitude, except the value is logged before it is assigned.
                String lat = "";
                if (ZTConfig.location != null) {
                    SYLog.info("device.gpsLatitude", String.valueOf(ZTConfig.location.getLatitude()));
                    lat = String.valueOf(ZTConfig.location.getLatitude());
                }
                return lat;
            }

            @Override
            public String getEnvDeviceName() {
                SYLog.info("device.envDeviceName", DeviceInfoUtil.getDeviceModel());
                return DeviceInfoUtil.getDeviceModel();
            }

            @Override
            public String getUid() {
                /*****uid从携程提供的SDK获取*****/
                SYLog.info("device.uid", CTLoginManager.getInstance().getUserID());
                return CTLoginManager.getInstance().getUserID();
            }

            @Override
            public String getDeviceName() {
                SYLog.info("device.deviceName", DeviceInfoUtil.getDeviceBrand());
                return DeviceInfoUtil.getDeviceBrand();
            }

            @Override
            public String getCarrier() {
                SYLog.info("device.carrier", AppUtil.getCarrierName(FoundationContextHolder.getContext()));
                return AppUtil.getCarrierName(FoundationContextHolder.getContext());
            }

        });
    }


}
