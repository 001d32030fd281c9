/*
 * The form keeps its date in fromDate, a "yyyy-MM-dd" string that starts at today and is replaced
 * by the date picker's result. The cities are read straight from the two text fields. search needs
 * both cities to be non-empty, then sends them with the date and the utmSource argument to
 * searchBusLines. A progress dialog stays up until onFinish. showLines rebuilds the list from the
 * reply and shows the empty text when no line came back.
 */
package com.weltarex.bus.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvefen.jsc.ZTService;
import com.weltarex.bus.main.R;
import com.zt.base.BaseFragment;
import com.zt.base.business.ZTCallbackBase;
import com.zt.base.helper.BaseActivityHelper;
import com.zt.base.utils.DateUtil;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Date;

/**
 * The bus app's query tab: departure and arrival city and a date; the search asks the bus
 * service for the day's lines between the two cities and lists them under the form.
 */
public class BusQueryFragment extends BaseFragment implements View.OnClickListener {

    private EditText fromCityText;
    private EditText toCityText;
    private TextView dateText;
    private TextView emptyText;
    private LinearLayout lineList;
    /**
     * The value is set when the fragment is created, so the form keeps that day until another date
     * is picked.
     */
    private String fromDate = DateUtil.getTodayStr();
    /**
     * Stays null when the fragment has no arguments, and is then sent as it is.
     */
    private String utmSource;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.bus_fragment_query, container, false);
        if (getArguments() != null) {
            utmSource = getArguments().getString("utmSource");
        }
        fromCityText = view.findViewById(R.id.busFromCity);
        toCityText = view.findViewById(R.id.busToCity);
        dateText = view.findViewById(R.id.busFromDate);
        emptyText = view.findViewById(R.id.busLineEmpty);
        lineList = view.findViewById(R.id.busLineList);
        dateText.setOnClickListener(this);
        view.findViewById(R.id.busSearch).setOnClickListener(this);
        showDate();
        return view;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.busFromDate) {
            // The picker opens on the current fromDate, and its choice comes back through
            // onActivityResult under REQUEST_DATE_PICK.
            BaseActivityHelper.SwitchDatePickActivity(this, fromDate);
        } else if (view.getId() == R.id.busSearch) {
            search();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a Date under "currentDate" is taken; a cancel or a missing extra leaves fromDate
        // unchanged.
        if (requestCode == BaseActivityHelper.REQUEST_DATE_PICK && resultCode == Activity.RESULT_OK && data != null
                && data.getSerializableExtra("currentDate") instanceof Date) {
            fromDate = DateUtil.DateToStr((Date) data.getSerializableExtra("currentDate"), DateUtil.DATE_PATTERN);
            showDate();
        }
    }

    private void showDate() {
        // The text is the date followed by the weekday DateUtil.getWeek derives from the same
        // string.
        dateText.setText(fromDate + " " + DateUtil.getWeek(fromDate));
    }

    private void search() {
        // Trimming makes a field of only spaces count as empty, so it gets the toast instead of a
        // request.
        String fromCity = fromCityText.getText().toString().trim();
        String toCity = toCityText.getText().toString().trim();
        if (TextUtils.isEmpty(fromCity) || TextUtils.isEmpty(toCity)) {
            showToast(getString(R.string.w8_bus_need_cities));
            return;
        }
        long id = ZTService.build("bus", "searchBusLines")
                .addParam("fromCity", fromCity)
                .addParam("toCity", toCity)
                .addParam("fromDate", fromDate)
                .addParam("utmSource", utmSource)
                .call(new ZTCallbackBase<JSONArray>() {
                    @Override
                    public void onSuccess(JSONArray lines) {
                        // A null reply is shown as no lines, and only onSuccess touches the list.
                        showLines(lines == null ? new JSONArray() : lines);
                    }

                    @Override
                    public void onFinish() {
                        // onFinish closes the progress dialog, whatever the outcome of the
                        // request.
                        dissmissDialog();
                    }
                });
        callbackIds.add(id);
        // The progress dialog is given the request id, tying it to this search.
        showProgressDialog(getString(R.string.w8_bus_searching), id);
    }

    private void showLines(JSONArray lines) {
        // Each search clears the earlier rows, so results never pile up.
        lineList.removeAllViews();
        // With no lines, the empty text is shown in place of the list.
        emptyText.setVisibility(lines.length() == 0 ? View.VISIBLE : View.GONE);
        LayoutInflater inflater = LayoutInflater.from(lineList.getContext());
        for (int i = 0; i < lines.length(); i++) {
            JSONObject line = lines.optJSONObject(i);
            // Missing fields render as "", and a missing ticket count as 0, so a sparse line still
            // makes a row.
            View item = inflater.inflate(R.layout.bus_item_line, lineList, false);
            ((TextView) item.findViewById(R.id.busLineTime)).setText(line.optString("fromTime") + " - " + line.optString("toTime"));
            ((TextView) item.findViewById(R.id.busLineStations)).setText(
                    line.optString("fromStationName") + " → " + line.optString("toStationName"));
            ((TextView) item.findViewById(R.id.busLinePrice)).setText("¥" + line.optString("fullPrice"));
            ((TextView) item.findViewById(R.id.busLineInfo)).setText(line.optString("busNumber") + "  "
                    + line.optString("busType") + "  余票" + line.optInt("ticketCount"));
            lineList.addView(item);
        }
    }
}
