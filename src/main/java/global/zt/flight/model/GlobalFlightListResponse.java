/*
 * Holds one flight-list search result: three product lists (transfer-date preference, main and
 * transfer recommendation), the search token, partition settings and coupon info. getLowPrice
 * finds the smallest positive average sale price within each list through getMinAvgSalePrice, then
 * takes the smallest nonzero value across the three. The size, emptiness and airline-name lookups
 * treat a null list as empty.
 */
package global.zt.flight.model;

import com.alibaba.fastjson.annotation.JSONField;
import com.zt.base.model.flight.FlightUserCouponInfo;
import com.zt.base.utils.PubFun;

import java.io.Serializable;
import java.util.List;

/**
 * 
 * 国际机票列表
 * 
 *
 */
public class GlobalFlightListResponse implements Serializable{
	private static final long serialVersionUID = 1L;
	
	/**
	 * 通过查询条件返回的唯一 token
	 */
	private String searchCriteriaToken;
	/**
	 * 中转日期偏好产品集合
	 */
	private List<GlobalFlightGroup> transferPreferenceProductList;
	/**
	 * 产品列表
	 */
	private List<GlobalFlightGroup> productGroupList;
	/**
	 * 中转推荐产品集合
	 */
	private List<GlobalFlightGroup> transferRecommendProductList;
	/**
	 * 分区查询设置
	 */
	private PartitionSearchRate partitionSearchRateInfo;
	private FlightUserCouponInfo userCouponInfo;
	
	public FlightUserCouponInfo getUserCouponInfo() {
		return userCouponInfo;
	}
	public void setUserCouponInfo(FlightUserCouponInfo userCouponInfo) {
		this.userCouponInfo = userCouponInfo;
	}
	public boolean isFlightListEmpty(){
		// True only when all three lists are empty.
		return  PubFun.isEmpty(transferPreferenceProductList) && PubFun.isEmpty(productGroupList) && PubFun.isEmpty(transferRecommendProductList);
	}

	/**
	 * 获取最低价格，价格为 0 的列表不参与比较
	 */
	public int getLowPrice() {
		// Worked case: B = 500, C = 0, D = 450. C is below B but is 0, so C becomes 500. Then 500
		// is not below 450 and D is nonzero, so C becomes 450, which is returned. If all three are
		// zero, the result is 0.
		double priceB = getMinAvgSalePrice(transferPreferenceProductList);
		double priceC = getMinAvgSalePrice(productGroupList);
		double priceD = getMinAvgSalePrice(transferRecommendProductList);

		if (priceC < priceB) {
			priceC = priceC == 0 ? priceB : priceC;
		} else {
			priceC = priceB == 0 ? priceC : priceB;
		}

		if (priceC < priceD) {
			priceC = priceC == 0 ? priceD : priceC;
		} else {
			priceC = priceD == 0 ? priceC : priceD;
		}

		return (int) priceC;
	}

	/**
	 * 获取列表中最低的平均销售价格，没有有效价格时返回 0
	 */
	private int getMinAvgSalePrice(List<GlobalFlightGroup> list) {
		// -1 marks that no price has been seen yet, so the first positive price seeds the minimum. Every
		// group needs non-null policyInfo.
		double price = -1;
		if (list != null) {
			int size = list.size();
			for (int i = 0; i < size; i++) {
				double innerFee = list.get(i).getPolicyInfo().getAvgSalePrice();
				// A fee of zero or less is skipped. A lower fee replaces the current minimum;
				// otherwise a still-unset minimum takes the fee. Fees 0, 800, 600 step through -1,
				// 800, 600.
				price = innerFee <= 0 ? price : price > innerFee ? innerFee : price == -1 ? innerFee : price;
			}
		}
		// The cast truncates toward zero, so 599.9 becomes 599; with no positive fee the result is
		// 0.
		return price > 0 ? (int) price : 0;
	}


	public int getFlightListSize(){
		// A null list adds 0 to the count.
		int listSize = (transferPreferenceProductList!= null ? transferPreferenceProductList.size():0)+(productGroupList!= null ? productGroupList.size():0)+(transferRecommendProductList!= null ? transferRecommendProductList.size():0);
		return listSize;
	}
	public String getSearchCriteriaToken() {
		return searchCriteriaToken;
	}
	public void setSearchCriteriaToken(String searchCriteriaToken) {
		this.searchCriteriaToken = searchCriteriaToken;
	}
	public List<GlobalFlightGroup> getProductGroupList() {
		return productGroupList;
	}
	public void setProductGroupList(List<GlobalFlightGroup> productGroupList) {
		this.productGroupList = productGroupList;
	}
	public List<GlobalFlightGroup> getTransferPreferenceProductList() {
		return transferPreferenceProductList;
	}
	public void setTransferPreferenceProductList(
			List<GlobalFlightGroup> transferPreferenceProductList) {
		this.transferPreferenceProductList = transferPreferenceProductList;
	}
	/** The transfer-date preference products, as the list's filter (GlobalFlightFilterDialog) names them. */
	@JSONField(serialize = false)
	public List<GlobalFlightGroup> getSpecialProductList() {
		return transferPreferenceProductList;
	}

	/** The name that the trips give the airline of this code, null when no trip flies it. */
	public String getAirlineFullNameByCode(String code) {
		// Searches the preference, main and recommendation lists in that order and returns the
		// first match. It compares code with the airline code of each group's first flight. The
		// result comes from getAirlineName, which is that flight's short name. code must be
		// non-null.
		for (List<GlobalFlightGroup> list : new List[]{transferPreferenceProductList, productGroupList, transferRecommendProductList}) {
			for (int i = 0; list != null && i < list.size(); i++) {
				GlobalFlightGroup group = list.get(i);
				if (!PubFun.isEmpty(group.getFlightList()) && group.getFlightList().get(0).getBasicInfo() != null
						&& code.equals(group.getFlightList().get(0).getBasicInfo().getAirlineCode())) {
					return group.getAirlineName();
				}
			}
		}
		return null;
	}
	public List<GlobalFlightGroup> getTransferRecommendProductList() {
		return transferRecommendProductList;
	}
	public void setTransferRecommendProductList(
			List<GlobalFlightGroup> transferRecommendProductList) {
		this.transferRecommendProductList = transferRecommendProductList;
	}


	public PartitionSearchRate getPartitionSearchRateInfo() {
		return partitionSearchRateInfo;
	}

	public void setPartitionSearchRateInfo(PartitionSearchRate partitionSearchRateInfo) {
		this.partitionSearchRateInfo = partitionSearchRateInfo;
	}
}
