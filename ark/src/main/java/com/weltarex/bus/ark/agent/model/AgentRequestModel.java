/*
 * Plain holder for a request: two string-keyed maps (swapInfo, params) and a ResponseData; each
 * getter returns the stored reference as it is, and nothing is checked or copied.
 */
package com.weltarex.bus.ark.agent.model;

import java.util.HashMap;

public class AgentRequestModel {
	private HashMap<String,Object> swapInfo;
	private ResponseData responseData;
	private HashMap<String,Object> params;
	public HashMap<String,Object> getSwapInfo(){
		return swapInfo;
	}
	
	public void setSwapInfo(HashMap<String,Object> value){
		this.swapInfo=value;
	}
	
	public ResponseData getResponseData(){
		return responseData;
	}
	
	public void setResponseData(ResponseData value){
		this.responseData=value;
	}
	
	public HashMap<String,Object> getParams(){
		return params;
	}
	
	public void setParams(HashMap<String,Object> value){
		this.params=value;
	}
}
