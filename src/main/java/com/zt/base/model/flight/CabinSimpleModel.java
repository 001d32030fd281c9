/*
 * Describes one bookable cabin on a flight: its code and name, inventory, adult, child and infant
 * prices, discount, product and vendor details, grab data, refund and reschedule remarks, and
 * member price info. Apart from plain accessors, it defines value equality over a chosen subset of
 * fields: price, vendor type and name, source icon, cabin code and name, product code and type,
 * grab type, and booking info. Inventory, remarks, child and infant prices and the hidden flag do
 * not affect equality. hashCode uses only cabinCode, price, productCode, productType and
 * vendorName, all of which equals also compares, so equal cabins always share a hash.
 */
package com.zt.base.model.flight;

import java.io.Serializable;

public class CabinSimpleModel implements Serializable {
	private static final long serialVersionUID = -5483184688123237997L;

	/**政企舱位类型 : 中旅*/
	public final static int VENDOR_TYPE_ZL = 1;
	/**政企舱位类型 : 中信*/
	public final static int VENDOR_TYPE_ZXTY = 2;
	/**舱位代码*/
	private String cabinCode;
	/**舱位名称*/
	private String cabinName;
	/**经济舱*/
	private boolean isEconomy;
	/**余票数*/
	private int inventory;
	/**余票信息*/
	private String inventoryRemark;
	/**中转舱位*/
	private boolean isAllowTransfer;
	/**
	 * Plain-text remark. The structured form is rescheduleRefundRemarkV2, and the two are set
	 * independently.
	 */
	private String rescheduleRefundRemark;
	private String rescheduleRefundAbstract;
	private String rescheduleRefundAbstractV2;
	//是否有儿童票
	private boolean hasChildTicket;
	//是否有婴儿票
	private boolean hasBabyTicket;
	/**单成人价格*/
	private double price;
	/**
	 * Neither childPrice nor babyPrice takes part in equals, hashCode or toString.
	 */
	private double childPrice;
	private double babyPrice;
	/**折扣*/
	private String discount;
	/**产品编号*/
	private String productCode;
	/**产品类型*/
	private String productType;
	/**
	 * Compared in equals through QunarBookingInfo's own equals, but left out of hashCode.
	 */
	private QunarBookingInfo qunarBookingInfo;
	/**
	 * Compared in equals but not hashed, which is allowed because hashCode only needs a subset of
	 * the compared fields.
	 */
	private int vendorType;
	private String vendorName;
	/**是否隐藏*/
	private boolean isHidden;
	/**adt折扣说明*/
	private String policyRemark;
	/**抢单综合信息*/
	private FlightGrabInfo grabInfo;
	/**抢单金额*/
	private double grabprice;
	/**舱类型*/
	private int grabType;
	/**退改签信息(结构化)*/
	private RescheduleRefundRemarkItem rescheduleRefundRemarkV2 ;
	/**舱位等级*/
	private String cabinSourceIcon;
	/**舱位等级说明*/
	private String cabinSourceDesc;
	/** 会员价信息 */
	private VipMemberPriceInfo memberPriceInfo ;

	/**
	 * The getter is isHidden but the setter is setIsHidden; any code that maps properties by name
	 * sees these two under different names.
	 */
	public boolean isHidden() {
		return isHidden;
	}

	public void setIsHidden(boolean isHidden) {
		this.isHidden = isHidden;
	}

	public String getPolicyRemark() {
		return policyRemark;
	}

	public void setPolicyRemark(String policyRemark) {
		this.policyRemark = policyRemark;
	}

	public String getCabinSourceIcon() {
		return cabinSourceIcon;
	}

	public void setCabinSourceIcon(String cabinSourceIcon) {
		this.cabinSourceIcon = cabinSourceIcon;
	}

	public String getCabinSourceDesc() {
		return cabinSourceDesc;
	}

