/*
 * Records one custom analytics event, optionally with a single value, in both MobclickAgent and
 * CtripLoginActionLogUtil.
 */
package com.zt.base.utils;

import android.content.Context;
import android.text.TextUtils;

import com.umeng.analytics.MobclickAgent;

import ctrip.business.login.util.CtripLoginActionLogUtil;

import java.util.HashMap;
import java.util.Map;

public class UmengShareUtil {
    /**
     *
     * @param context
     * @param EventId
     * @param value
     * 友盟自定义事件统计
     */
    public static  void addUmentEventWatch(Context context,String EventId,String value) {
    	// A null EventId throws at replaceAll and is caught there, so nothing is recorded.
    	try {
    	    // Spaces are stripped for MobclickAgent and for the final logCode, but the map-based
    	    // logCode uses the raw id. EventId "a b" with value "3" sends "ab" with {value=3},
    	    // then logCode("c_a b", {value=3}), then logCode("c_ab").
    	    String eventId=EventId.replaceAll(" ", "");
    	    if(!TextUtils.isEmpty(value)){
                HashMap<String, String> map = new HashMap<>();
                map.put("value", value);
                MobclickAgent.onEvent(context, eventId, map);

                Map<String,Object> valueMap  = new HashMap<String, Object>();
                valueMap.put("value",value) ;
                logCode("c_" + EventId, valueMap) ;
            }else{
                MobclickAgent.onEvent(context, eventId);
                logCode("c_" + EventId, null) ;
            }
            //部分码点为携程码点规则 增加码点调用
            CtripLoginActionLogUtil.logCode("c_" + eventId);
		} catch (Exception e) {
        }
    }

    public static  void addUmentEventWatch(Context context,String EventId) {
        // The empty string takes the no-value branch, because TextUtils.isEmpty treats "" as
        // empty.
        addUmentEventWatch(context,EventId, "");
    }

    public static void logCode(String code, Map<String, Object> map) {
        CtripLoginActionLogUtil.logCode(code, map);
    }
}
