/*
 * A promotional activity offered on a hotel order, exposed through IPreferentialStrategy so it can
 * be handled alongside other kinds of discount. The interface methods map onto the activity's own
 * fields, with the fixed unit "个". equals and hashCode treat two activities as the same when the
 * id, the name ignoring case and the price all agree, so the model can serve as a key in
 * hash-based collections.
 */
package com.zt.hotel.model;

import android.text.TextUtils;

import com.zt.base.interfaces.IPreferentialStrategy;

import java.io.Serializable;

public class HotelPreferentialActivityModel implements IPreferentialStrategy,Serializable {
	private static final long serialVersionUID = 1L;
	private int activityId;
	private String activityName;
	private String activityDetail;
	private double activityPrice;
	private String activityRemark;
	private int defaultFlag;
	private boolean isSelected;
	private int priority;
	public int getActivityId() {
		return activityId;
	}
	public void setActivityId(int activityId) {
		this.activityId = activityId;
	}
	public String getActivityName() {
		return activityName;
	}
	public void setActivityName(String activityName) {
		this.activityName = activityName;
	}
	public String getActivityDetail() {
		return activityDetail;
	}
	public void setActivityDetail(String activityDetail) {
		this.activityDetail = activityDetail;
	}
	public double getActivityPrice() {
		return activityPrice;
	}
	public void setActivityPrice(double activityPrice) {
		this.activityPrice = activityPrice;
	}
	public String getActivityRemark() {
		return activityRemark;
	}
	public void setActivityRemark(String activityRemark) {
		this.activityRemark = activityRemark;
	}
	public int getDefaultFlag() {
		return defaultFlag;
	}
	public void setDefaultFlag(int defaultFlag) {
		this.defaultFlag = defaultFlag;
	}
	public boolean isSelected() {
		return isSelected;
	}
	public void setSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}
	public void setPriority(int priority){
		this.priority = priority;
	}

	public int getPriority() {
		return priority;
	}

	@Override
	public String getIPreferentialName() {
		// Name and label both come from activityName.
		return activityName;
	}

	@Override
	public String getIPreferentialUnit() {
		// When an activity is the default object passed to
		// HotelPreferentialListModel.getDefaultDisplayContent, this unit follows the count, as in
		// "2个可用".
		return "个";
	}

	@Override
	public double getIPreferentialPrice() {
		return activityPrice;
	}

	@Override
	public String getILabelName() {
		return activityName;
	}

	@Override
	public int getIPreferentialPriority() {
		return priority;
	}

	/**
	 * Equal when activityId matches, when the names match ignoring case (an empty name matches only
	 * another empty name) and when the prices are exactly equal as doubles.
	 */
	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;

		HotelPreferentialActivityModel that = (HotelPreferentialActivityModel) o;

		if (activityId != that.activityId) return false;
		if (TextUtils.isEmpty(activityName) ? !TextUtils.isEmpty(that.activityName)
				: !activityName.equalsIgnoreCase(that.activityName))
			return false;
		return activityPrice == that.activityPrice;

	}

	@Override
	public int hashCode() {
		int result = 0;
		if (!TextUtils.isEmpty(activityName)) {
			result = caseInsensitiveHash(activityName);
		}
		// Equal objects agree on all three inputs, so they get the same hash. Example: an empty
		// name, price 10.5 and id 2 give (int) 325.5 + 62 = 387.
		return (int) (result * 31 + 31.0 * activityPrice) + activityId * 31;
	}

	private static int caseInsensitiveHash(String s) {
		int h = 0;
		for (int i = 0; i < s.length(); i++) {
			// Folding each char through upper and then lower case matches the way equalsIgnoreCase
			// compares chars, so names equal ignoring case hash the same: "Ab" and "aB" both give
			// 31*97 + 98 = 3105.
			h = 31 * h + Character.toLowerCase(Character.toUpperCase(s.charAt(i)));
		}
		return h;
	}
}
