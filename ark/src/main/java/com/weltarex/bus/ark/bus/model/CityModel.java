/*
 * Describes one city for selection: its name, full and short pinyin, index key, grade, sort weight
 * and a selected flag, each reached through a plain getter and setter.
 */
package com.weltarex.bus.ark.bus.model;

import java.io.Serializable;

public class CityModel implements Serializable {

	private static final long serialVersionUID = 1L;
	
	/**
	 * An int weight with no ordering logic here; callers sort on it themselves, and cities never
	 * given a weight all share 0.
	 */
	private int citySort;         // 城市权重排序
	private String grade;         // 城市等级
	private String indexKey;      // 城市索引
	private String name;          // 城市名称
	private String pinyin;        // 全拼
	private String shortPinyin;   // 简拼
	/**
	 * Kept on the model itself, so a selection travels with the object, including through
	 * serialization; it defaults to false.
	 */
	private boolean isSelected;   // 是否选中
	
	public int getCitySort() {
		return citySort;
	}
	public String getGrade() {
		return grade;
	}
	public String getIndexKey() {
		return indexKey;
	}
	public String getName() {
		return name;
	}
	public String getPinyin() {
		return pinyin;
	}
	public String getShortPinyin() {
		return shortPinyin;
	}
	public boolean isSelected() {
		return isSelected;
	}
	public void setCitySort(int citySort) {
		this.citySort = citySort;
	}
	public void setGrade(String grade) {
		this.grade = grade;
	}
	public void setIndexKey(String indexKey) {
		this.indexKey = indexKey;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setPinyin(String pinyin) {
		this.pinyin = pinyin;
	}
	public void setSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}
	public void setShortPinyin(String shortPinyin) {
		this.shortPinyin = shortPinyin;
	}
	
	
}
