/*
 * Builds the pages of a hotel flash-sale pager and runs their reminder buttons. Each page is
 * inflated and bound from its model, while the buttons follow one status shared by all pages;
 * setStatus rebinds every page. A tap on the reminder button sets a phone alarm when the start
 * falls on today's date, or a calendar entry otherwise. It then stores that start time under the
 * hotel's city in shared preferences, cached in alarmTimesByCity, and hasAlarm reads this to label
 * the button. setFlashSaleResult must come before binding in the reminder status or any reminder
 * tap, since the start time is read from it.
 */
package com.zt.hotel.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.umeng.analytics.MobclickAgent;
import com.zt.base.BaseApplication;
import com.zt.base.dialog.ViewPagerCallBackAdapter;
import com.zt.base.helper.SharedPreferencesHelper;
import com.zt.base.uc.ToastView;
import com.zt.base.utils.AlarmManagerUtil;
import com.zt.base.utils.AppViewUtil;
import com.zt.base.utils.BackgroundDrawableUtils;
import com.zt.base.utils.DateUtil;
import com.zt.base.utils.ImageLoader;
import com.zt.base.utils.PubFun;
import com.zt.hotel.R;
import com.zt.hotel.model.HotelFlashSaleDateModel;
import com.zt.hotel.model.HotelFlashSaleModel;
import com.zt.hotel.model.HotelFlashSaleResult;

