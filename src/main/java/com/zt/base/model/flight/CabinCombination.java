package com.zt.base.model.flight;

import java.io.Serializable;
import java.util.List;

/**
 * 舱位组合model
 * 
 */
public class CabinCombination implements Serializable{
    
    /**
     * Kept fixed so Java serialization tolerates added or removed fields instead of rejecting
     * older streams.
     */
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
        // Exact class match, so a subclass instance never equals a CabinCombination.
        if (o == null || getClass() != o.getClass()) return false;

        CabinCombination that = (CabinCombination) o;

        if (cabins != null && that.cabins != null && cabins.size() == that.cabins.size()) {
            if (cabins.size() != that.cabins.size()) return false;
            // Cabins are compared by position on product code, so the same codes in another order
            // do not match.
            for (int i = 0; i < cabins.size(); i++) {
                if (!cabins.get(i).getProductCode().equals(that.cabins.get(i).getProductCode())) return false;
            }
        }
        return true;
    }

    @Override
    public int hashCode() {
        int result = inventoryRemark != null ? inventoryRemark.hashCode() : 0;
        result = 31 * result + (cabinName != null ? cabinName.hashCode() : 0);
        long temp = Double.doubleToLongBits(combinationPrice);
        // Folds the 64 bits of the price into an int; for example 1.0 is 0x3FF0000000000000,
        // giving 0x3FF00000.
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        // cabins contributes through List.hashCode, which depends on element order and each
        // element's hashCode.
        result = 31 * result + (cabins != null ? cabins.hashCode() : 0);
        return result;
    }
}
