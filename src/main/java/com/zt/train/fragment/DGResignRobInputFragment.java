/*
 * Change-booking (改签) variant of the ticket-grab setup screen. Passengers are fixed to those on
 * the monitored tickets, the city selector is locked, and the add-passenger and add-child actions
 * are empty. Each passenger row shows its ticket's original booking info. Validation and
 * submission add the card-binding agreement check and copy its flags and the phone number onto the
 * monitor.
 */
package com.zt.train.fragment;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.zt.base.model.Passenger;
import com.zt.base.model.train6.Order;
import com.zt.base.model.train6.Ticket;
import com.zt.base.utils.AppViewUtil;
import com.zt.base.utils.PubFun;
import com.zt.base.utils.ThemeUtil;
import com.zt.base.widget.TrainCitySelectTitleView;
import com.zt.train.R;
import com.zt.train.adapter.PassengerAdapter;
import com.zt.train6.model.Monitor;

import java.util.ArrayList;
import java.util.List;

public class DGResignRobInputFragment extends MergeT6PassengerRobInputFragment {



	@Override
	protected void setupTitleBar(View view) {
		setStatusBarColor(ThemeUtil.getAttrsColor(context, R.attr.ty_night_blue_zx_blue),0);
		initTitleSetColor(view, "抢票设置(改签)", ThemeUtil.getAttrsColor(context,R.attr.ty_night_blue_zx_blue));
	}

	@Override
	protected void initCitySelector(View view) {
		TrainCitySelectTitleView selectTitleView = (TrainCitySelectTitleView) view.findViewById(R.id.layCitySelect);
		// The title view is made unclickable, so the route of the ticket being changed cannot be
		// switched.
		selectTitleView.setClickable(false);//禁用城市切换
	}

	@Override
	protected void initSubclassViews(final View view) {
		ResignTicketAdapter resignTicketAdapter = new ResignTicketAdapter(getActivity());
		// Tickets are set before passengers because extralView indexes tickets by row position.
		// This relies on passengers following ticket order, as chooseTravelDate builds them.
		resignTicketAdapter.setTickets(monitor);
		resignTicketAdapter.add(passengers);
		((ListView) view.findViewById(R.id.listPassenger)).setAdapter(resignTicketAdapter);
		// The parent's passengerAdapter field is replaced, so inherited code works on this
		// adapter.
		passengerAdapter = resignTicketAdapter;

		updateViewVisibility(view);
	}

	// 用监控车票中的乘客替换乘客列表
	@Override
	protected void getDepartDateList(Monitor monitor) {
		if(null != monitor) {
			List<Passenger> passengerList = chooseTravelDate(monitor.getTickets());
			// The list is cleared and refilled in place, so anything already holding the
			// passengers list sees the new content.
			passengers.clear();
			passengers.addAll(passengerList);
		}
	}

	/**
	 * One passenger per ticket in ticket order. Null or empty tickets give an empty list.
	 */
	protected List<Passenger> chooseTravelDate(List<Ticket> tickets) {
		List<Passenger> passengers = new ArrayList<>();
		if(!PubFun.isEmpty(tickets)) {
			for(Ticket ticket : tickets) {
				passengers.add(ticket.getPassenger());
			}
		};
		return passengers;
	}

	@Override
	protected void updateViewVisibility(View view){
		if (view != null) {
			AppViewUtil.setVisibility(view, R.id.linePassenger, View.GONE);
			AppViewUtil.setVisibility(view, R.id.layAddPassenger, View.GONE);
		}
	}


	@Override
	protected void addChild() {
	} // 改签时不添加儿童

	@Override
	protected void addPassenger() {
	} // 改签时不添加乘客

	@Override
	protected boolean validateInput() {
		boolean valid;
		// Blocks submission only when the agreement is enabled, the order forces card binding, the
		// checkbox exists and it is unchecked. Otherwise the parent's checks decide.
		if(isProtocolEnabled() && isForceBindCard(monitor.getOrder()) && protocolCheck != null && !protocolCheck.isSelect()){
			valid = false;
			showToast("您未同意《火车票购票服务协议》，将造成出票困难，无法购票");
		} else {
			valid = super.validateInput();
		}
		return valid;
	}

	@Override
	protected void onBeforeSubmit() {
		if(protocolCheck != null && isProtocolEnabled()){
			// The accept flag follows the checkbox. The bind flag is always 1 here because this
			// branch already requires isProtocolEnabled.
			monitor.setAcceptBindCardFlag(protocolCheck.isSelect() ? 1:0);
			monitor.setBindCardFlag(isProtocolEnabled() ? 1:0);
		}
		// The phone number is set whether or not the agreement branch ran.
		monitor.setMobile(getPhoneNumber());
	}

	public static class ResignTicketAdapter extends PassengerAdapter {
		private List<Ticket> tickets;
		@Override
		public View extralView(int position, View convertView, ViewGroup parent) {
			View view = activity.getLayoutInflater().inflate(R.layout.layout_resign_item, parent, false);
			View line = view.findViewById(R.id.resign_line);
			// The last row hides its divider line.
			if (position == getCount() - 1) {
				line.setVisibility(View.GONE);
			} else {
				line.setVisibility(View.VISIBLE);
			}
			Ticket ticket = tickets.get(position);
			AppViewUtil.setText(view, R.id.resign_info, ticket.getData().optString("resignOriginalInfo"));
			return view;
		}

		public ResignTicketAdapter(Activity activity) {
			super(activity);
		}

		public void setTickets(Monitor m) {
			this.tickets = m.getTickets();
		}
	}

	/**
	 * True only for a non-null order whose isForceBindCardFlag equals 1. Any other value, or a
	 * null order, gives false.
	 */
	public static boolean isForceBindCard(Order order){
		boolean isFlag = false;
		if(order != null) {
			if(order.getData().optInt("isForceBindCardFlag") == 1) {
				isFlag = true;
			}
		}
		return isFlag;
	}
}
