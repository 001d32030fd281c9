/*
 * A membership card that gives a discount on a hotel order, exposed through IPreferentialStrategy
 * with the unit "张" so it can be shown beside activities and coupons. Name and label come from
 * cardName, and the price comes from discountPrice. equals and hashCode treat cards with the same
 * level, the same name ignoring case and the same exact discount as one card.
 */
package com.zt.hotel.model;

import android.text.TextUtils;

import com.zt.base.interfaces.IPreferentialStrategy;

import java.io.Serializable;
import java.util.Locale;

/**
 * 描述：会员卡数据
 */
public class HotelVipCardModel implements IPreferentialStrategy,Serializable {
	private static final long serialVersionUID = 1L;
	private String cardName;
	private double discountPrice;
	private int defaultFlag;
	private int priority;
	private int level;
	public void setPriority(int priority){
		this.priority = priority;
	}

	public int getPriority() {
		return priority;
	}

	public String getCardName() {
		return cardName;
	}
	public void setCardName(String cardName) {
		this.cardName = cardName;
	}
	public double getDiscountPrice() {
		return discountPrice;
	}
	public void setDiscountPrice(double discountPrice) {
		this.discountPrice = discountPrice;
	}
	public int getDefaultFlag() {
		return defaultFlag;
	}
	public void setDefaultFlag(int defaultFlag) {
		this.defaultFlag = defaultFlag;
	}

	@Override
	public String getIPreferentialName() {
		return cardName;
	}

	@Override
	public String getIPreferentialUnit() {
		return "张";
	}

	@Override
	public double getIPreferentialPrice() {
		return discountPrice;
	}

	@Override
	public String getILabelName() {
		return cardName;
	}

	@Override
	public int getIPreferentialPriority() {
		return priority;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	/**
	 * Equal when the levels match, when the card names match ignoring case (or are both
	 * empty) and when discountPrice is exactly equal as a double.
	 */
	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;

		HotelVipCardModel that = (HotelVipCardModel) o;

		if (level != that.level) return false;
		if (TextUtils.isEmpty(cardName) ? !TextUtils.isEmpty(that.cardName) : !cardName.equalsIgnoreCase(that.cardName))
			return false;
		return discountPrice == that.discountPrice;

	}

	@Override
	public int hashCode() {
		int result = 0;
		if (!TextUtils.isEmpty(cardName)) {
			// Lowercasing with Locale.ROOT keeps the hash independent of the device language.
			// Example: a null name, discount 20.0 and level 2 give (int) 620.0 + 62 = 682.
			result = cardName.toLowerCase(Locale.ROOT).hashCode();
		}
		return (int) (result * 31 + 31.0 * discountPrice) + level * 31;
	}
	
}
