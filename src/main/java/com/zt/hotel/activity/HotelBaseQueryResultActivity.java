package com.zt.hotel.activity;

import android.os.Bundle;

import com.zt.base.ZTBaseActivity;
import com.zt.base.business.ZTCallbackBase;
import com.zt.hotel.R;
import com.zt.hotel.api.HotelApiClient;
import com.zt.hotel.model.HotelBrandModel;
import com.zt.hotel.model.HotelFilterModel;
import com.zt.hotel.model.HotelFilterNode;
import com.zt.hotel.model.HotelKeyWordModel;
import com.zt.hotel.model.HotelListFilterKeepModel;
import com.zt.hotel.model.HotelLocationFilterKeepModel;
import com.zt.hotel.model.HotelModel;
import com.zt.hotel.model.HotelQueryModel;
import com.zt.hotel.model.HotelQueryResultModel;
import com.zt.hotel.model.HotelQueryTypeModel;
import com.zt.hotel.uc.HotelBrandFilterBarView;
import com.zt.hotel.uc.HotelFilterBarView;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The base of a hotel list screen: the query it lists (the extra "queryModel"), with its keyword and
 * filters, the last result, and the sort and filter bar (bottomSortBar, joined by initBaseViews): a
 * sort tab orders the list and reloads it, the filter tab shows the brands to pick. The list itself
 * and its loading are the subclass's (resetAndReload).
 */
public abstract class HotelBaseQueryResultActivity extends ZTBaseActivity {

    protected HotelQueryModel queryModel;
    protected HotelQueryResultModel queryResult;
    protected HotelKeyWordModel keywordModel;
    protected HotelListFilterKeepModel listFilterKeep;
    protected HotelLocationFilterKeepModel locationFilterKeep;
    /** The hotels shown on the map. */
    protected List<HotelModel> mapListModel;
    protected String posRemark;
    protected int keyWordType;
    protected final HotelApiClient hotelQuery = HotelApiClient.getInstance();
    protected long requestId;
    protected HotelFilterBarView bottomSortBar;
    /** The filters of the city (null: none known). */
    protected HotelFilterModel filterModel;
    protected HotelBrandModel brandModel;
    protected final List<HotelFilterNode> selectedBrandNodes = new ArrayList<>();
    protected boolean cityChanged;
    protected double minPrice = 0;
    protected double maxPrice = 600.0;

