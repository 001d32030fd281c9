/*
 * Flight-specific mail delivery form built on the shared delivery input screen. It supplies its
 * own page ids and a remark read from config "flightDeliveryDesc". After the base class saves the
 * receiver fields, it stores them again, plus the area model as JSON, under flight-specific
 * preference keys.
 */
package com.zt.flight.activity;

import android.os.Bundle;

import com.zt.base.activity.ZTDeliveryInputActivity;
import com.zt.base.config.ZTConfig;
import com.zt.base.helper.SharedPreferencesHelper;
import com.zt.base.utils.JsonTools;

/**
 * 机票邮寄信息填写页面
 */
public class FlightDeliveryInputActivity extends ZTDeliveryInputActivity{
	 
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
    }
    
    @Override
    protected String zxGeneratePageId() {
        return "10320674549";
    }

    @Override
    protected String tyGeneratePageId() {
        return "10320674577";
    }
    
    @Override
    protected void setRemark() {
        super.setRemark();
        String remark = ZTConfig.getString("flightDeliveryDesc", "");
        txt_delivery_desc.setText(remark);
    }
    
    @Override
    protected void saveDeliveryInfo(String receiverName, String receiverCity,
    		String receiverDetail) {
    	super.saveDeliveryInfo(receiverName, receiverCity, receiverDetail);
    	
    	// Without an area model the city is stored exactly as passed.
    	if(areaModel != null) {
    		SharedPreferencesHelper.setString("area_model_flight", JsonTools.getJsonString(areaModel));
    		String[] namelist = areaModel.getNames().split(",");
    		// For a municipality the first two names repeat, so the city becomes the second name
    		// followed by the third; names "A,A,B" give "AB".
    		if(namelist.length>2 && namelist[0].equals(namelist[1])){//当为直辖市
    			receiverCity = namelist[1] + namelist[2];
    		}
    	}
    	SharedPreferencesHelper.setString("delivery_receiver_name_flight", receiverName);
    	SharedPreferencesHelper.setString("delivery_receiver_city_flight", receiverCity);
    	SharedPreferencesHelper.setString("delivery_receiver_detail_flight", receiverDetail);
    }
}
