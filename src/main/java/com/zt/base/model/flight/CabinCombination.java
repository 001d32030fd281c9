/*
 * Serializable model for one cabin combination with a name, a remark, a list of cabins and adult,
 * child and baby prices. Equality and hashing look only at the cabins list, compared element by
 * element through each cabin's product code in order. Two combinations with different prices or
 * names but the same product codes are therefore equal and hash alike.
 */
package com.zt.base.model.flight;

import java.io.Serializable;
import java.util.List;
import java.util.Objects;

/**
 * 舱位组合model
 * 
 */
public class CabinCombination implements Serializable{
    
    private static final long serialVersionUID = 1L;
    //推荐去返类型
    private String inventoryRemark;
	//舱位名称
	private String cabinName;
	//舱位
	private List<CabinSimpleModel> cabins;
	//成人价格
	private double combinationPrice;
	//儿童价格
	private double combinationChildPrice;
	//婴儿价格
	private double combinationBabyPrice;

    public String getInventoryRemark() {
        return inventoryRemark;
    }

    public void setInventoryRemark(String inventoryRemark) {
        this.inventoryRemark = inventoryRemark;
    }

    public String getCabinName() {
		return cabinName;
	}
	public void setCabinName(String cabinName) {
		this.cabinName = cabinName;
	}
	public List<CabinSimpleModel> getCabins() {
		return cabins;
	}
	public void setCabins(List<CabinSimpleModel> cabins) {
		this.cabins = cabins;
	}
	public double getCombinationPrice() {
		return combinationPrice;
	}
	public void setCombinationPrice(double combinationPrice) {
		this.combinationPrice = combinationPrice;
	}
	public double getCombinationChildPrice() {
		return combinationChildPrice;
	}
	public void setCombinationChildPrice(double combinationChildPrice) {
		this.combinationChildPrice = combinationChildPrice;
	}
	public double getCombinationBabyPrice() {
		return combinationBabyPrice;
	}
	public void setCombinationBabyPrice(double combinationBabyPrice) {
		this.combinationBabyPrice = combinationBabyPrice;
	}


    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        CabinCombination that = (CabinCombination) o;

        // If either list is null, the two are equal only when both are null; a null list against
        // an empty list is unequal.
        if (cabins == null || that.cabins == null) return cabins == that.cabins;
        if (cabins != null && that.cabins != null) {
            // Lists of different lengths are unequal; lists of the same length are compared by
            // product code position by position, so order matters and [A,B] differs from [B,A].
            if (cabins.size() != that.cabins.size()) return false;
            for (int i = 0; i < cabins.size(); i++) {
                if (!cabins.get(i).getProductCode().equals(that.cabins.get(i).getProductCode())) return false;
            }
        }
        return true;
    }

    @Override
    public int hashCode() {
        int result = 0;
        // cabins contributes through each element's product code, in order, matching equals.
        if (cabins != null) {
            for (CabinSimpleModel cabin : cabins) {
                // Objects.hashCode turns a null product code into 0; codes "A" then "B" give 31 *
                // "A".hashCode() + "B".hashCode(), and a null or empty list gives 0.
                result = 31 * result + Objects.hashCode(cabin.getProductCode());
            }
        }
        return result;
    }
}