    private android.app.Dialog filterPopup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        queryModel = (HotelQueryModel) getIntent().getSerializableExtra("queryModel");
        if (queryModel == null) {
            queryModel = new HotelQueryModel();
        }
        keywordModel = (HotelKeyWordModel) getIntent().getSerializableExtra("keyWordModel");
        listFilterKeep = (HotelListFilterKeepModel) getIntent().getSerializableExtra("listFilterKeep");
        if (listFilterKeep == null) {
            listFilterKeep = new HotelListFilterKeepModel();
        }
        locationFilterKeep = (HotelLocationFilterKeepModel) getIntent().getSerializableExtra("locationFilterKeep");
        if (locationFilterKeep == null) {
            locationFilterKeep = new HotelLocationFilterKeepModel();
        }
    }

    /** Joins the sort and filter bar: a sort tab orders the list by it (price again: the other way). */
    protected void initBaseViews() {
        bottomSortBar.setOnFilterBarListener(new HotelFilterBarView.OnFilterBarListener() {
            @Override
            public void onTabClick(int tab) {
                onFilterBarClick();
                if (tab == HotelFilterBarView.TAB_FILTER) {
                    trackSortElse();
                    showFilterPopup(true);
                    return;
                }
                if (tab == HotelFilterBarView.TAB_RANK) {
                    trackSortRank();
                    setOrder(0, 1);
                } else if (tab == HotelFilterBarView.TAB_PRICE) {
                    trackSortPrice();
                    setOrder(1, queryModel.getOrderBy() == 1 && queryModel.getDesc() == 2 ? 1 : 2);
                } else {
                    trackSortLocation();
                    setOrder(4, 1);
                }
                resetAndReload();
            }
        });
        refreshOrder();
    }

    private void setOrder(int orderBy, int desc) {
        queryModel.setOrderBy(orderBy);
        queryModel.setDesc(desc);
        refreshOrder();
    }

    /** A tab of the bar was tapped. */
    protected void onFilterBarClick() {
        showFilterPopup(false);
    }

    /** Shows the brands of the city to pick (a tap reloads the list), or closes them. */
    protected void showFilterPopup(boolean show) {
        if (filterPopup != null) {
            filterPopup.dismiss();
            filterPopup = null;
        }
        if (!show) {
            return;
        }
        if (brandModel == null || brandModel.getBarandList() == null || brandModel.getBarandList().isEmpty()) {
            showToastMessage(getString(R.string.hotel_filter_none));
            return;
        }
        final List<HotelFilterNode> brands = brandModel.getBarandList();
        String[] names = new String[brands.size()];
        boolean[] checked = new boolean[brands.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = brands.get(i).getName();
            checked[i] = selectedBrandNodes.contains(brands.get(i));
        }
        filterPopup = new androidx.appcompat.app.AlertDialog.Builder(this).setTitle(R.string.hotel_filter)
                .setMultiChoiceItems(names, checked, (dialog, which, isChecked) -> {
                    selectedBrandNodes.remove(brands.get(which));
                    if (isChecked) {
                        selectedBrandNodes.add(brands.get(which));
                    }
                })
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    updateBrandQueryTypes(HotelBrandFilterBarView.toQueryTypes(selectedBrandNodes), true);
                    refreshBrandFilter();
                    refreshFilterCount();
                    resetAndReload();
                }).show();
    }

    /** The brands of the search become those given (with clear) or are added to those there. */
    protected void updateBrandQueryTypes(List<HotelQueryTypeModel> brandQueryTypeList, boolean clear) {
        if (clear) {
            queryModel.removeQueryTypeModel(3);
        }
        queryModel.getQueryHotelList().addAll(brandQueryTypeList);
    }

    /** Loads the filters of the city (and district) for the query's hotel group; the brand filter is shown from them. */
    protected void loadCityDistrict(String cityId, int districtId) {
        callbackIds.add(hotelQuery.queryCityFilters(cityId, districtId, queryModel.getGroupId(), new ZTCallbackBase<JSONObject>() {
            @Override
            public void onSuccess(JSONObject data) {
                filterModel = new HotelFilterModel();
                filterModel.setData(data);
                applyBrandFilter();
            }
        }));
    }

    protected void applyBrandFilter() {
    }

    protected void refreshBrandFilter() {
    }

    protected void refreshOrder() {
        if (bottomSortBar != null) {
            bottomSortBar.setOrder(queryModel.getOrderBy(), queryModel.getDesc());
        }
    }

    /** After a result: the bar and brands show the search's order and filters. */
    protected void refreshFilters() {
        refreshOrder();
        refreshBrandFilter();
    }

    protected void refreshFilterCount() {
        if (bottomSortBar != null) {
            bottomSortBar.setFilterCount(selectedBrandNodes.size());
        }
    }

    /** The filters picked go (a new city or keyword). */
    protected void resetFilterModels() {
        selectedBrandNodes.clear();
        brandModel = null;
    }

    /** The filter tags and header show the filters held. */
    protected void resetFilterTags() {
        refreshBrandFilter();
        refreshFilterCount();
        onHeaderRefresh();
    }

    /** The search goes back to its default order. */
    protected void resetFilterState() {
        queryModel.setOrderBy(0);
        queryModel.setDesc(0);
        queryModel.removeQueryTypeModel(3);
        refreshOrder();
    }

    /** Before a search: the keyword picked is its text condition. */
    protected void resetQueryFields() {
        queryModel.setKeyWord(keywordModel == null ? "" : keywordModel.getDisPlayName());
    }

    /** The header above the list changed. */
    protected void onHeaderRefresh() {
    }

    /** Loads the list again from its first page. */
    protected abstract void resetAndReload();

    protected void trackSortRank() {
    }

    protected void trackSortPrice() {
    }

    protected void trackSortLocation() {
    }

    protected void trackSortElse() {
    }
}