import ctrip.foundation.util.LogUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class HotelHomeFlashSaleAdapter extends ViewPagerCallBackAdapter<HotelFlashSaleModel> implements View.OnClickListener {

    private static final String ALARM_MESSAGE_SUFFIX = "酒店超低价限时抢！更多优惠等你来~";
    private static final String ALARM_SET_TOAST = "提醒成功，闹钟将在开抢前5分钟提醒";
    private static final String ALARM_CANCEL_TOAST = "如需取消，请在手机闹钟里操作哦";

    private final Context context;
    private final LayoutInflater inflater;
    private final ImageLoader imageLoader;
    /**
     * Lazily loaded cache of the stored reminders: city name to the start times reminded there. It
     * stays null until getAlarmTimesByCity finds stored data or saveAlarm writes.
     */
    private LinkedHashMap<String, List<String>> alarmTimesByCity;
    /**
     * Source of the session start time shared by all pages. The first entry of its date list is
     * used.
     */
    private HotelFlashSaleResult flashSaleResult;

    public final int visibleCount = 5;

    public HotelHomeFlashSaleAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        imageLoader = ImageLoader.getInstance(context);
    }

    public static final int STATUS_REMIND = 1;
    public static final int STATUS_BUYING = 2;
    public static final int STATUS_SOLD_OUT = 3;
    public static final int STATUS_ENDED = 4;
    /**
     * Keys for View.setTag on the reminder button: one holds whether a reminder is set, the other
     * the page's model.
     */
    public static final int TAG_ALARM_SET = 538382869;
    public static final int TAG_MODEL = 538382888;

    /**
     * One status for every page; before setStatus it is 0, which falls to the default case in
     * updateButtons.
     */
    private int status;

    private void bindView(final View view, final HotelFlashSaleModel flashSaleModel) {
        updateButtons(view, flashSaleModel);
        ImageView imageView = (ImageView) view.findViewById(R.id.iv_hotel_picture);
        imageLoader.display(imageView, flashSaleModel.getHotelUrl(), R.drawable.hotel_bg_detail_default_image);
        AppViewUtil.setText(view, R.id.tv_hotel_name, flashSaleModel.getName());
        AppViewUtil.setTextIfVisible(view, R.id.tv_hotel_flash_sale_city, flashSaleModel.getCityName());
        AppViewUtil.setTextIfVisible(view, R.id.tv_hotel_flash_sale_zone, flashSaleModel.getZoneName());
        // The divider between city and zone shows only when both views ended up visible after
        // binding.
        boolean showCityName = view.findViewById(R.id.tv_hotel_flash_sale_city).getVisibility() == View.VISIBLE
                && view.findViewById(R.id.tv_hotel_flash_sale_zone).getVisibility() == View.VISIBLE;
        AppViewUtil.setVisibility(view, R.id.divider_city_name, showCityName ? View.VISIBLE : View.GONE);
        if (TextUtils.isEmpty(flashSaleModel.getNumRemerk())) {
            // INVISIBLE rather than GONE, so the room-count line keeps its space when empty.
            AppViewUtil.setVisibility(view, R.id.tv_hotel_num, View.INVISIBLE);
        } else {
            AppViewUtil.setVisibility(view, R.id.tv_hotel_num, View.VISIBLE);
            AppViewUtil.setText(view, R.id.tv_hotel_num, Html.fromHtml(flashSaleModel.getNumRemerk()));
        }

        if (null != flashSaleModel.getPriceInfo()) {
            double discountPrice = flashSaleModel.getPriceInfo().getDiscountPrice();
            TextView tvOriginalPrice = (TextView) view.findViewById(R.id.tv_original_price);
            // A zero discount price hides the struck-through price line but keeps its space.
            if (discountPrice != 0) {
                tvOriginalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG| Paint.ANTI_ALIAS_FLAG);
                tvOriginalPrice.setVisibility(View.VISIBLE);
                tvOriginalPrice.setText(String.format("¥%s", PubFun.subZeroAndDot(flashSaleModel.getPriceInfo().getDiscountPrice())));
            } else {
                tvOriginalPrice.setVisibility(View.INVISIBLE);
            }
            AppViewUtil.setText(view, R.id.tv_sale_price, PubFun.subZeroAndDot(flashSaleModel.getPriceInfo().getSalePrice()));
        }
        AppViewUtil.setTextIfVisible(view, R.id.tv_discount_radio, flashSaleModel.getDiscountRate());
    }

    private void updateButtons(View view, HotelFlashSaleModel flashSaleModel) {
        TextView tvGoFlashSale = (TextView) view.findViewById(R.id.tv_go_flash_sale);
        TextView tvStartAlarm = (TextView) view.findViewById(R.id.tv_start_alarm);
        String buttonText = "";
        String alarmText = "";
        boolean showGoButton = true;
        boolean canBuy = false;
        // One rounded drawable is shared by both buttons. Disabled go buttons get a grey one below
        // instead.
        Drawable drawable = BackgroundDrawableUtils.getBgFourOvalDrawable("#FD4D21",
                AppViewUtil.getDipDimenById(BaseApplication.getContext(), 3));
        tvGoFlashSale.setBackgroundDrawable(drawable);
        tvStartAlarm.setBackgroundDrawable(drawable);
        // Reminder status shows only the reminder button, labelled by hasAlarm. The other three
        // statuses show only the go button, which is enabled only while buying. For example, sold
        // out shows 抢光了 on a disabled grey button. An unknown status shows the reminder button
        // with empty text.
        switch (status) {
            case STATUS_REMIND:
                showGoButton = false;
                if (hasAlarm(flashSaleModel)) {
                    tvStartAlarm.setTag(TAG_ALARM_SET, true);
                    alarmText = "取消提醒";
                } else {
                    tvStartAlarm.setTag(TAG_ALARM_SET, false);
                    alarmText = "开抢提醒";
                }
                break;
            case STATUS_BUYING:
                canBuy = true;
                buttonText = "去抢购";
                break;
            case STATUS_SOLD_OUT:
                buttonText = "抢光了";
                break;
            case STATUS_ENDED:
                buttonText = "已结束";
                break;
            default:
                showGoButton = false;
                break;
        }
        tvGoFlashSale.setText(buttonText);
        tvStartAlarm.setText(alarmText);
        tvGoFlashSale.setVisibility((showGoButton ? View.VISIBLE : View.GONE));
        tvStartAlarm.setVisibility((showGoButton ? View.GONE : View.VISIBLE));
        if (showGoButton) {
            tvGoFlashSale.setEnabled(canBuy);
            if (!canBuy) {
                tvGoFlashSale.setBackgroundDrawable(
                        BackgroundDrawableUtils.getBgFourOvalDrawable(R.color.gray_c, AppViewUtil
                                .getDipDimenById(BaseApplication.getContext(), 3)));
            }
        }
    }

    @Override
    public void onClick(View view) {
        clickListener.onItemClick(view);
    }

    @Override
    public View getView(HotelFlashSaleModel flashSaleModel, int position) {
        // Each page is freshly inflated with no parent; no view is reused.
        View view = inflater.inflate(R.layout.layout_flash_sale_viewpager, null);
        bindView(view, flashSaleModel);
        bindListeners(view, flashSaleModel);
        return view;
    }

    private void bindListeners(View view, HotelFlashSaleModel flashSaleModel) {
        View tvStartAlarm = view.findViewById(R.id.tv_start_alarm);
        // The model rides on the reminder button so onAlarmClick can find it.
        tvStartAlarm.setTag(TAG_MODEL, flashSaleModel);
        tvStartAlarm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onAlarmClick((TextView) v);
            }
        });

        // The page view carries its model so the click listener can read which hotel was tapped.
        view.setTag(flashSaleModel);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickListener.onItemClick(v);
            }
        });
    }

    public void setStatus(int status) {
        this.status = status;
        // Rebinds all pages, since every page's buttons depend on this one status.
        notifyDataSetChanged();
    }

    private void onAlarmClick(TextView alarmBtn) {
        Object tag = alarmBtn.getTag(TAG_MODEL);
        HotelFlashSaleModel flashSaleModel = tag != null ? (HotelFlashSaleModel) tag : null;
        if (null == flashSaleModel) {
            return;
        }
        String eventValue = "";
        // The tag is null until updateButtons runs in reminder status, so a missing tag counts as
        // not set.
        boolean isAlarmSet = alarmBtn.getTag(TAG_ALARM_SET) != null && (boolean) alarmBtn.getTag(TAG_ALARM_SET);
        // A set reminder is not removed here; the toast only points the user to the phone's alarm
        // app, and the event value is D. Otherwise the tag is marked first, the reminder is set,
        // and the value is A.
        if (isAlarmSet) {
            ToastView.showToast(ALARM_CANCEL_TOAST, context);
            eventValue = "D";
        } else {
            alarmBtn.setTag(TAG_ALARM_SET, true);
            setAlarm(alarmBtn, flashSaleModel);
            eventValue = "A";
        }
        trackEventWithValue("JD_notice", eventValue);


    }

    private void setAlarm(TextView alarmBtn, HotelFlashSaleModel flashSaleModel) {
        String appName = context.getResources().getString(R.string.short_app_name);
        boolean isToday = DateUtil.isToday(
                DateUtil.formatDate(getFirstStartTime(), "yyyy-MM-dd HH:mm:ss",
                        "yyyy-MM-dd"));
        if (isToday) {
            // The alarm goes off 300 seconds before the start: a start at 20:00:00 gives an alarm
            // at 19:55:00.
            long time = DateUtil.StrToDate(getFirstStartTime()).getTime() - 300 * 1000;
            Date date = new Date(time);
            AlarmManagerUtil.createAlarm(context, DateUtil.DateToStr(date),
                    appName + ALARM_MESSAGE_SUFFIX);
            ToastView.showToast(ALARM_SET_TOAST, context);
        } else {
            // Starts on other days go to the calendar with "5" passed as a string. The toast shows
            // only when the callback reports 1.
            AlarmManagerUtil.insertCalendar(context, appName + "酒店限时抢购",
                    appName + ALARM_MESSAGE_SUFFIX, getFirstStartTime(), String.valueOf(5),
                    new AlarmManagerUtil.CalendarManagerListener() {
                        @Override
                        public void insertCalender(int reportID, String msg) {
                            if (reportID == 1) {
                                ToastView.showToast("已添加日历提醒");
                            }
                        }
                    });
        }
        // Recording the time and switching to reminder status rebinds the pages, so hasAlarm now
        // finds the time and the button reads 取消提醒.
        saveAlarm(flashSaleModel);
        setStatus(STATUS_REMIND);
    }

    private LinkedHashMap<String, List<String>> parseAlarmMap(String json) {
        // No stored data gives null, which callers treat as no reminders.
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        LinkedHashMap<String, List<String>> alarmAddedMap = new LinkedHashMap<>();
        try {
            // Each value must be a JSON array of strings. Any parse or cast failure is printed and
            // the map built so far is returned.
            Map<String, Object> map = (Map) JSON.parse(json);
            Set<String> keySet = map.keySet();
            List<String> times;
            for (String key : keySet) {
                JSONArray jsonArray = (JSONArray) map.get(key);
                times = new ArrayList<>();
                for (int i = 0; i < jsonArray.size(); i++) {
                    times.add((String) jsonArray.get(i));
                }
                alarmAddedMap.put(key, times);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return alarmAddedMap;
    }

    private void removeExpiredTimes(List<String> times) {
        if (PubFun.isEmpty(times)) {
            return;
        }
        // Plain string comparison works because both sides use the fixed-width yyyy-MM-dd HH:mm:ss
        // form, which sorts the same as time.
        String now = DateUtil.DateToStr(PubFun.getServerTime(), "yyyy-MM-dd HH:mm:ss");
        for (int i = 0; i < times.size(); i++) {
            String time = times.get(i);
            if (!TextUtils.isEmpty(time)
                    && time.compareTo(now) < 0) { // 如果过期了
                times.remove(i);
                // Stepping back after a removal keeps the next element from being skipped. For two
                // expired entries in a row, both are removed.
                i--;
            }
        }
    }

    private void saveAlarm(HotelFlashSaleModel flashSaleModel) {
        LinkedHashMap<String, List<String>> alarmAddedMap = getAlarmTimesByCity();
        if (null == alarmAddedMap) {
            alarmAddedMap = new LinkedHashMap<>();
        }
        String cityName = flashSaleModel.getCityName();
        // A known city is pruned of past times before the new one is appended.
        if (alarmAddedMap.containsKey(cityName)) {
            List<String> arrayList = alarmAddedMap.get(cityName);
            removeExpiredTimes(arrayList); // 删除过期
            arrayList.add(getFirstStartTime());
            alarmAddedMap.put(cityName, arrayList);
        } else {
            List<String> arrayList = new ArrayList<>();
            arrayList.add(getFirstStartTime());
            alarmAddedMap.put(cityName, arrayList);
            // Only a new city can grow the map, so trimming happens only on this branch.
            trimAlarmMap(alarmAddedMap);
        }
        // Updates the cache before persisting, so hasAlarm sees the change on the rebind that
        // follows.
        alarmTimesByCity = alarmAddedMap;
        SharedPreferencesHelper.commitData("hotel_flash_sale_alarm_added", alarmAddedMap);
    }

    /**
     * 判断这场是否已设置闹钟，或已无法再设置
     */
    public boolean hasAlarm(HotelFlashSaleModel flashSaleModel) {
        String firstStartTime = getFirstStartTime();
        String cityName = flashSaleModel.getCityName();
        LinkedHashMap<String, List<String>> alarmAddedMap = getAlarmTimesByCity();
        if (alarmAddedMap == null || !alarmAddedMap.containsKey(cityName)) {
            return false;
        } else {
            List<String> dates = alarmAddedMap.get(cityName);
            if (PubFun.isEmpty(dates)) {
                return false;
            } else {
                Date date = DateUtil.StrToDate(firstStartTime, "yyyy-MM-dd HH:mm:ss");
                // Also true when the start cannot be parsed or is 300 seconds or less away, past
                // starts included. For example, a start at 20:00 with server time 19:57 is 180000
                // ms away, at most 300000, so it counts as set.
                return dates.contains(firstStartTime)
                        || null == date
                        || date.getTime() - PubFun.getServerTime().getTime() <= 300 * 1000;
            }
        }
    }

    @Nullable
    private LinkedHashMap<String, List<String>> getAlarmTimesByCity() {
        // A null result leaves the cache empty, so the next call reads the preferences again.
        if (null == alarmTimesByCity) {
            alarmTimesByCity = parseAlarmMap(
                    SharedPreferencesHelper.getString("hotel_flash_sale_alarm_added", ""));
        }
        return alarmTimesByCity;
    }

    private String getFirstStartTime() {
        List<HotelFlashSaleDateModel> timeList = flashSaleResult.getLimitDateList();
        if (!PubFun.isEmpty(timeList)) {
            // The same first start time is used for every page; only the city differs between
            // pages.
            return timeList.get(0).getStartDateTime();
        }
        return "";
    }

    /**
     * 限制Map的大小为20
     */
    private void trimAlarmMap(LinkedHashMap<String, List<String>> alarmAddedMap) {
        // Drops the single oldest-inserted city. Called after each one-city insert, this holds the
        // map at 20 cities when it held at most 20 before.
        if (alarmAddedMap.size() > 20) {
            Iterator<String> iterator = alarmAddedMap.keySet().iterator();
            alarmAddedMap.remove(iterator.next());
        }
    }

    public void setFlashSaleResult(HotelFlashSaleResult flashSaleResult) {
        this.flashSaleResult = flashSaleResult;
    }

    private FlashSaleClickListener clickListener;

    public interface FlashSaleClickListener {
        void onItemClick(View v);
    }

    public void setClickListener(FlashSaleClickListener clickListener) {
        this.clickListener = clickListener;
    }


    private void trackEvent(String eventName) {
        trackEventWithValue(eventName, "");
    }

    private void trackEventWithValue(String eventName, String value) {
        try {
            // Spaces are stripped from the event name. A non-empty value goes to both the
            // analytics agent and LogUtil, the latter under a c_ prefix.
            eventName = eventName.replaceAll(" ", "");
            if (value != null && !"".equals(value)) {
                HashMap<String, String> map = new HashMap<>();
                map.put("value", value);
                MobclickAgent.onEvent(context, eventName, map);

                HashMap<String, Object> data = new HashMap<>();
                data.put("value", value);
                LogUtil.logCode("c_" + eventName, data);
            } else {
                MobclickAgent.onEvent(context, eventName);

                LogUtil.logCode("c_" + eventName);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public static final String BASE_URL = "https://pages.travel.example/market/hotelV2/";


    /**
     * Lets outside code forward a click to the same listener that page taps use.
     */
    public void dispatchClick(View v){
        clickListener.onItemClick(v);
    }

}
