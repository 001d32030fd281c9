/*
 * Turns one filter JSON object into two ordered lists of HotelFilterGroup: location-style groups
 * (zone, airport, location, metro, child city, distance, spot, university, hospital) and
 * list-style groups (brand, feature, facility, bed/breakfast, score). setData is the only method
 * that fills them. It appends on each call and never clears, so a second call adds every group
 * again. Some sections are bound whole through JsonTools.getBean, others are built by hand into
 * HotelFilterNode trees, with optNodeItemList shared for station-like arrays. getData returns the
 * stored object, re-parsing the kept string when the object field is null.
 */
package com.zt.hotel.model;

import com.zt.base.utils.JsonTools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 筛选列表组
 */
public class HotelFilterModel {

    /**
     * Parsed source object; set only by setData, or rebuilt from dataStr inside getData.
     */
    private JSONObject data;
    /**
     * String copy of the last object passed to setData; getData re-parses it whenever data is
     * null.
     */
    private String dataStr;

    /**
     * Needs a non-null argument, since data.toString() runs first. The order of the sections below
     * is the order of the groups in each list. Each hand-built section sits in its own try block
     * and adds its group only as its last step. A failure partway through therefore drops only
     * that group and keeps the groups added before it. The getBean sections have no try block and
     * add a group only when getBean returns non-null.
     */
    public void setData(JSONObject data) {
        this.data = data;
        this.dataStr = data.toString();

        // Zone data is bound as a whole and becomes the first location group when present.
        if (getData().optJSONObject("zoneData") != null) {
            HotelFilterGroup hotelFilterGroup = JsonTools.getBean(getData().optJSONObject("zoneData")
                    .toString(), HotelFilterGroup.class);
            if (hotelFilterGroup != null) {
                locationFilterModels.add(hotelFilterGroup);
            }
        }
        //************机场**************
        try {
            // Airport group: type and title come from the JSON; its items come from airportList
            // through optNodeItemList.
            if (getData().optJSONObject("airportData") != null) {
                JSONObject airportJson = getData().optJSONObject("airportData");
                HotelFilterGroup group = new HotelFilterGroup();
                group.setType(airportJson.optInt("type"));
                group.setTitle(airportJson.optString("title"));
                group.setItemList(optNodeItemList(airportJson, "airportList"));
                locationFilterModels.add(group);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (getData().optJSONObject("locationData") != null) {
            HotelFilterGroup hotelFilterGroup = JsonTools.getBean(getData().optJSONObject("locationData")
                    .toString(), HotelFilterGroup.class);
            if (hotelFilterGroup != null) {
                locationFilterModels.add(hotelFilterGroup);
            }
        }
        //************地铁**************
        try {
            // Metro is a two-level tree: each line node holds its stations. array.getJSONObject
            // throws on a non-object element, and the catch then skips the whole metro group.
            if (getData().optJSONObject("metroLineData") != null) {
                JSONObject metroLineJson = getData().optJSONObject("metroLineData");
                HotelFilterGroup group = new HotelFilterGroup();
                group.setType(metroLineJson.optInt("type"));
                group.setTitle(metroLineJson.optString("title"));
                JSONArray array = metroLineJson.optJSONArray("metroList");
                List<HotelFilterNode> itemList = new ArrayList<>();
                if (array != null) {
                    JSONObject metroJson;
                    for (int i = 0, len = array.length(); i < len; i++) {
                        metroJson = array.getJSONObject(i);
                        if (metroJson != null) {
                            HotelFilterNode node = new HotelFilterNode();
                            // Line nodes take their id from metId and their name from metName, not
                            // from the sid/sName keys the helper reads.
                            node.setId(metroJson.optInt("metId"));
                            node.setName(metroJson.optString("metName"));
                            // Stations of each line are parsed by the shared helper, so they get
                            // sid, type, code, sName and geoList.
                            node.setItemList(optNodeItemList(metroJson, "stationList"));
                            itemList.add(node);
                        }
                    }
                }
                group.setItemList(itemList);
                locationFilterModels.add(group);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        //************childCity**************
        try {
            if (getData().optJSONObject("childCityData") != null) {
                JSONObject childCityJson = getData().optJSONObject("childCityData");
                HotelFilterGroup group = new HotelFilterGroup();
                group.setTitle(childCityJson.optString("title"));
                // The child-city group type is always 12, whatever the JSON holds; only the title
                // is read from it.
                group.setType(12);
                JSONArray array = childCityJson.optJSONArray("childCityList");
                List<HotelFilterNode> itemList = new ArrayList<>();
                if (array != null) {
                    JSONObject cityJson;
                    for (int i = 0, len = array.length(); i < len; i++) {
                        cityJson = array.getJSONObject(i);
                        if (cityJson != null) {
                            HotelFilterNode node = new HotelFilterNode();
                            node.setId(cityJson.optInt("cityId"));
                            node.setName(cityJson.optString("cityName"));
                            // extra carries the districtId of the child city; 0 when the key is
                            // missing, as optInt returns 0.
                            node.setExtra(cityJson.optInt("districtId"));
                            itemList.add(node);
                        }
                    }
                }
                group.setItemList(itemList);
                locationFilterModels.add(group);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        //************距离**************
        try {
            if (getData().optJSONObject("distanceData") != null) {
                JSONObject distanceJson = getData().optJSONObject("distanceData");
                HotelFilterGroup group = new HotelFilterGroup();
                group.setTitle(distanceJson.optString("title"));
                group.setType(distanceJson.optInt("type"));
                JSONArray array = distanceJson.optJSONArray("distanceList");
                List<HotelFilterNode> itemList = new ArrayList<>();
                if (array != null) {
                    JSONObject cityJson;
                    for (int i = 0, len = array.length(); i < len; i++) {
                        cityJson = array.getJSONObject(i);
                        if (cityJson != null) {
                            HotelFilterNode node = new HotelFilterNode();
                            // Distance ids are read as doubles into doubleId, leaving id at 0;
                            // optDouble yields NaN when the id key is missing.
                            node.setDoubleId(cityJson.optDouble("id"));
                            node.setName(cityJson.optString("name"));
                            itemList.add(node);
                        }
                    }
                }
                group.setItemList(itemList);
                locationFilterModels.add(group);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        //************景点**************
        try {
            if (getData().optJSONObject("hotelSpotData") != null) {
                JSONObject hotelSpotJson = getData().optJSONObject("hotelSpotData");
                HotelFilterGroup group = new HotelFilterGroup();
                // The scenic-spot group type is fixed at 15, the university group at 13 and the
                // hospital group at 14; none is read from the JSON.
                group.setType(15);
                group.setTitle(hotelSpotJson.optString("title"));
                group.setItemList(optNodeItemList(hotelSpotJson, "spotInfoList"));
                locationFilterModels.add(group);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        //************高校**************
        try {
            if (getData().optJSONObject("universityAroundData") != null) {
                JSONObject hotelSpotJson = getData().optJSONObject("universityAroundData");
                HotelFilterGroup group = new HotelFilterGroup();
                group.setType(13);
                group.setTitle(hotelSpotJson.optString("title"));
                group.setItemList(optNodeItemList(hotelSpotJson, "universityList"));
                locationFilterModels.add(group);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        //************医院**************
        try {
            if (getData().optJSONObject("hospitalAroundData") != null) {
                JSONObject hospitalAroundDataJson = getData().optJSONObject("hospitalAroundData");
                HotelFilterGroup group = new HotelFilterGroup();
                group.setType(14);
                group.setTitle(hospitalAroundDataJson.optString("title"));
                group.setItemList(optNodeItemList(hospitalAroundDataJson, "hospitalList"));
                locationFilterModels.add(group);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // The brand section builds a tree in listFilterModels. Each brand in brandList records
            // its parent category in type. Brands are grouped by that parent, and each category in
            // itemList gets the brands whose parent equals its id. A final 全部品牌 node holds every
            // brand. Example: brands A(parent 1), B(parent 2), C(parent 1) and categories 1 and 2
            // give category 1 [A, C], category 2 [B] and 全部品牌 [A, B, C].
            if (getData().optJSONObject("brandData") != null) {
                //************连锁品牌**************
                JSONObject brandJson = getData().optJSONObject("brandData");
                HotelFilterGroup group = new HotelFilterGroup();
                group.setTitle(brandJson.optString("title"));
                group.setType(brandJson.optInt("type"));
                JSONArray mainArray = brandJson.optJSONArray("itemList");
                JSONArray array = brandJson.optJSONArray("brandList");
                List<HotelFilterNode> itemList = new ArrayList<>();
                if (array != null) {
                    JSONObject brandJson1;
                    for (int i = 0, len = array.length(); i < len; i++) {
                        brandJson1 = array.getJSONObject(i);
                        if (brandJson1 != null) {
                            HotelFilterNode node = new HotelFilterNode();
                            node.setId(brandJson1.optInt("id"));
                            node.setName(brandJson1.optString("name"));
                            // type holds the parent category id used for grouping below; extra
                            // holds biz.
                            node.setType(brandJson1.optInt("parent"));
                            node.setExtra(brandJson1.optInt("biz"));
                            itemList.add(node);
                        }
                    }
                }
                // Groups brands by type; brands keep their order from brandList within each group.
                Map<Integer, List<HotelFilterNode>> map = new HashMap<>();
                for (HotelFilterNode node : itemList) {
                    if (map.get(node.getType()) != null) {
                        List<HotelFilterNode> list = map.get(node.getType());
                        list.add(node);
                        map.put(node.getType(), list);
                    } else {
                        List<HotelFilterNode> list = new ArrayList<>();
                        list.add(node);
                        map.put(node.getType(), list);
                    }
                }
                List<HotelFilterNode> subGroup = new ArrayList<>();
                if (mainArray != null) {
                    JSONObject brandJson2;
                    for (int i = 0, len = mainArray.length(); i < len; i++) {
                        brandJson2 = mainArray.getJSONObject(i);
                        if (brandJson2 != null) {
                            HotelFilterNode node = new HotelFilterNode();
                            node.setId(brandJson2.optInt("id"));
                            node.setName(brandJson2.optString("name"));
                            // A category with no matching brand gets null from map.get, so its
                            // itemList is null rather than an empty list.
                            node.setItemList(map.get(node.getId()));
                            subGroup.add(node);
                        }
                    }
                }
                // The all-brands node always has id 3 and is always the last child, after the
                // categories from itemList, even when both arrays are missing.
                HotelFilterNode node = new HotelFilterNode();
                node.setName("全部品牌");
                node.setId(3);
                node.setItemList(itemList);
                subGroup.add(node);
                group.setItemList(subGroup);

                listFilterModels.add(group);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        //************特色**************
        if (getData().optJSONObject("featureData") != null) {
            HotelFilterGroup hotelFilterGroup = JsonTools.getBean(getData().optJSONObject("featureData")
                    .toString(), HotelFilterGroup.class);
            if (hotelFilterGroup != null) {
                listFilterModels.add(hotelFilterGroup);
            }
        }


        //************设施**************
        if (getData().optJSONObject("faclityData") != null) {
            HotelFilterGroup hotelFilterGroup = JsonTools.getBean(getData().optJSONObject("faclityData")
                    .toString(), HotelFilterGroup.class);
            if (hotelFilterGroup != null) {
                hotelFilterGroup.setType(10);
                listFilterModels.add(hotelFilterGroup);
            }
        }

        //************床**************
        try {
            if (getData().optJSONObject("bedAndBreadFastData") != null) {
                JSONObject bedAndBreadJson = getData().optJSONObject("bedAndBreadFastData");
                HotelFilterGroup group = new HotelFilterGroup();
                group.setTitle(bedAndBreadJson.optString("title"));
                // The bed/breakfast group type is fixed at 11. Each entry's id comes from its type
                // field, and its children come from faclityList.
                group.setType(11);
                JSONArray array = bedAndBreadJson.optJSONArray("bedAndBreadFastList");
                List<HotelFilterNode> itemList = new ArrayList<>();
                if (array != null) {
                    JSONObject bedAndBreadJson1;
                    for (int i = 0, len = array.length(); i < len; i++) {
                        bedAndBreadJson1 = array.getJSONObject(i);
                        if (bedAndBreadJson1 != null) {
                            HotelFilterNode node = new HotelFilterNode();
                            node.setId(bedAndBreadJson1.optInt("type"));
                            node.setName(bedAndBreadJson1.optString("name"));

                            List<HotelFilterNode> itemSubList = new ArrayList<>();
                            JSONArray itemArray = bedAndBreadJson1.optJSONArray("faclityList");

                            if (itemArray != null) {
                                JSONObject bedAndBreadJson3;
                                // Nested loop with its own index k and bound len1, so the outer
                                // loop's i and len are left intact.
                                for (int k = 0, len1 = itemArray.length(); k < len1; k++) {
                                    bedAndBreadJson3 = itemArray.getJSONObject(k);
                                    if (bedAndBreadJson3 != null) {
                                        HotelFilterNode node3 = new HotelFilterNode();
                                        node3.setId(bedAndBreadJson3.optInt("id"));
                                        node3.setName(bedAndBreadJson3.optString("name"));
                                        itemSubList.add(node3);

                                    }
                                }
                            }
                            node.setItemList(itemSubList);
                            itemList.add(node);
                        }

                    }
                }

                group.setItemList(itemList);
                listFilterModels.add(group);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        //************评分**************
        if (getData().optJSONObject("scoreData") != null) {
            // Score data is bound as a whole and is the last list group when present.
            HotelFilterGroup hotelFilterGroup = JsonTools.getBean(getData().optJSONObject("scoreData")
                    .toString(), HotelFilterGroup.class);
            if (hotelFilterGroup != null) {
                listFilterModels.add(hotelFilterGroup);
            }
        }
    }

    /**
     * 解析指定数组为筛选节点列表
     */
    private List<HotelFilterNode> optNodeItemList(JSONObject metroJson, String s) {
        List<HotelFilterNode> itemSubList = new ArrayList<>();
        try {
            JSONArray sArray = metroJson.optJSONArray(s);
            if (sArray != null) {
                JSONObject stJson;
                for (int i = 0, len = sArray.length(); i < len; i++) {
                    stJson = sArray.getJSONObject(i);
                    if (stJson != null) {
                        HotelFilterNode nodeSt = new HotelFilterNode();
                        nodeSt.setId(stJson.optInt("sid"));
                        nodeSt.setType(stJson.optInt("type"));
                        nodeSt.setCode(stJson.optString("code"));
                        // A missing geoList makes optJSONArray return null, and the geo list is
                        // then left unset.
                        JSONArray geoArray = stJson.optJSONArray("geoList");
                        if (geoArray != null) {
                            nodeSt.setGeoList(JsonTools.getBeanList(geoArray.toString(), GeoItemModel.class));
                        }
                        nodeSt.setName(stJson.optString("sName"));
                        itemSubList.add(nodeSt);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return itemSubList;
    }

    /**
     * Never returns null: when data is null it is rebuilt from dataStr, and if parsing fails an
     * empty JSONObject is cached and returned instead.
     */
    public JSONObject getData() {
        if (data == null) {
            try {
                data = new JSONObject(dataStr);
            } catch (Exception e) {
                data = new JSONObject();
            }
        }
        return data;
    }


    /**
     * Created at field initialisation so setData can add to it. The getter returns this same list,
     * so callers' changes alter the model.
     */
    private List<HotelFilterGroup> locationFilterModels = new ArrayList<>();

    public List<HotelFilterGroup> getLocationFilterModels() {
        return locationFilterModels;
    }

    /**
     * Receives brand, feature, facility, bed/breakfast and score groups, in that order when
     * present.
     */
    private List<HotelFilterGroup> listFilterModels = new ArrayList<>();


    public List<HotelFilterGroup> getListFilterModels() {
        return listFilterModels;
    }

}
