/*
 * Holds a recommendation count and a list of recommended flight items, and computes the lowest
 * price among those items.
 */
package com.zt.base.model.flight;

import com.zt.base.utils.PubFun;

import java.io.Serializable;
import java.util.List;

public class FlightRecommendRoute implements Serializable {

    private static final long serialVersionUID = 1L;
    private int recommendCount;
    private List<FlightRecommendItem> recommendList;

    /**
     * Returns 0 when PubFun.isEmpty reports the list empty. Because 0 also means "nothing found
     * yet", an item priced 0 is overwritten by the next item: prices 0, 300, 200 give 300 and then
     * 200.
     */
    public double getLowestPrice(){
        double result=0;
        if(!PubFun.isEmpty(recommendList)){
            for(FlightRecommendItem item:recommendList){
                if(result==0){
                    result=item.getPrice();
                }else if(item.getPrice()<result){
                    result=item.getPrice();
                }
            }
        }
        return result;
    }

    public int getRecommendCount() {
        return recommendCount;
    }

    public void setRecommendCount(int recommendCount) {
        this.recommendCount = recommendCount;
    }

    public List<FlightRecommendItem> getRecommendList() {
        return recommendList;
    }

    public void setRecommendList(List<FlightRecommendItem> recommendList) {
        this.recommendList = recommendList;
    }

}