	public void setCabinSourceDesc(String cabinSourceDesc) {
		this.cabinSourceDesc = cabinSourceDesc;
	}

	public String getCabinCode() {
		return cabinCode;
	}

	public void setCabinCode(String cabinCode) {
		this.cabinCode = cabinCode;
	}

	public String getCabinName() {
		return cabinName;
	}

	public void setCabinName(String cabinName) {
		this.cabinName = cabinName;
	}

	public boolean isEconomy() {
		return isEconomy;
	}

	public void setIsEconomy(boolean isEconomy) {
		this.isEconomy = isEconomy;
	}

	public int getInventory() {
		return inventory;
	}

	public void setInventory(int inventory) {
		this.inventory = inventory;
	}

	public boolean isAllowTransfer() {
		return isAllowTransfer;
	}

	public void setIsAllowTransfer(boolean isAllowTransfer) {
		this.isAllowTransfer = isAllowTransfer;
	}

	public String getRescheduleRefundRemark() {
		return rescheduleRefundRemark;
	}

	public void setRescheduleRefundRemark(String rescheduleRefundRemark) {
		this.rescheduleRefundRemark = rescheduleRefundRemark;
	}

	public String getRescheduleRefundAbstract() {
		return rescheduleRefundAbstract;
	}

	public void setRescheduleRefundAbstract(String rescheduleRefundAbstract) {
		this.rescheduleRefundAbstract = rescheduleRefundAbstract;
	}

	public String getRescheduleRefundAbstractV2() {
		return rescheduleRefundAbstractV2;
	}

	public void setRescheduleRefundAbstractV2(String rescheduleRefundAbstractV2) {
		this.rescheduleRefundAbstractV2 = rescheduleRefundAbstractV2;
	}

	public boolean isHasChildTicket() {
		return hasChildTicket;
	}

	public void setHasChildTicket(boolean hasChildTicket) {
		this.hasChildTicket = hasChildTicket;
	}

	public boolean isHasBabyTicket() {
		return hasBabyTicket;
	}

	public void setHasBabyTicket(boolean hasBabyTicket) {
		this.hasBabyTicket = hasBabyTicket;
	}

	public double getPrice() {
		return price;
	}

	public void setPrice(double price) {
		this.price = price;
	}

	public double getChildPrice() {
		return childPrice;
	}

	public void setChildPrice(double childPrice) {
		this.childPrice = childPrice;
	}

	public double getBabyPrice() {
		return babyPrice;
	}

	public void setBabyPrice(double babyPrice) {
		this.babyPrice = babyPrice;
	}

	public String getDiscount() {
		return discount;
	}

	public void setDiscount(String discount) {
		this.discount = discount;
	}

	public String getProductCode() {
		return productCode;
	}

	public void setProductCode(String productCode) {
		this.productCode = productCode;
	}

	@Override
	public String toString() {
		// Lists only part of the state; vendor, grab, child and infant price, and member fields
		// don't appear.
		return "CabinSimple [cabinCode=" + cabinCode + ", cabinName="
				+ cabinName + ", isEconomy=" + isEconomy + ", inventory="
				+ inventory + ", isAllowTransfer=" + isAllowTransfer
				+ ", rescheduleRefundRemark=" + rescheduleRefundRemark
				+ ", rescheduleRefundAbstract=" + rescheduleRefundAbstract
				+ ", hasChildTicket=" + hasChildTicket + ", hasBabyTicket="
				+ hasBabyTicket + ", price=" + price + ", discount=" + discount
				+ ", productCode=" + productCode
				+ "]";
	}

	public String getProductType() {
		return productType;
	}

	public void setProductType(String productType) {
		this.productType = productType;
	}

	public String getInventoryRemark() {
		return inventoryRemark;
	}

	public void setInventoryRemark(String inventoryRemark) {
		this.inventoryRemark = inventoryRemark;
	}

	public String getVendorName() {
		return vendorName;
	}

