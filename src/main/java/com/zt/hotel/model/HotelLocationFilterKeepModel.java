/*
 * Keeps the hotel location filter selections in one Serializable object: chosen root groups,
 * chosen location nodes, a map of chosen nodes by key, the metro line position, two name parts and
 * query-type models. Location and distance choices take different paths. addLocationRoot and
 * addLocationMap drop every earlier selection except those of type or key 9 before adding, while
 * addDistanceRoot only appends. getShowName joins the location and distance names for display.
 * Collection setters copy into the owned collections, and getters return those live collections.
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
 * 描述：酒店位置筛选条件保留的model
 * ================================================
 */
public class HotelLocationFilterKeepModel implements Serializable{
	private static final long serialVersionUID = -1724054050971108320L;
	//保留当前选中的根节点
	private List<HotelFilterGroup> selectedRootModels = new ArrayList<>();
	//地铁线选中的位置
	private int metrolineCheckedPosition;
	//保留选中的位置节点
	private List<HotelFilterNode> selectedLocationNodes = new ArrayList<>();
	//保留当前选中的所有具体选项，按 key 保存
	private Map<String, List<HotelFilterNode>> selectedNodeMap = new HashMap<>();
	//左上角展示的名称
	private String loctionName;
	private String distanceName;
	//查询类型model
	private List<HotelQueryTypeModel> queryTypeModels;


	//获取当前选中的根节点
	public List<HotelFilterGroup> getSelectedRootModels() {
		return selectedRootModels;
	}
	//设置当前选中的根节点
	public void setSelectedRootModels(List<HotelFilterGroup> selectedRootModels) {
		// A null argument just leaves the list empty.
		this.selectedRootModels.clear();
		if(selectedRootModels != null) {
			this.selectedRootModels.addAll(selectedRootModels);
		}
	}

	public int getMetrolineCheckedPosition() {
		return metrolineCheckedPosition;
	}
	public void setMetrolineCheckedPosition(int metrolineCheckedPosition) {
		this.metrolineCheckedPosition = metrolineCheckedPosition;
	}

	public List<HotelFilterNode> getSelectedLocationNodes() {
		return selectedLocationNodes;
	}
	public void setSelectedLocationNodes(List<HotelFilterNode> selectedLocationNodes) {
		this.selectedLocationNodes.clear();
		if(selectedLocationNodes != null) {
			this.selectedLocationNodes.addAll(selectedLocationNodes);
		}
	}
	public Map<String, List<HotelFilterNode>> getSelectedNodeMap() {
		return selectedNodeMap;
	}
	/**
	 * Unlike the list setters, this has no null check, so the argument must be non-null.
	 */
	public void setSelectedNodeMap(Map<String, List<HotelFilterNode>> selectedNodeMap) {
		this.selectedNodeMap.clear();
		this.selectedNodeMap.putAll(selectedNodeMap);
	}
	public String getShowName() {
		// Joins both names with a comma when both are set, so "A" and "B" give "A,B". When the
		// location name is empty, the distance name is returned as it is, even if it is empty or
		// null.
		String showName = loctionName;
		if(TextUtils.isEmpty(showName)) {
			showName = distanceName;
		}else if(!TextUtils.isEmpty(distanceName)) {
			showName = loctionName + "," + distanceName;
		}
		return showName;
	}

	public void setDistanceName(String distanceName) {
		this.distanceName = distanceName;
	}

	public void setLoctionName(String loctionName) {
		this.loctionName = loctionName;
	}

	public List<HotelQueryTypeModel> getQueryTypeModels() {
		return queryTypeModels;
	}

	public void setQueryTypeModels(List<HotelQueryTypeModel> queryTypeModels) {
		this.queryTypeModels = queryTypeModels;
	}

	/**
	 * Matches on item type only; -1 means a null list, a null argument or no match.
	 */
	public int queryTypeIndexOf(HotelQueryTypeModel queryTypeModel) {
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

	public void addQueryTypeModel(HotelQueryTypeModel queryTypeModel) {
		if (queryTypeModels != null) {
			//同类型的只保留一个，先去重再添加
			int index = queryTypeIndexOf(queryTypeModel);
			if(index > -1){
				queryTypeModels.remove(index);
			}
		}else{
			// Created on first add, so getQueryTypeModels can return null before that.
			queryTypeModels = new ArrayList<>();
		}
		queryTypeModels.add(queryTypeModel);
	}

	public void removeQueryTypeModel(int itemType) {
		if (queryTypeModels != null) {
			int size = queryTypeModels.size();
			int removeIndex = -1;
			for (int i = 0; i < size; i++) {
				// Only the first model with a matching item type is removed.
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

	/**
	 * 移除根节点
	 * @param root
	 */
	public void removeRoot(int root){
		// Loops over a copy so removal cannot disturb the loop; only the first group of that type
		// is removed.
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
	 * 添加位置根节点，添加前移除除类型为9以外的所有根节点
	 * @param root
	 */
	public void addLocationRoot(HotelFilterGroup root){
		// Every root whose type is not 9 is removed, then root is added if it is absent: roots of
		// types [9, 3, 4] become [9] plus the new root. When the list is already empty, the
		// pruning step is skipped.
		if(root != null && !selectedRootModels.isEmpty()){
			ArrayList<HotelFilterGroup> copy = new ArrayList<>();
			copy.addAll(selectedRootModels);
			for(HotelFilterGroup model : copy){
				if(model.getType() != 9){
					selectedRootModels.remove(model);
				}
			}
		}
		if(!selectedRootModels.contains(root)){
			selectedRootModels.add(root);
		}
	}

	/**
	 * 添加距离根节点
	 * @param root
	 */
	public void addDistanceRoot(HotelFilterGroup root){
		// Only appends and leaves the other roots in place; a null root or one that is already
		// contained is ignored.
		if(root != null && selectedRootModels != null){
			if(selectedRootModels.contains(root)){
				return;
			}
			selectedRootModels.add(root);
		}
	}

	public void addSelectedNodeMap(String key ,List<HotelFilterNode> nodes){
		// An empty key or a null list is ignored; an existing key is overwritten.
		if(!TextUtils.isEmpty(key) && nodes != null){
			selectedNodeMap.put(key, nodes);
		}
	}

	public void clearQueryTypeModels(){
		if(queryTypeModels != null){
			queryTypeModels.clear();
		}
	}

	public void removeSelectedMap(String key){
		selectedNodeMap.remove(key);
	}

	/**
	 * 只保留 key 为 "9" 的选项，其余替换为新的位置选项
	 * @param key
	 * @param nodes
	 */
	public void addLocationMap(String key,List<HotelFilterNode> nodes){
		// The entry under "9" is read before the clear so it survives, and every other key is
		// dropped. With keys "9", "3" and "4", adding key "5" leaves "9" and "5". A null nodes
		// list leaves only "9", and a key of "9" replaces the kept list.
		List<HotelFilterNode> temp = selectedNodeMap.get("9");
		selectedNodeMap.clear();
		if(temp != null){
			selectedNodeMap.put("9", temp);
		}
		if(nodes != null){
			selectedNodeMap.put(key, nodes);
		}
	}
}
