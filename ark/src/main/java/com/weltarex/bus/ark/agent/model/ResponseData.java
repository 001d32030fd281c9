/*
 * Holds one response as four fields: a string code, a body, a header map and a data string;
 * getDataStr and setDataStr read and write the datastr field, and nothing is parsed or validated.
 */
package com.weltarex.bus.ark.agent.model;

import java.util.HashMap;

public class ResponseData {
	private String code;
	private String body;
	private HashMap<String,String> header;
	private String datastr;
	
	public String getCode(){
		return code;
	}
	
	public void setCode(String value){
		this.code=value;
	}
	
	public String getBody(){
		return body;
	}
	
	public void setBody(String value){
		this.body=value;
	}
	
	public HashMap<String,String> getHeader(){
		return header;
	}
	
	public void setHeader(HashMap<String,String> value){
		this.header=value;
	}
	
	public String getDataStr(){
		return datastr;
	}
	
	public void setDataStr(String value){
		this.datastr=value;
	}
}
