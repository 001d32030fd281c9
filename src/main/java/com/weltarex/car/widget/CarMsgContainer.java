package com.weltarex.car.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.location.Location;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.weltarex.car.model.AddressInfo;
import com.weltarex.car.model.AirportInfo;
import com.weltarex.car.model.PasCityData;
import com.weltarex.car.model.StationInfo;
import com.zt.base.config.ZTConfig;
import com.zt.base.utils.BaseBusinessUtil;
import com.zt.base.utils.DateUtil;
import com.zt.ztcar.R;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import ctrip.business.ubt.CtripActionLogUtil;

/**
 * The form of one kind of transfer (pick-up or drop-off): the airport or station, the address at
 * the other end, the time, a tip about the place, and the booking notice. It loads its city's
 * places and, for a drop-off, the current position through its listener.
 */
public class CarMsgContainer extends LinearLayout {

    public interface OnContainerListener {
        void requestPermission();

        void onReload();
    }

    private final TextView placeView;
    private final TextView addressView;
    private final TextView timeView;
    private final TextView tipsView;
    private final TextView noticeView;
    private final TextView tagView;
    private OnContainerListener callback;
    private String asType = "";
    private String noticeTitle;
    private String noticeContent;
    private final Map<String, String> record = new HashMap<>();
    private PasCityData data;
    /** The city of the places last loaded. */
    private String cityCode;
    private String placeCode;
    private String placeName;
    private AddressInfo address;
    private long time;

    public CarMsgContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.layout_car_msg_container, this, true);
        placeView = findViewById(R.id.car_msg_place);
        addressView = findViewById(R.id.car_msg_address);
        timeView = findViewById(R.id.car_msg_time);
        tipsView = findViewById(R.id.car_msg_tips);
        noticeView = findViewById(R.id.car_msg_notice);
        tagView = findViewById(R.id.car_msg_tag);
        noticeView.setOnClickListener(v -> {
            if (getContext() instanceof Activity) {
                BaseBusinessUtil.showWaringDialog((Activity) getContext(), noticeTitle, noticeContent);
            }
        });
        show();
    }

    public void setCallback(OnContainerListener callback) {
        this.callback = callback;
    }

    public void setASType(String asType) {
        this.asType = asType == null ? "" : asType;
    }

    public void setBtnTagBg(String color) {
        try {
            tagView.setBackgroundColor(Color.parseColor(color));
            tagView.setVisibility(VISIBLE);
        } catch (IllegalArgumentException ignored) {
            // not a colour: the tag keeps its look
        }
    }

    public void setDialogNotice(String title, String content) {
        noticeTitle = title;
        noticeContent = content;
        noticeView.setText(title);
        noticeView.setVisibility(TextUtils.isEmpty(title) ? GONE : VISIBLE);
    }

    /** What the page was opened from, logged with each exposure. */
    public void setRecordParams(String recordId, String recordSource, String recordExtra) {
        record.put("recordId", recordId);
        record.put("recordSource", recordSource);
        record.put("recordExtra", recordExtra);
    }

    public void recordPageExpose() {
        CtripActionLogUtil.logTrace("car_pas_expose_" + asType, new HashMap<>(record));
    }

    /** The form's tab was chosen: its city's places are loaded if missing, and a drop-off asks for the position. */
    public void onSelected() {
        recordPageExpose();
        if (callback != null && data == null) {
            callback.onReload();
        }
        if (callback != null && address == null) {
            callback.requestPermission();
        }
    }

    /** The position may be read: the current position becomes the address. */
    public void hasLocationPermission() {
        Location location = ZTConfig.location;
        if (location != null) {
            address = new AddressInfo();
            address.name = "当前位置";
            address.address = location.getLatitude() + "," + location.getLongitude();
            show();
        }
    }

    /** The city's first airport (else station) becomes the place, unless a place is kept from this city. */
    public void updateData(PasCityData data) {
        boolean cityChanged = data != null && cityCode != null && !cityCode.equals(data.cityCode);
        if (data != null) cityCode = data.cityCode;
        this.data = data;
        if (data != null && (placeCode == null || cityChanged)) {
            if (data.airports != null && !data.airports.isEmpty()) {
                setPlace(data.airports.get(0).code, data.airports.get(0).name);
            } else if (data.stations != null && !data.stations.isEmpty()) {
                setPlace(data.stations.get(0).code, data.stations.get(0).name);
            }
        }
        show();
    }

    /** A day picked on the date page (its "currentDate"). */
    public void onDateSelect(int requestCode, int resultCode, Intent intent) {
        Object date = intent == null ? null : intent.getSerializableExtra("currentDate");
        if (resultCode == Activity.RESULT_OK && date instanceof Date) {
            onDateTimeSelected(requestCode, 0, ((Date) date).getTime(), false);
        }
    }

    public void onDateTimeSelected(int requestId, int flightRequestId, long timestamp, boolean withTime) {
        time = timestamp;
        show();
    }

    public void onAddressSelected(AddressInfo address) {
        this.address = address;
        show();
    }

    public void onAirportSelected(String asType, AirportInfo airport) {
        if (airport != null && this.asType.equals(asType)) {
            setPlace(airport.code, airport.name);
            show();
        }
    }

    public void onStationSelected(String asType, StationInfo station) {
        if (station != null && this.asType.equals(asType)) {
            setPlace(station.code, station.name);
            show();
        }
    }

    /** Suggests the place the page was opened for. */
    public void showTips(String code, String name) {
        if (!TextUtils.isEmpty(code)) {
            setPlace(code, name);
        }
        tipsView.setText(name);
        tipsView.setVisibility(TextUtils.isEmpty(name) ? GONE : VISIBLE);
        show();
    }

    /** The page is left: the address and time chosen are dropped. */
    public void onPageHide() {
        address = null;
        time = 0;
        show();
    }

    private void setPlace(String code, String name) {
        placeCode = code;
        placeName = name;
    }

    private void show() {
        placeView.setText(placeName == null ? "" : placeName);
        addressView.setText(address == null ? "" : address.name);
        timeView.setText(time <= 0 ? "" : DateUtil.DateToStr(new Date(time), "MM-dd HH:mm"));
    }
}
