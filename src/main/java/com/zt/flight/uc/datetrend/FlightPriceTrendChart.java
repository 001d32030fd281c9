/*
 * Shows a horizontal strip of up to ninety days of lowest fares around a chosen date, with a month
 * header, a date label, a tag for the cheapest fare and a one-time hint. setDate builds the day
 * list from the chosen date, the server's current date and endDate, then hands it to
 * PriceTrendAdapter. Fare data from loadLowestPrices or setCurrentPrice goes into priceMap, and
 * refreshPriceList applies the prices and the selection again to that same list. Scrolling keeps
 * the month header in step, and the position the adapter reports back drives where the lowest-fare
 * tag is placed. setEndDate has to come before setDate, because the list is cut off at endDate
 * only while it is being built.
 */
package com.zt.flight.uc.datetrend;

import android.content.Context;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.umeng.analytics.MobclickAgent;
import com.zt.base.config.ZTConstant;
import com.zt.base.helper.ZTSharePrefs;
import com.zt.base.model.LowestPriceInfo;
import com.zt.base.utils.AppViewUtil;
import com.zt.base.utils.DateUtil;
import com.zt.base.utils.JsonTools;
import com.zt.base.utils.PubFun;
import com.zt.flight.R;
import com.zt.flight.util.DisplayUtil2;
import com.zt.flight.model.FlightLowestPriceQuery;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

public class FlightPriceTrendChart extends RelativeLayout {

    /**
     * Day entries shown by the adapter; this one list instance is cleared or changed in place and
     * passed again through setData after each change.
     */
    private List<LowestPriceInfo> priceList = new ArrayList<>();
    /**
     * Fare strings keyed by yyyy-MM-dd, the pattern formatDateKey produces, so a lookup only finds
     * a value when the key was written with that same pattern.
     */
    private Map<String, String> priceMap = new HashMap<>();
    /**
     * Selected travel date; it stays null until setDate or setSelectedDate is called, and the list
     * methods return early while it is null.
     */
    private Calendar date;
    /**
     * Last day to show; when it is null, Calendar.after returns false, so no upper cut-off
     * applies.
     */
    private Calendar endDate;
    private PriceTrendAdapter adapter;
    private LinearLayoutManager layoutManager;
    private RecyclerView recyclerView;
    /**
     * Value reported by the adapter's position listener; while it is 0, updateLowestTag does not
     * place the tag.
     */
    private int selectedPosition = 0;
    private LinearLayout lowestTagLayout;

    public FlightPriceTrendChart(Context context) {
        this(context, null);
    }


    public FlightPriceTrendChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private View promptView;