	public int getVendorType() {
		return vendorType;
	}

	public void setVendorType(int vendorType) {
		this.vendorType = vendorType;
	}

	public void setVendorName(String vendorName) {
		this.vendorName = vendorName;
	}

	public QunarBookingInfo getQunarBookingInfo() {
		return qunarBookingInfo;
	}

	public void setQunarBookingInfo(QunarBookingInfo qunarBookingInfo) {
		this.qunarBookingInfo = qunarBookingInfo;
	}

	public double getGrabprice() {
		return grabprice;
	}

	public void setGrabprice(double grabprice) {
		this.grabprice = grabprice;
	}

	public int getGrabType() {
		return grabType;
	}

	public void setGrabType(int grabType) {
		this.grabType = grabType;
	}

	public FlightGrabInfo getGrabInfo() {
		return grabInfo;
	}

	public void setGrabInfo(FlightGrabInfo grabInfo) {
		this.grabInfo = grabInfo;
	}

	public RescheduleRefundRemarkItem getRescheduleRefundRemarkV2() {
		return rescheduleRefundRemarkV2;
	}

	public void setRescheduleRefundRemarkV2(RescheduleRefundRemarkItem rescheduleRefundRemarkV2) {
		this.rescheduleRefundRemarkV2 = rescheduleRefundRemarkV2;
	}

	public VipMemberPriceInfo getMemberPriceInfo() {
		return memberPriceInfo;
	}

	public void setMemberPriceInfo(VipMemberPriceInfo memberPriceInfo) {
		this.memberPriceInfo = memberPriceInfo;
	}

	@Override
	public boolean equals(Object o) {
		// Same-reference shortcut; the getClass check below makes subclasses never equal to this
		// class.
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;

		CabinSimpleModel that = (CabinSimpleModel) o;

		// Double.compare, unlike ==, treats NaN as equal to NaN and 0.0 as different from -0.0,
		// which matches the doubleToLongBits hashing below.
		if (Double.compare(that.price, price) != 0) return false;
		if (vendorType != that.vendorType) return false;
		// Each reference field is null-safe: two nulls count as equal, and null versus non-null
		// counts as unequal.
		if (cabinSourceIcon != null ? !cabinSourceIcon.equals(that.cabinSourceIcon) : that.cabinSourceIcon != null)
			return false;
		if (cabinCode != null ? !cabinCode.equals(that.cabinCode) : that.cabinCode != null) return false;
		if (cabinName != null ? !cabinName.equals(that.cabinName) : that.cabinName != null) return false;
		if (productCode != null ? !productCode.equals(that.productCode) : that.productCode != null) return false;
		if (productType != null ? !productType.equals(that.productType) : that.productType != null) return false;
		if (vendorName != null ? !vendorName.equals(that.vendorName) : that.vendorName != null) return false;
		if (grabType != that.grabType) return false;
		// Delegates to QunarBookingInfo.equals, so the result follows whatever equality that class
		// defines.
		if (qunarBookingInfo != null ? !qunarBookingInfo.equals(that.qunarBookingInfo) : that.qunarBookingInfo != null)
			return false;
		return true;
	}

	@Override
	public int hashCode() {
		int result;
		long temp;
		// Standard 31-multiplier hash over a subset of the fields compared in equals; adding a
		// field here that equals ignores would break the equals/hashCode contract.
		result = cabinCode != null ? cabinCode.hashCode() : 0;
		// The 64 bits of price are folded into an int by XORing the high and low halves, the same
		// folding that Double.hashCode uses.
		temp = Double.doubleToLongBits(price);
		result = 31 * result + (int) (temp ^ (temp >>> 32));
		result = 31 * result + (productCode != null ? productCode.hashCode() : 0);
		result = 31 * result + (productType != null ? productType.hashCode() : 0);
		result = 31 * result + (vendorName != null ? vendorName.hashCode() : 0);
		return result;
	}
}
