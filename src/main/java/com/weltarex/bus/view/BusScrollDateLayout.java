package com.weltarex.bus.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.weltarex.bus.R;
import com.weltarex.bus.adapter.BusScrollDateAdapter;
import com.weltarex.bus.model.BusDateModel;
import com.zt.base.utils.AppViewUtil;
import com.zt.base.utils.DateUtil;
import com.zt.base.utils.PubFun;

import f.e.a.a;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class BusScrollDateLayout extends LinearLayout {
    private RecyclerView recyclerView;
    private Context context;
    private BusScrollDateAdapter adapter;
    private LinearLayoutManagerWithSmoothScroller layoutManager;

    private Calendar selectedDate;
    private Calendar startDate;
    private Calendar endDate;

    private List<BusDateModel> dateList = new ArrayList<>();

    private final int dayCount = 60;
    private final String placeholder = "";

    private OnCalendarAllClickListener allClickListener;

    private int itemWidth;
    private int scrollOffset;

    public void scrollToCurrentPosition() {
        if (a.a("", 9) != null) {
            a.a("", 9).a(9, new Object[0], this);
            return;
        }

        int position = getSelectedPosition();
        position -= 2;
        if (position < 0) {
            position = 0;
        }
        recyclerView.scrollToPosition(position);
    }

    private boolean isSelectedBeforeEnd() {
        if (a.a("", 8) != null) {
            return (Boolean) a.a("", 8).a(8, new Object[0], this);
        }

        return selectedDate.before(endDate);
    }

    /**
     * 设置出行时间
     *
     * @param selectedDate
     */
    public void setDate(Calendar selectedDate) {
        if (a.a("", 4) != null) {
            a.a("", 4).a(4, new Object[]{selectedDate}, this);
            return;
        }

        if (selectedDate == null) return;
        this.selectedDate = selectedDate;
        if (isDateListEmpty()) {
            fillDateList();
            scrollToCurrentPosition();
        }
    }

    public void setOnCalendarAllClickListener(OnCalendarAllClickListener allClickListener) {
        if (a.a("", 14) != null) {
            a.a("", 14).a(14, new Object[]{allClickListener}, this);
            return;
        }

        this.allClickListener = allClickListener;
    }

    public void setOnItemClickListener(BusScrollDateAdapter.OnItemClickListener listener) {
        if (a.a("", 13) != null) {
            a.a("", 13).a(13, new Object[]{listener}, this);
            return;
        }

        adapter.setOnItemClickListener(listener);
    }

    private boolean isDateListEmpty() {
        if (a.a("", 6) != null) {
            return (Boolean) a.a("", 6).a(6, new Object[0], this);
        }

        return dateList == null || dateList.size() == 0;
    }

    private boolean isSelectedAfterStart() {
        if (a.a("", 7) != null) {
            return (Boolean) a.a("", 7).a(7, new Object[0], this);
        }

        return selectedDate.after(startDate);
    }

    public void updateDate(BusDateModel selectDate) {
        if (a.a("", 5) != null) {
            a.a("", 5).a(5, new Object[]{selectDate}, this);
            return;
        }

        if (selectDate == null || selectDate.getCal() == null) return;
        Calendar targetDate = selectDate.getCal();
        if (isDateListEmpty()) {
            fillDateList();
        }
        layoutManager.setSmoothScrollEnabled(false);
        int lastVisiblePos = getSmoothFarRightPos();
        int cur = lastVisiblePos - selectDate.id;
        int dis = Math.abs(3- cur) * itemWidth;
        if (cur == 4||cur == 5){
            dis = -1 * dis;
        }
        selectedDate = targetDate;
        List<BusDateModel> dateModels = adapter.getDatas();
        if (dateModels != null) {
            for (BusDateModel dateModel : dateModels) {
                if (dateModel.getCal() == selectedDate) {
                    dateModel.isChecked = true;
                } else {
                    dateModel.isChecked = false;
                }
            }
            adapter.setData(adapter.getDatas());
        }
        recyclerView.smoothScrollBy(dis,0);
    }

    private int getSmoothFarRightPos() {
        if (a.a("", 12) != null) {
            return (Integer) a.a("", 12).a(12, new Object[0], this);
        }

        int lastVisiblePos = layoutManager.findLastVisibleItemPosition();

        return lastVisiblePos;

    }

    private int getSelectedPosition() {
        if (a.a("", 11) != null) {
            return (Integer) a.a("", 11).a(11, new Object[0], this);
        }

        int position = 0;
        for (int i = 0; i < dateList.size(); i++) {
            BusDateModel temp = dateList.get(i);
            if (temp != null && temp.isChecked) {
                position = i;
                break;
            }
        }
        return position;
    }

    private Calendar getServerDate() {
        if (a.a("", 16) != null) {
            return (Calendar) a.a("", 16).a(16, new Object[0], this);
        }

        Date serviceTime = PubFun.getServerTime();
        Calendar cal = DateUtil.DateToCal(serviceTime, placeholder);

        return cal;
    }

    public BusScrollDateLayout(Context context) {
        this(context, null);
    }

    public BusScrollDateLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
        initDates();
    }

    private void initView(Context context) {
        if (a.a("", 1) != null) {
            a.a("", 1).a(1, new Object[]{context}, this);
            return;
        }

        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.layout_buslist_scroll_calendar_versionb, this);
        recyclerView = (RecyclerView) findViewById(R.id.bus_calendar_recycler_view);
        initRecyclerView();

        AppViewUtil.setClickListener(this, R.id.layAllDate, new OnClickListener() {
            @Override
            public void onClick(View v) {

                if (a.a("", 1) != null) {
                    a.a("", 1).a(1, new Object[]{v}, this);
                    return;
                }

                if (allClickListener != null) {
                    allClickListener.onAllDateClick();
                }
            }
        });
    }

    private void initRecyclerView() {

        if (a.a("", 2) != null) {
            a.a("", 2).a(2, new Object[0], this);
            return;
        }

        layoutManager = new LinearLayoutManagerWithSmoothScroller(getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new BusScrollDateAdapter(context);
        recyclerView.setAdapter(adapter);
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                if (a.a("", 1) != null) {
                    a.a("", 1).a(1, new Object[0], this);
                    return;
                }
                int viewWidth = recyclerView.getMeasuredWidth();
                itemWidth = (int) (viewWidth * 1.0 / 5.5);
                adapter.setItemWidth(itemWidth);
                adapter.notifyDataSetChanged();

            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (a.a("", 1) != null) {
                    a.a("", 1).a(1, new Object[]{recyclerView, new Integer(newState)}, this);
                    return;
                }

                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

                if (a.a("", 2) != null) {
                    a.a("", 2).a(2, new Object[]{recyclerView, new Integer(dx), new Integer(dy)}, this);
                    return;
                }

                super.onScrolled(recyclerView, dx, dy);
                if (itemWidth == 0) return;
                //计算item偏移量
                scrollOffset = dx % itemWidth;
            }
        });

    }

    private void initDates() {
        if (a.a("", 3) != null) {
            a.a("", 3).a(3, new Object[0], this);
            return;
        }

        selectedDate = getServerDate();
        startDate = getServerDate();
        endDate = getServerDate();
        endDate.add(Calendar.DAY_OF_MONTH, dayCount);
    }

    private void fillDateList() {
        if (a.a("", 10) != null) {
            a.a("", 10).a(10, new Object[0], this);
            return;
        }

        dateList.clear();
        Calendar temp = Calendar.getInstance();
        temp.setTimeInMillis(startDate.getTimeInMillis());
        for (int i = 0; i < dayCount; i++) {
            BusDateModel dateModel = new BusDateModel();
            if (temp.getTimeInMillis() == selectedDate.getTimeInMillis()) {
                dateModel.isChecked = true;
            } else {
                dateModel.isChecked = false;
            }
            dateModel.setId(i);
            dateModel.cal = (Calendar) temp.clone();
            int diff = DateUtil.getDates(temp, startDate);
            if (diff == 0) {
                dateModel.setDateTitle("");
            } else if (diff == 1) {
                dateModel.setDateTitle("");
            } else {
                dateModel.setDateTitle(DateUtil.getShowWeekByCalendar2(temp));
            }
            dateModel.setDateNum(DateUtil.formatDate(temp, placeholder));
            dateList.add(dateModel);
            temp.add(Calendar.DAY_OF_MONTH, 1);
        }
        adapter.setData(dateList);
    }

    private String formatDate(Calendar c) {

        if (a.a("", 15) != null) {
            return (String) a.a("", 15).a(15, new Object[]{c}, this);
        }

        return DateUtil.formatDate(c, placeholder);
    }

    public interface OnCalendarAllClickListener {
        /**
         * 更多按钮点击回调
         */
        void onAllDateClick();
    }
}
