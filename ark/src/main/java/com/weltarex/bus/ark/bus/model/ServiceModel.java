/*
 * Holds one service entry of a bus run as a serializable name, int amount and int flag, passed
 * through unchanged; unset ints read as 0.
 */
package com.weltarex.bus.ark.bus.model;

import java.io.Serializable;

public class ServiceModel implements Serializable {

	private static final long serialVersionUID = 1L;
	
	private String name;
	private int amount;
	private int flag;
	
	public int getAmount() {
		return amount;
	}
	public int getFlag() {
		return flag;
	}
	public String getName() {
		return name;
	}
	public void setAmount(int amount) {
		this.amount = amount;
	}
	public void setFlag(int flag) {
		this.flag = flag;
	}
	public void setName(String name) {
		this.name = name;
	}
	
}
