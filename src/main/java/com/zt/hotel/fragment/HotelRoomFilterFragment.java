/*
 * A fragment that lists a filter group's children in a vertical RecyclerView, with ok and cancel
 * buttons. setFilterGroup must be called before getContentView, because initAdapter reads
 * filterGroup.getAllChildren() with no null check. Ok calls confirmFilter, and cancel resets the
 * group, redraws the list and passes null to the city listener. City selections made in the
 * adapter are forwarded to cityListener when one is set.
 */
package com.zt.hotel.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zt.base.model.hotel.HotelCityModel;
import com.zt.base.utils.UmengEventUtil;
import com.zt.hotel.R;
import com.zt.hotel.adapter.HotelRoomFilterAdapter;
import com.zt.hotel.filter.FilterGroup;
import com.zt.hotel.util.FilterUtils;
import com.zt.hotel.util.CityModelListener;

/**
 * 房型过滤Fragment
 */
public class HotelRoomFilterFragment extends HotelBaseFilterFragment implements View.OnClickListener {

	private View rootView;
	private RecyclerView filterRecyclerView;
	private HotelRoomFilterAdapter roomFilterAdapter;
	private FilterGroup filterGroup;
	private CityModelListener cityListener;



	public static HotelRoomFilterFragment newInstance() {
		HotelRoomFilterFragment fragment = new HotelRoomFilterFragment();
		return fragment;
	}

	private void initView(View view) {
		filterRecyclerView = (RecyclerView) view.findViewById(R.id.filter_rv_group);

		view.findViewById(R.id.ok_btn).setOnClickListener(this);
		view.findViewById(R.id.cancel_btn).setOnClickListener(this);
	}


	/**
	 * The city listener is told null after the reset, so the listener's holder learns that no city
	 * choice remains.
	 */
	private void resetFilter(){
		FilterUtils.resetFilterGroup(filterGroup,true);

		if (roomFilterAdapter!=null){
			roomFilterAdapter.notifyDataSetChanged();
		}
		if (cityListener!=null){
			cityListener.onCitySelected(null);
		}
	}

	private void onConfirmClicked() {
		confirmFilter();
	}

	@Override
	public View getContentView() {
		// initView must run before initAdapter, since initAdapter uses filterRecyclerView, which
		// initView assigns.
		rootView = LayoutInflater.from(getActivity()).inflate(R.layout.pop_hotel_promotion_filter, null);
		initView(rootView);
		initAdapter();
		return rootView;
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.ok_btn) {
			onConfirmClicked();
			UmengEventUtil.logTrace("130739");
		} else if (id == R.id.cancel_btn) {
			resetFilter();
			UmengEventUtil.logTrace("130740");
		}
	}

	public void initAdapter(){
		roomFilterAdapter = new HotelRoomFilterAdapter(getActivity());
		// The default layout params are overridden so that each row fills the list's width and
		// wraps its own height.
		LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity()) {
			@Override
			public RecyclerView.LayoutParams generateDefaultLayoutParams() {
				return new RecyclerView.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			}
		};
		layoutManager.setOrientation(RecyclerView.VERTICAL);
		filterRecyclerView.setLayoutManager(layoutManager);
		filterRecyclerView.setAdapter(roomFilterAdapter);
		// The adapter gets the group's current children once, here; later changes in the group
		// show up only through refreshAdapter or a reset.
		roomFilterAdapter.setNodes(filterGroup.getAllChildren());
		roomFilterAdapter.setFilterListener(new CityModelListener() {
			@Override
			public void onCitySelected(HotelCityModel cityModel) {
				if (cityListener!=null){
					cityListener.onCitySelected(cityModel);
				}
			}
		});
	}

	public void refreshAdapter(){
		if (roomFilterAdapter!=null){
			roomFilterAdapter.notifyDataSetChanged();
		}
	}

	public void setFilterGroup(FilterGroup group) {
		// A null group is ignored, so any group set earlier stays in place.
		if (group !=null){
			this.filterGroup = group;
		}
	}

	public void setCityListener(CityModelListener cityListener) {
		this.cityListener = cityListener;
	}
}