    private void initView(final Context context) {
        LayoutInflater.from(context).inflate(R.layout.layout_flight_price_trend_chart, this);

        recyclerView = (RecyclerView) findViewById(R.id.flight_date_price_trend_recycler_view);
        lowestTagLayout = (LinearLayout) findViewById(R.id.flight_date_price_lowest_tag_layout);
        promptView = findViewById(R.id.prompt_view);
        promptView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                hidePrompt();
            }
        });
        // The hint shows only until hidePrompt has stored the flag once in shared preferences.
        promptView.setVisibility(ZTSharePrefs.getInstance().getBoolean(SHOWED_FLAG_KEY, false) ? GONE : VISIBLE);
        AppViewUtil.setClickListener(this, R.id.flight_date_price_lowest_tag_text, new OnClickListener() {
            @Override
            public void onClick(View v) {
                scrollToLowest();
                MobclickAgent.onEvent(context, "flight_list_trend_lowest");
            }
        });

        setupRecyclerView();

    }

    private static final String SHOWED_FLAG_KEY = "HAS_SHOWED";

    private void setupRecyclerView() {
        layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new PriceTrendAdapter();
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Recomputes the month header from the visible range on every scroll step.
                updateMonthText();
            }
        });
        // Posted so the RecyclerView has been measured first; before layout its measured width is
        // 0. A width of 800 px gives each item 100 px.
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                // eight items fill the visible width
                adapter.setItemWidth(recyclerView.getMeasuredWidth() / 8);
                adapter.notifyDataSetChanged();
            }
        });
        adapter.setOnPositionChangeListener(new PriceTrendAdapter.PositionListener() {
            @Override
            public void onPositionChanged(int position) {
                // The position is stored before updateLowestTag reads it.
                selectedPosition = position;
                updateLowestTag();
            }
        });

    }

    /**
     * scrollToLowest also calls this listener when the lowest tag is tapped, as if that day had
     * been clicked.
     */
    public void setOnItemClickListener(PriceTrendAdapter.DateSelectListener onItemClickListener) {
        adapter.setOnDateSelectListener(onItemClickListener);
    }


    /**
     * Acts only the first time; once the flag is stored, later calls do nothing.
     */
    public void hidePrompt() {
        if (!ZTSharePrefs.getInstance().getBoolean(SHOWED_FLAG_KEY, false)) {
            promptView.setVisibility(GONE);
            ZTSharePrefs.getInstance().putBoolean(SHOWED_FLAG_KEY, true);

        }
    }


    public void setEndDate(Calendar endDate) {
        this.endDate = endDate;

    }

    /**
     * Full rebuild: the list must exist before the month text, which reads the visible positions,
     * and before scrollToSelected, which looks up the selected entry.
     */
    public void setDate(Calendar date) {
        this.date = date;
        buildPriceList();
        updateMonthText();
        updateDateText();
        scrollToSelected();
    }


    /**
     * Only marks entries and prices again in the existing list, so a date outside the built range
     * leaves no entry selected.
     */
    public void setSelectedDate(Calendar date) {
        this.date = date;
        refreshPriceList();
    }


    /**
     * Puts the selected entry four columns from the left edge, the middle of eight visible items.
     * For selected index 45 the first visible item becomes 41, and indices below 4 clamp to 0.
     */
    public void scrollToSelected() {
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        layoutManager.scrollToPositionWithOffset(Math.max(0, getSelectedPosition() - 4), 0);
    }

    private void buildPriceList() {
        if (date == null) {
            return;
        }

        priceList.clear();

        // 从中间往前加
        int index = -45;
        // The loop walks forward from 45 days before date. Days before the server date are skipped
        // without counting, so they don't use up the 90 slots, while days after endDate count but
        // add nothing. With date equal to today, offsets -45 to -1 are skipped and 0 to 89 are
        // added, with the first one selected. With date 60 days ahead and no endDate, offsets -45
        // to 44 are added and the selected entry sits at position 45.
        int count = 0;
        while (count < 90) {
            LowestPriceInfo lowestPriceInfo = new LowestPriceInfo();
            // A new Calendar for each day, because each entry keeps the date object it is given.
            Calendar tempCal = Calendar.getInstance();
            tempCal.setTimeInMillis(date.getTimeInMillis());
            tempCal.add(Calendar.DATE, index);

            if (tempCal.before(getServerDate())) {
                index++;
                continue;
            }

            if (tempCal.after(endDate)) {
                index++;
                count++;
                continue;
            }

            count++;

            // Only the entry for date itself, offset 0, is marked selected.
            if (index == 0) {
                lowestPriceInfo.setSelected(true);
            } else {
                lowestPriceInfo.setSelected(false);
            }
            lowestPriceInfo.setDate(tempCal);

            if (priceMap != null) {
                String priceStr = priceMap.get(formatDateKey(tempCal));
                lowestPriceInfo.setPrice(priceStr);
            }

            priceList.add(lowestPriceInfo);
            index++;
        }

        adapter.setData(priceList);

    }

    private void refreshPriceList() {
        if (date == null) {
            return;
        }

        for (LowestPriceInfo info : priceList) {
            // Matches on the exact millisecond value, so the time-of-day parts of both Calendars
            // must agree.
            if (info.getDate().getTimeInMillis() == date.getTimeInMillis()) {
                info.setSelected(true);
            } else {
                info.setSelected(false);
            }

            if (priceMap != null) {
                String priceStr = priceMap.get(formatDateKey(info.getDate()));
                info.setPrice(priceStr);
            }
        }

        adapter.setData(priceList);
        updateDateText();
        updateLowestTag();
    }

    /**
     * Reads only cached data, keyed by depart code, a dash, then arrive code. Flight dates in
     * yyyy-MM-dd HH:mm:ss are reduced to yyyy-MM-dd to match formatDateKey. The map is cleared and
     * refilled only when a list is parsed, but refreshPriceList runs in every cached case, even
     * when there is no data.
     */
    public void loadLowestPrices(FlightLowestPriceQuery query, boolean isCache) {
        if (!isCache) {
            return;
        }

        JSONArray array = ZTConstant.FLIGHT_LOCAL_LOWEST_PRICE.get(query.getDepartCityCode() + "-" + query.getArriveCityCode());

        if (array != null) {
            List<LowestPriceInfo> prices = JsonTools.getBeanList(array.toString(), LowestPriceInfo.class);
            if (prices != null) {
                priceMap.clear();
                for (LowestPriceInfo lowestPriceInfo : prices) {
                    priceMap.put(DateUtil.formatDate(lowestPriceInfo.getFlightDate(), "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd"), lowestPriceInfo.getPrice());
                }
            }
        }

        refreshPriceList();
    }

    private void updateDateText() {
        String monthDay = DateUtil.formatDate(date, "MM月dd日");
        DateUtil.getShowWeekByCalendar2(date);
        String week = DateUtil.getWeek(DateUtil.formatDate(date, "yyyy-MM-dd"), 1);
        AppViewUtil.setText(this, R.id.flight_text_date_trend_date, monthDay + " " + week);
    }

    /**
     * Shows one month, such as 05月, when the first and last visible items share it, or a range
     * such as 05月 - 06月. With no visible items both sides are empty and the label is cleared.
     */
    private void updateMonthText() {
        int firstPos = layoutManager.findFirstVisibleItemPosition();
        int lastPos = layoutManager.findLastVisibleItemPosition();

        LowestPriceInfo firstInfo = null;
        LowestPriceInfo lastInfo = null;

        if (firstPos >= 0 && firstPos < priceList.size()) {
            firstInfo = priceList.get(firstPos);
        }

        if (lastPos >= 0 && lastPos < priceList.size()) {
            lastInfo = priceList.get(lastPos);
        }

        String firstMonth = (firstInfo == null) ? "" : (DateUtil.formatDate(firstInfo.getDate(), "MM月"));
        String lastMonth = (lastInfo == null) ? "" : (DateUtil.formatDate(lastInfo.getDate(), "MM月"));

        if (TextUtils.equals(firstMonth, lastMonth)) {
            AppViewUtil.setText(this, R.id.flight_text_date_trend_month, firstMonth);
        } else {
            AppViewUtil.setText(this, R.id.flight_text_date_trend_month, firstMonth + " - " + lastMonth);
        }
    }

    private void updateLowestTag() {
        // Placement is skipped when no position has been reported or when either adapter extreme
        // is 0.
        double lowestPrice = adapter.getLowestPrice();
        double highestPrice = adapter.getHighestPrice();

        if (selectedPosition == 0 || lowestPrice == 0 || highestPrice == 0) {
            return;
        }

        AppViewUtil.setVisibility(this, R.id.flight_date_price_lowest_tag_layout, VISIBLE);

        AppViewUtil.setText(this, R.id.flight_date_price_lowest_tag_text, "最低: ¥" + PubFun.subZeroAndDot(lowestPrice));

        // 价格的位置 = 价格的百分比 * 选中的位置百分比 * (%85 因为最高占容器的85%)
        int position = (int) ((int) (lowestPrice / highestPrice * 100) * PriceTrendProgress.BAR_SCALE * (selectedPosition / 100.0f));

        // Example: lowest 400 and highest 800 give 50, times BAR_SCALE gives 42.5, then times
        // selectedPosition/100; with selectedPosition 200 the result is 85 px. The bottom margin
        // centres the tag on that height and raises it by 35 dp, and it is applied in a posted
        // runnable.
        final RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) lowestTagLayout.getLayoutParams();
        params.setMargins(0, 0, 0, position - lowestTagLayout.getMeasuredHeight() / 2 + DisplayUtil2.dip2px(getContext(), 35.0F));
        lowestTagLayout.post(new Runnable() {
            @Override
            public void run() {
                lowestTagLayout.setLayoutParams(params);
            }
        });
    }

    /**
     * Picks the first entry whose numeric price exactly equals the adapter's lowest as a double,
     * scrolls it four columns in as scrollToSelected does, and reports it as if it had been
     * tapped. The list's own selection is not changed here.
     */
    private void scrollToLowest() {
        for (int i = 0; i < priceList.size(); i++) {
            if (adapter.getLowestPrice() == priceList.get(i).getPriceToDouble()) {
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                layoutManager.scrollToPositionWithOffset(Math.max(0, i - 4), 0);

                // 调用点击listener
                if (adapter.getOnDateSelectListener() != null) {
                    adapter.getOnDateSelectListener().onDateSelect(priceList.get(i).getDate());
                }
                return;
            }
        }

    }

    /**
     * Overwrites the map entry for the current date with the given fare, so the selected day shows
     * it.
     */
    public void setCurrentPrice(int minPrice) {
        priceMap.put(DateUtil.formatDate(date, "yyyy-MM-dd"), "" + minPrice);
        refreshPriceList();
    }

    /**
     * Falls back to 0 when nothing is selected, which makes scrollToSelected go to the start.
     */
    private int getSelectedPosition() {
        for (int i = 0; i < priceList.size(); i++) {
            if (priceList.get(i) == null) {
                continue;
            }

            if (priceList.get(i).isSelected()) {
                return i;
            }
        }

        return 0;
    }

    private String formatDateKey(Calendar tempCal) {
        return DateUtil.formatDate(tempCal, "yyyy-MM-dd");
    }

    /**
     * Parses the server time with the yyyyMMdd pattern; buildPriceList drops every day before the
     * result.
     */
    private Calendar getServerDate() {
        return DateUtil.DateToCal(PubFun.getServerTime(), "yyyyMMdd");
    }


}
