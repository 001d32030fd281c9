/*
 * Builds brand filter data from a JSON object. setData turns the brandList array into filter
 * nodes, keeps all of them in barandList, fills chainDisplayBrandList up to limitCount, and wraps
 * the full list in brandData under one all-brands node with id 3. getData returns the stored JSON,
 * rebuilding it from dataStr when the reference is null.
 */
package com.zt.hotel.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class HotelBrandModel {
    private List<HotelFilterNode> barandList;//所有品牌列表
    private List<HotelFilterNode> chainDisplayBrandList=new ArrayList<>();// 界面展示快捷品牌
    private HotelFilterGroup brandData=new HotelFilterGroup();
    private int limitCount;//0表示全部展示
    private String dataStr;
    private JSONObject data;

    public HotelBrandModel() {
        barandList = new ArrayList<>();
    }

    public void setData(JSONObject data) {
        // data must not be null: toString runs before the try block, so a null argument throws
        // NullPointerException out of this method.
        this.data = data;
        this.dataStr = data.toString();
        // Fresh lists replace the old ones, so lists taken earlier from the getters keep their old
        // contents; brandData itself is reused and only has its fields overwritten.
        barandList = new ArrayList<>();
        chainDisplayBrandList = new ArrayList<>();

        try {
            limitCount = getData().optInt("limitCount");//0表示全部展示,大于0时最多展示limitCount个

            brandData.setTitle(getData().optString("title"));
            brandData.setType(HotelFilterGroup.FILTER_TYPE_BRAND);
            JSONArray brandList = getData().optJSONArray("brandList");
            if (null != brandList) {
                int brandCount = brandList.length();
                for (int i = 0; i < brandCount; i++) {
                    JSONObject brand = brandList.getJSONObject(i);
                    if (null != brand) {
                        HotelFilterNode filterNode = new HotelFilterNode();
                        filterNode.setId(brand.optInt("id"));
                        filterNode.setName(brand.optString("name"));
                        filterNode.setType(brand.optInt("parent"));
                        filterNode.setExtra(brand.optInt("biz"));
                        barandList.add(filterNode);
                        // Example: with limitCount 2 and five brands, barandList gets all five and
                        // the display list the first two; with 0 it gets all five; a negative
                        // value adds none.
                        if(limitCount==0){
                            chainDisplayBrandList.add(filterNode);
                        }else if(limitCount>0) {
                            if (chainDisplayBrandList.size() < limitCount) {
                                chainDisplayBrandList.add(filterNode);
                            }
                        }
                    }
                }
            }

            List<HotelFilterNode> itemList = new ArrayList<>();//所有品牌
            HotelFilterNode node = new HotelFilterNode();
            node.setName("全部品牌");
            node.setId(3);
            node.setItemList(barandList);
            itemList.add(node);
            brandData.setItemList(itemList);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public JSONObject getData() {
        // If building from dataStr fails for any reason, an empty JSON object is used instead, so
        // this never returns null.
        if(data == null){
            try {
                data = new JSONObject(dataStr);
            }catch (Exception e){
                data = new JSONObject();
            }
        }
        return data;
    }

    public List<HotelFilterNode> getChainDisplayBrandList() {
        return chainDisplayBrandList;
    }

    public HotelFilterGroup getBrandData() {
        return brandData;
    }

    public int getLimitCount() {
        return limitCount;
    }

    public List<HotelFilterNode> getBarandList() {
        return barandList;
    }

    public void setChainDisplayBrandList(List<HotelFilterNode> chainDisplayBrandList) {
        this.chainDisplayBrandList = chainDisplayBrandList;
    }

    /**
     * Replacing either list here does not touch brandData, whose all-brands node still holds the
     * same list object built by setData.
     */
    public void setBrandList(List<HotelFilterNode> barandList) {
        this.barandList = barandList;
    }
}
