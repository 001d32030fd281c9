/*
 * Keeps the hotel list filter selections in one Serializable object so they can be restored later.
 * The state is a map of chosen nodes by string key, the chosen root groups, brand nodes and
 * bed-and-breakfast nodes, plus a display name, two clicked ids and a list of query-type models
 * that is created on first add. Bulk setters copy contents into the collections this model owns,
 * while getters hand out those same live collections, so a caller that edits a returned list
 * changes this model. Query-type models are kept at one per item type.
 */
package com.zt.hotel.model;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * ================================================
 * 描述：酒店列表筛选条件保留的model
 * ================================================
 */
public class HotelListFilterKeepModel implements Serializable{

	private static final long serialVersionUID = -8712984489334174953L;
	//保留根节点下选中的节点，key 形如 "flag|index"
	private Map<String, List<HotelFilterNode>> selectedNodeMap = new HashMap<>();
	//保留有哪些根节点
	private List<HotelFilterGroup> selectedRootModels = new ArrayList<>();
	//保留品牌节点清单
	private List<HotelFilterNode> brandNodes = new ArrayList<>();
	//保留床型和早餐节点清单
	private List<HotelFilterNode> bedAndBreadFastNodes = new ArrayList<>();
	//左上角展示的名称
	private String showName;
	//查询类型model
	private List<HotelQueryTypeModel> queryTypeModels;
	//级联品牌list中被点击的那个item的id
	private int brandClickedId;
	//级联床型早餐list中被点击的item的id
	private int bedAndBreadfastClickId;
	/**
	 * Returns the live map, not a copy.
	 */
	public Map<String, List<HotelFilterNode>> getSelectedNodeMap() {
		return selectedNodeMap;
	}
	/**
	 * Replaces the contents rather than the reference, so the map stays owned by this model; the
	 * argument must be non-null because putAll reads it.
	 */
	public void setSelectedNodeMap(Map<String, List<HotelFilterNode>> selectedNodeMap) {
		this.selectedNodeMap.clear();
		this.selectedNodeMap.putAll(selectedNodeMap);
	}
	public List<HotelFilterGroup> getSelectedRootModels() {
		return selectedRootModels;
	}
	/**
	 * An empty key or a null list is ignored; an existing key has its list replaced.
	 */
	public void addSelectedNodeMap(String key ,List<HotelFilterNode> nodes){
		if(!TextUtils.isEmpty(key) && nodes != null){
			selectedNodeMap.put(key, nodes);
		}
	}
	public void removeSelectedMap(String key){
		selectedNodeMap.remove(key);
	}

	/**
	 * 品牌的key是固定的，直接在这里删除
	 */
	public void removeBrandMap(){
		// Clears only the four brand entries, flag 5 with index 0 to 3; every other key is left
		// untouched.
		selectedNodeMap.remove("5|0");
		selectedNodeMap.remove("5|1");
		selectedNodeMap.remove("5|2");
		selectedNodeMap.remove("5|3");
	}
	public void setSelectedRootModels(List<HotelFilterGroup> selectedRootModels) {
		this.selectedRootModels.clear();
		this.selectedRootModels.addAll(selectedRootModels);
	}

	/**
	 * 移除根节点
	 * @param root
     */
	public void removeRoot(int root) {
		// Loops over a copy so removing from the live list cannot disturb the loop; only the first
		// group whose type equals root is removed, so a second group of the same type stays.
		ArrayList<HotelFilterGroup> copy = new ArrayList<>();
		copy.addAll(selectedRootModels);
		for (HotelFilterGroup model : copy){
			if(model.getType() == root){
				selectedRootModels.remove(model);
				break;
			}
		}
	}

	/**
	 * 如果根节点包含这个节点，则不添加
	 * @param root
     */
	public void addRoot(HotelFilterGroup root){
		// Duplicates are judged by the group's own equals through contains; a null root is
		// ignored.
		if(root != null && selectedRootModels != null){
			if(selectedRootModels.contains(root)){
				return;
			}
			selectedRootModels.add(root);
		}
	}

	public void clearQueryTypeModels(){
		if(queryTypeModels != null){
			queryTypeModels.clear();
		}
	}

	/**
	 * 清除品牌节点
	 */
	public void clearBrandNodes(){
		if(brandNodes != null){
			brandNodes.clear();
		}
	}

	/**
	 * Matches on item type only and returns the first index with that type, or -1 when either the
	 * list or the argument is null or nothing matches.
	 */
	public int queryTypeIndexOf(HotelQueryTypeModel queryTypeModel){
		if (queryTypeModels != null && queryTypeModel != null) {
			int size = queryTypeModels.size();
			for (int i = 0; i < size; i++) {
				if(queryTypeModels.get(i).getItemType() == queryTypeModel.getItemType()){
					return i;
				}
			}
		}
		return  -1;
	}

	public void addQueryTypeModel(HotelQueryTypeModel queryTypeModel){
		if (queryTypeModels != null) {
			//同类型的只保留一个，先去重再添加
			int index = queryTypeIndexOf(queryTypeModel);
			if(index > -1){
				queryTypeModels.remove(index);
			}
		}else{
			// The list is created on first add, so getQueryTypeModels can return null until then.
			queryTypeModels = new ArrayList<>();
		}
		queryTypeModels.add(queryTypeModel);
	}

	/**
	 * Removes only the first model whose item type matches; a missing type or a null list leaves
	 * everything unchanged.
	 */
	public void removeQueryTypeModel(int itemType){
		if (queryTypeModels != null) {
			int size = queryTypeModels.size();
			int removeIndex = -1;
			for (int i = 0; i < size; i++) {
				if(queryTypeModels.get(i).getItemType() == itemType){
					removeIndex = i;
					break;
				}
			}
			if (removeIndex >= 0) {
				queryTypeModels.remove(removeIndex);
			}
		}
	}
	public int getBrandClickedId() {
		return brandClickedId;
	}
	public void setBrandClickedId(int brandClickedId) {
		this.brandClickedId = brandClickedId;
	}
	public int getBedAndBreadfastClickId() {
		return bedAndBreadfastClickId;
	}
	public void setBedAndBreadfastClickId(int bedAndBreadfastClickId) {
		this.bedAndBreadfastClickId = bedAndBreadfastClickId;
	}
	public List<HotelFilterNode> getBrandNodes() {
		return brandNodes;
	}
	/**
	 * Copies the elements into the owned list; the argument must be non-null.
	 */
	public void setBrandNodes(List<HotelFilterNode> brandNodes) {
		this.brandNodes.clear();
		this.brandNodes.addAll(brandNodes);
	}
	public List<HotelFilterNode> getBedAndBreadFastNodes() {
		return bedAndBreadFastNodes;
	}
	public void setBedAndBreadFastNodes(List<HotelFilterNode> bedAndBreadFastNodes) {
		this.bedAndBreadFastNodes.clear();
		this.bedAndBreadFastNodes.addAll(bedAndBreadFastNodes);
	}
	public String getShowName() {
		return showName;
	}
	public void setShowName(String showName) {
		this.showName = showName;
	}
	public List<HotelQueryTypeModel> getQueryTypeModels() {
		return queryTypeModels;
	}

	/**
	 * Unlike the other setters, this stores the caller's list itself, so later edits on either
	 * side are shared.
	 */
	public void setQueryTypeModels(List<HotelQueryTypeModel> queryTypeModels) {
		this.queryTypeModels = queryTypeModels;
	}
}
