/*
 * Shows a horizontal, scrollable strip of selectable dates backed by a RecyclerView. The
 * constructor inflates the layout and installs a horizontal layout manager and an adapter. It then
 * sets the selected, start and end calendars from the server time, with the end placed dayCount
 * days after the start. setDate stores the selection and, only while the list is still empty,
 * builds the day models and scrolls near the selected one. updateDate later moves the check mark
 * and smooth-scrolls by a pixel distance derived from the item width. Every method first asks
 * PatchDispatcher for a patch under its own index; when one exists, the call is handed to it and
 * the method's own body is skipped.
 */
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

import hotfix.patch.dispatch.PatchDispatcher;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class BusScrollDateLayout extends LinearLayout {
    private RecyclerView recyclerView;
    private Context context;
    private BusScrollDateAdapter adapter;
    /**
     * Layout manager used both for horizontal layout and for reading the last visible index;
     * updateDate also toggles its smooth-scroll flag.
     */
    private LinearLayoutManagerWithSmoothScroller layoutManager;

    /**
     * Selected day; replaced by setDate and updateDate, and compared by exact millis when the list
     * is built.
     */
    private Calendar selectedDate;
    private Calendar startDate;
    private Calendar endDate;

    /**
     * Day models shown by the adapter; empty until the first setDate or updateDate fills it.
     */
    private List<BusDateModel> dateList = new ArrayList<>();

    /**
     * Number of days built into the strip, and also the offset from startDate to endDate.
     */
    private final int dayCount = 60;
    private final String placeholder = "";

    private OnCalendarAllClickListener allClickListener;

    /**
     * Pixel width of one item; stays 0 until the posted runnable in initRecyclerView has measured
     * the RecyclerView.
     */
    private int itemWidth;
    private int scrollOffset;

    public void scrollToCurrentPosition() {
        if (PatchDispatcher.getPatch("", 9) != null) {
            PatchDispatcher.getPatch("", 9).dispatch(9, new Object[0], this);
            return;
        }

        // Targets the item two before the selected one, clamped at 0, so earlier dates can stay in
        // view. For example, selected index 5 gives 3, and selected index 1 gives 0.
        int position = getSelectedPosition();
        position -= 2;
        if (position < 0) {
            position = 0;
        }
        recyclerView.scrollToPosition(position);
    }

    private boolean isSelectedBeforeEnd() {
        if (PatchDispatcher.getPatch("", 8) != null) {
            return (Boolean) PatchDispatcher.getPatch("", 8).dispatch(8, new Object[0], this);
        }

        // Strict comparison, so a selection equal to endDate gives false.
        return selectedDate.before(endDate);
    }

    /**
     * 设置出行时间
     *
     * @param selectedDate
     */
    public void setDate(Calendar selectedDate) {
        if (PatchDispatcher.getPatch("", 4) != null) {
            PatchDispatcher.getPatch("", 4).dispatch(4, new Object[]{selectedDate}, this);
            return;
        }

        // A null argument is ignored and the previous selection is kept.
        if (selectedDate == null) return;
        this.selectedDate = selectedDate;
        // Once the list exists, only the field changes; the models' check flags and the scroll
        // position are left as they were.
        if (isDateListEmpty()) {
            fillDateList();
            scrollToCurrentPosition();
        }
    }

    public void setOnCalendarAllClickListener(OnCalendarAllClickListener allClickListener) {
        if (PatchDispatcher.getPatch("", 14) != null) {
            PatchDispatcher.getPatch("", 14).dispatch(14, new Object[]{allClickListener}, this);
            return;
        }

        this.allClickListener = allClickListener;
    }

    public void setOnItemClickListener(BusScrollDateAdapter.OnItemClickListener listener) {
        if (PatchDispatcher.getPatch("", 13) != null) {
            PatchDispatcher.getPatch("", 13).dispatch(13, new Object[]{listener}, this);
            return;
        }

        // adapter is created during construction, so this may be called any time after the
        // constructor returns.
        adapter.setOnItemClickListener(listener);
    }

    private boolean isDateListEmpty() {
        if (PatchDispatcher.getPatch("", 6) != null) {
            return (Boolean) PatchDispatcher.getPatch("", 6).dispatch(6, new Object[0], this);
        }

        return dateList == null || dateList.size() == 0;
    }

    private boolean isSelectedAfterStart() {
        if (PatchDispatcher.getPatch("", 7) != null) {
            return (Boolean) PatchDispatcher.getPatch("", 7).dispatch(7, new Object[0], this);
        }

        return selectedDate.after(startDate);
    }

    public void updateDate(BusDateModel selectDate) {
        if (PatchDispatcher.getPatch("", 5) != null) {
            PatchDispatcher.getPatch("", 5).dispatch(5, new Object[]{selectDate}, this);
            return;
        }

        // Ignores a missing model or a model without a calendar.
        if (selectDate == null || selectDate.getCal() == null) return;
        Calendar targetDate = selectDate.getCal();
        if (isDateListEmpty()) {
            fillDateList();
        }
        layoutManager.setSmoothScrollEnabled(false);
        // cur counts how many slots the tapped item sits left of the last visible item, using the
        // model id as its index.
        int lastVisiblePos = getSmoothFarRightPos();
        int cur = lastVisiblePos - selectDate.id;
        // The distance is |3 - cur| items. With last visible 10: id 9 gives cur 1 and +2 items; id
        // 7 gives cur 3 and 0; id 5 gives cur 5 and -2 items after the sign flip below. While
        // itemWidth is still 0, the distance is 0.
        int dis = Math.abs(3- cur) * itemWidth;
        if (cur == 4||cur == 5){
            dis = -1 * dis;
        }
        selectedDate = targetDate;
        List<BusDateModel> dateModels = adapter.getDatas();
        if (dateModels != null) {
            for (BusDateModel dateModel : dateModels) {
                // Compares calendar references, so only the model holding the very same Calendar
                // object as the argument becomes checked.
                if (dateModel.getCal() == selectedDate) {
                    dateModel.isChecked = true;
                } else {
                    dateModel.isChecked = false;
                }
            }
            // Passes the same list back to the adapter so that the changed flags are redrawn.
            adapter.setData(adapter.getDatas());
        }
        // Horizontal scroll only; a positive distance moves the strip toward later dates.
        recyclerView.smoothScrollBy(dis,0);
    }

    private int getSmoothFarRightPos() {
        if (PatchDispatcher.getPatch("", 12) != null) {
            return (Integer) PatchDispatcher.getPatch("", 12).dispatch(12, new Object[0], this);
        }

        // The index of the last item at least partly on screen, or RecyclerView.NO_POSITION when
        // nothing is laid out.
        int lastVisiblePos = layoutManager.findLastVisibleItemPosition();

        return lastVisiblePos;

    }

    private int getSelectedPosition() {
        if (PatchDispatcher.getPatch("", 11) != null) {
            return (Integer) PatchDispatcher.getPatch("", 11).dispatch(11, new Object[0], this);
        }

        // Returns the index of the first checked model, or 0 when none is checked or the list is
        // empty.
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
        if (PatchDispatcher.getPatch("", 16) != null) {
            return (Calendar) PatchDispatcher.getPatch("", 16).dispatch(16, new Object[0], this);
        }

        // Uses the server clock, not the device clock, to decide which day the strip starts on.
        Date serviceTime = PubFun.getServerTime();
        Calendar cal = DateUtil.DateToCal(serviceTime, placeholder);

        return cal;
    }

    public BusScrollDateLayout(Context context) {
        this(context, null);
    }

    public BusScrollDateLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // initView must run first because it creates the adapter and the RecyclerView that later
        // setters rely on.
        initView(context);
        initDates();
    }

    private void initView(Context context) {
        if (PatchDispatcher.getPatch("", 1) != null) {
            PatchDispatcher.getPatch("", 1).dispatch(1, new Object[]{context}, this);
            return;
        }

        this.context = context;
        // Inflates straight into this LinearLayout, so the found views are its children.
        LayoutInflater.from(context).inflate(R.layout.layout_buslist_scroll_calendar_versionb, this);
        recyclerView = (RecyclerView) findViewById(R.id.bus_calendar_recycler_view);
        initRecyclerView();

        // Taps on layAllDate reach allClickListener only when one has been set; otherwise they do
        // nothing.
        AppViewUtil.setClickListener(this, R.id.layAllDate, new OnClickListener() {
            @Override
            public void onClick(View v) {

                // Inside the anonymous class, the patch target is the listener object, not the
                // layout.
                if (PatchDispatcher.getPatch("", 1) != null) {
                    PatchDispatcher.getPatch("", 1).dispatch(1, new Object[]{v}, this);
                    return;
                }

                if (allClickListener != null) {
                    allClickListener.onAllDateClick();
                }
            }
        });
    }

    private void initRecyclerView() {

        if (PatchDispatcher.getPatch("", 2) != null) {
            PatchDispatcher.getPatch("", 2).dispatch(2, new Object[0], this);
            return;
        }

        layoutManager = new LinearLayoutManagerWithSmoothScroller(getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new BusScrollDateAdapter(context);
        recyclerView.setAdapter(adapter);
        // Posted so that it runs after the first layout pass; before then the measured width is
        // still 0.
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                if (PatchDispatcher.getPatch("", 1) != null) {
                    PatchDispatcher.getPatch("", 1).dispatch(1, new Object[0], this);
                    return;
                }
                int viewWidth = recyclerView.getMeasuredWidth();
                // Sizes five and a half items per view width. For example, 1080 px becomes 196 px
                // per item, so a cut-off sixth item hints that the strip scrolls.
                itemWidth = (int) (viewWidth * 1.0 / 5.5);
                adapter.setItemWidth(itemWidth);
                // Rebinds the items already shown so they take the new width.
                adapter.notifyDataSetChanged();

            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (PatchDispatcher.getPatch("", 1) != null) {
                    PatchDispatcher.getPatch("", 1).dispatch(1, new Object[]{recyclerView, newState}, this);
                    return;
                }

                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

                if (PatchDispatcher.getPatch("", 2) != null) {
                    PatchDispatcher.getPatch("", 2).dispatch(2, new Object[]{recyclerView, dx, dy}, this);
                    return;
                }

                super.onScrolled(recyclerView, dx, dy);
                // Avoids a modulo by zero before the item width has been measured.
                if (itemWidth == 0) return;
                //计算item偏移量
                scrollOffset = dx % itemWidth;
            }
        });

    }

    private void initDates() {
        if (PatchDispatcher.getPatch("", 3) != null) {
            PatchDispatcher.getPatch("", 3).dispatch(3, new Object[0], this);
            return;
        }

        // Each field takes its own getServerDate result; endDate is then moved dayCount days
        // ahead.
        selectedDate = getServerDate();
        startDate = getServerDate();
        endDate = getServerDate();
        endDate.add(Calendar.DAY_OF_MONTH, dayCount);
    }

    private void fillDateList() {
        if (PatchDispatcher.getPatch("", 10) != null) {
            PatchDispatcher.getPatch("", 10).dispatch(10, new Object[0], this);
            return;
        }

        // Clearing first makes a repeat call rebuild the list instead of appending to it.
        dateList.clear();
        Calendar temp = Calendar.getInstance();
        // Works on a copy so that advancing day by day never changes startDate.
        temp.setTimeInMillis(startDate.getTimeInMillis());
        for (int i = 0; i < dayCount; i++) {
            BusDateModel dateModel = new BusDateModel();
            // Needs exact millisecond equality; if the selection differs in time of day, nothing
            // is checked and getSelectedPosition falls back to 0.
            if (temp.getTimeInMillis() == selectedDate.getTimeInMillis()) {
                dateModel.isChecked = true;
            } else {
                dateModel.isChecked = false;
            }
            // The id equals the list index, which updateDate uses as the item's position.
            dateModel.setId(i);
            // A clone, so each model keeps its own day while temp keeps moving forward.
            dateModel.cal = (Calendar) temp.clone();
            // The day offset from startDate picks the title: offsets 0 and 1 get fixed titles, and
            // later days show weekday text.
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

        if (PatchDispatcher.getPatch("", 15) != null) {
            return (String) PatchDispatcher.getPatch("", 15).dispatch(15, new Object[]{c}, this);
        }

        // Uses the same formatter and pattern as the date numbers built in fillDateList.
        return DateUtil.formatDate(c, placeholder);
    }

    /**
     * Callback for the area that opens the full date choice.
     */
    public interface OnCalendarAllClickListener {
        /**
         * 更多按钮点击回调
         */
        void onAllDateClick();
    }
}
