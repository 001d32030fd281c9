/*
 * Shows a ship search form with the sailings found listed under it. onCreateView builds the form
 * with today's date and an adapter with no list. The date field opens a picker that cannot go
 * before today. The search button checks the two ports, clears the list and calls the ship
 * service's searchSailings method with the ports and the formatted date. The reply reaches
 * showResult, which fills the adapter and shows the no-result note only for an empty reply, and
 * the progress dialog closes when the call finishes.
 */
package com.app.ztship.fragment;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.app.ztship.model.ShipSailingModel;
import com.ixvefen.jsc.ZTService;
import com.weltarex.bus.R;
import com.zt.base.BaseFragment;
import com.zt.base.BaseViewAdapter;
import com.zt.base.business.ServiceCallback;
import com.zt.base.utils.AppViewUtil;
import com.zt.base.utils.DateUtil;
import com.zt.base.utils.PubFun;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * The ship tab of the home screen: departure port, arrival port (a port's name or its city),
 * sailing date and search; the sailings of that day between the two are listed under the form.
 */
public class HomeShipQueryFragment extends BaseFragment implements View.OnClickListener {

    private View root;
    /**
     * The chosen sailing day; it starts as today and is the one value that both the date field and
     * the search request read.
     */
    private Calendar departDate;
    private SailingAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        root = inflater.inflate(R.layout.fragment_home_ship_query, container, false);
        departDate = DateUtil.getCurrentCalendar();
        adapter = new SailingAdapter();
        ((ListView) root.findViewById(R.id.ship_query_list)).setAdapter(adapter);
        AppViewUtil.setClickListener(root, R.id.ship_query_date, this);
        AppViewUtil.setClickListener(root, R.id.ship_query_search, this);
        // Needed here so the date field shows today before the user picks a day.
        showDate();
        return root;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ship_query_date) {
            // DatePickerDialog and Calendar both count months from 0, so the picked values go into
            // set unchanged.
            DatePickerDialog dialog = new DatePickerDialog(context, (picker, year, month, day) -> {
                departDate.set(year, month, day);
                showDate();
            }, departDate.get(Calendar.YEAR), departDate.get(Calendar.MONTH), departDate.get(Calendar.DAY_OF_MONTH));
            // The lower bound is now rounded by DateUtil.roundDate, so days before today cannot be
            // picked.
            dialog.getDatePicker().setMinDate(DateUtil.roundDate(DateUtil.getCurrentCalendar().getTime()).getTime());
            dialog.show();
        } else if (v.getId() == R.id.ship_query_search) {
            search();
        }
    }

    private void showDate() {
        AppViewUtil.setText(root, R.id.ship_query_date, DateUtil.formatDate(departDate));
    }

    private void search() {
        String fromPort = AppViewUtil.getText(root, R.id.ship_query_from).trim();
        String toPort = AppViewUtil.getText(root, R.id.ship_query_to).trim();
        // Both ports are trimmed first, so an entry of only spaces counts as empty.
        if (TextUtils.isEmpty(fromPort) || TextUtils.isEmpty(toPort)) {
            showToast(R.string.ship_query_port_empty);
            return;
        }
        // This is an exact text comparison after trimming, so entries that differ only in letter
        // case pass.
        if (fromPort.equals(toPort)) {
            showToast(R.string.ship_query_same_port);
            return;
        }
        // Clears the previous results before the reply arrives; passing null keeps the no-result
        // note hidden meanwhile.
        showResult(null);
        long id = ZTService.build("ship", "searchSailings")
                .addParam("fromPort", fromPort)
                .addParam("toPort", toPort)
                .addParam("date", DateUtil.formatDate(departDate))
                .call(new ServiceCallback<List<ShipSailingModel>>(getLifecycle()) {
                    @Override
                    public void onSuccess(List<ShipSailingModel> sailings) {
                        // A null reply counts as no sailings, so the no-result note shows instead
                        // of a blank list.
                        showResult(sailings == null ? new ArrayList<ShipSailingModel>() : sailings);
                    }

                    @Override
                    public void onFinish() {
                        // Closes the progress dialog opened below once the call ends.
                        dissmissDialog();
                    }
                });
        callbackIds.add(id);
        showProgressDialog(null, id);
    }

    /** Lists the sailings found; null (a search under way) clears the list without the no-result note. */
    private void showResult(List<ShipSailingModel> sailings) {
        adapter.setMlist(sailings);
        adapter.notifyDataSetChanged();
        AppViewUtil.setVisibility(root, R.id.ship_query_empty,
                sailings != null && sailings.isEmpty() ? View.VISIBLE : View.GONE);
    }

    private class SailingAdapter extends BaseViewAdapter<ShipSailingModel> {

        SailingAdapter() {
            // Starts with no list; showResult supplies one on each search.
            super(HomeShipQueryFragment.this.context, null);
        }

        @Override
        protected View renderItem(ShipSailingModel sailing, View convertView) {
            // A recycled row is reused as it is, and only its texts are rewritten.
            View row = convertView != null ? convertView
                    : LayoutInflater.from(mContext).inflate(R.layout.item_home_ship_sailing, null);
            String arrive = sailing.getArriveTime();
            // An arrival date text that differs from the departure date marks the time with the
            // next-day label; TextUtils.equals also treats two null dates as the same day.
            if (!TextUtils.equals(sailing.getDepartDate(), sailing.getArriveDate())) {
                arrive = mContext.getString(R.string.ship_sailing_next_day, arrive);
            }
            AppViewUtil.setText(row, R.id.ship_item_name, sailing.getShipName());
            AppViewUtil.setText(row, R.id.ship_item_ports,
                    mContext.getString(R.string.ship_sailing_ports, sailing.getFromPort(), sailing.getToPort()));
            AppViewUtil.setText(row, R.id.ship_item_time,
                    mContext.getString(R.string.ship_sailing_time, sailing.getDepartTime(), arrive));
            AppViewUtil.setText(row, R.id.ship_item_price,
                    mContext.getString(R.string.w6_price, PubFun.subZeroAndDot(sailing.getPrice())));
            return row;
        }
    }
}
