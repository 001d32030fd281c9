/*
 * Builds and runs a bottom-sheet filter for international flight groups, letting the user narrow
 * results by departure time, airport, aircraft size, cabin class, airline and transfer city. The
 * Builder is constructed with a result listener. createDialog then inflates the layout, wires one
 * FilterAdapter per category and looks up the red-dot views, so it must run before setFlightData,
 * whose init methods refresh those dots. setFlightData collects airline, airport and transfer-city
 * options from the three product lists of a response and seeds default selections. Each adapter
 * copies its choices into a matching HashSet. filterGroups tests a group against all seven sets,
 * and applyFilter passes the three filtered lists to the listener when the user confirms.
 */
package com.zt.flight.global.uc;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zt.base.refresh.UIScrollViewNestListView;
import com.zt.base.uc.CustomerDialog;
import com.zt.base.utils.AppViewUtil;
import com.zt.base.utils.DateUtil;
import com.zt.base.utils.PubFun;
import com.zt.base.utils.StringUtil;
import com.zt.base.widget.FlowLayout;
import com.zt.base.widget.NestRadioGroup;
import com.zt.flight.R;
import com.zt.flight.common.listener.FilterTagListener;
import global.zt.flight.model.GlobalChangeCity;
import global.zt.flight.model.GlobalFlight;
import global.zt.flight.model.GlobalFlightGroup;
import global.zt.flight.model.GlobalFlightListResponse;
import com.zt.flight.main.adapter.FilterAdapter;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * The outer dialog only forwards its constructors and onCreate to Dialog; the Builder builds and
 * shows its own CustomerDialog rather than an instance of this class.
 */
public class GlobalFlightFilterDialog extends Dialog {
    public GlobalFlightFilterDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public GlobalFlightFilterDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    protected GlobalFlightFilterDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    /**
     * Holds all filter state for one dialog: option lists, selection sets, adapters and the views
     * found in createDialog. It handles the cancel and confirm buttons and, as every adapter's
     * callback, recomputes the result count.
     */
    public static class Builder implements View.OnClickListener, FilterAdapter.FilterAdapterCallback {
        private TextView fromNameText;
        private TextView toNameText;

        // 时间选择
        private View timeFilterPoint;
        // 机场选择
        private View airportFilterPoint;
        // 机型选择
        private View flightTypeFilterPoint;
        // 舱位选择
        private View classFilterPoint;
        // 航司选择
        private View airlineFilterPoint;
        // 经停点选择
        private View transferCityFilterPoint;
        /**
         * Used to inflate the layout, create the dialog and adapters, and read the display size in
         * adjustDialogWidth.
         */
        private Context context = null;
        private CustomerDialog dialog = null;
        /**
         * Assigned by inflateLayout. createDialog hands this field to setContentView, so inflation
         * has to happen first, as it does at the top of createDialog.
         */
        private View contentView = null;
        private FilterResultListener listener = null;
        private TextView cancelText;
        /**
         * Starts as an empty response so updateResultText has something to filter before
         * setFlightData. setFlightData replaces it, and the confirm button filters whatever is
         * held here.
         */
        private GlobalFlightListResponse flightResponse = new GlobalFlightListResponse();
        /**
         * These four lists are rebuilt by setFlightData. Each starts with "不限", followed by unique
         * values in the order first seen across the three product lists.
         */
        private ArrayList<String> airlineOptions = new ArrayList<>();
        private ArrayList<String> departAirportOptions = new ArrayList<>();
        private ArrayList<String> arriveAirportOptions = new ArrayList<>();
        private ArrayList<String> transferCityOptions = new ArrayList<>();
        /**
         * Fixed departure windows in "HH:mm--HH:mm" form. matchesTime slices characters 0-5 and
         * 7-12 of each entry, so the exact layout of these strings must be kept.
         */
        private ArrayList<String> timeOptions = new ArrayList<String>() {
            {
                add("不限");
                add("00:00--06:00");
                add("06:00--12:00");
                add("12:00--18:00");
                add("18:00--24:00");
            }
        };
        /**
         * matchesFlightType builds a group's value as its craft size string plus "机型", so these
         * entries must equal that concatenation; for example, a size string of "大" gives "大机型".
         */
        private ArrayList<String> flightTypeOptions = new ArrayList<String>() {
            {
                add("不限");
                add("大机型");
                add("中机型");
                add("小机型");
            }
        };

        /**
         * Only two cabin choices. "经济舱" is the default, and both matchesClass and hasActiveFilter
         * treat it as no restriction.
         */
        private ArrayList<String> classOptions = new ArrayList<String>() {
            {
                add("经济舱");
                add("公务舱/头等舱");
            }
        };


        /**
         * Each set holds what its adapter last reported through its select listener, or the
         * defaults seeded by the init methods. The matchers and red-dot checks read them, and the
         * public getters return these same instances.
         */
        private HashSet<String> timeSelections = new HashSet<>();
        private HashSet<String> arriveAirportSelections = new HashSet<>();
        private HashSet<String> departAirportSelections = new HashSet<>();
        private HashSet<String> airlineSelections = new HashSet<>();
        private HashSet<String> flightTypeSelections = new HashSet<>();
        private HashSet<String> classSelections = new HashSet<>();
        private HashSet<String> transferCitySelections = new HashSet<>();


        /**
         * Keeps the tag strip in step with the adapters' choices. The cancel button is enabled
         * only while the container holds more than one child.
         */
        private FilterTagListener tagListener = new FilterTagListener() {
            @Override
            public void removeTagByText(String text) {
                // Null or empty text returns without touching the container or the cancel button.
                if (TextUtils.isEmpty(text)) {
                    return;
                }
                // Every child is cast to TextView and matched on its trimmed text, so each tag
                // must be a TextView whose visible text equals the option string passed here.
                for (int i = 0; i < GlobalFlightFilterDialog.Builder.this.tagContainer.getChildCount(); i++) {
                    TextView view = (TextView) GlobalFlightFilterDialog.Builder.this.tagContainer.getChildAt(i);
                    if (text.equals(view.getText().toString().trim())) {
                        GlobalFlightFilterDialog.Builder.this.tagContainer.removeView(GlobalFlightFilterDialog.Builder.this.tagContainer.getChildAt(i));
                    }
                }
                // Dropping below two children disables cancel; a single remaining child counts as
                // the no-tag state.
                if (GlobalFlightFilterDialog.Builder.this.tagContainer.getChildCount() < 2) {
                    GlobalFlightFilterDialog.Builder.this.cancelText.setEnabled(false);
                }
            }

            @Override
            public void removeTagById(int viewId) {
                // Removal by id needs the tag view to have been given that id when it was added.
                GlobalFlightFilterDialog.Builder.this.tagContainer.removeView(GlobalFlightFilterDialog.Builder.this.tagContainer.findViewById(viewId));
                if (GlobalFlightFilterDialog.Builder.this.tagContainer.getChildCount() < 2) {
                    GlobalFlightFilterDialog.Builder.this.cancelText.setEnabled(false);
                }
            }

            @Override
            public void addTag(View tagView) {
                GlobalFlightFilterDialog.Builder.this.tagContainer.addView(tagView);
                // Mirrors the removal rule: cancel turns on as soon as the count passes one.
                if (GlobalFlightFilterDialog.Builder.this.tagContainer.getChildCount() > 1) {
                    GlobalFlightFilterDialog.Builder.this.cancelText.setEnabled(true);
                }
            }
        };


        //放置元素的容器
        FlowLayout tagContainer;
        /**
         * Shows "筛选" when the dialog opens, and the live match count after each updateResultText.
         */
        private TextView resultText;
        /**
         * When true, createDialog hides the cabin-class section. The class selection still
         * defaults to "经济舱", which filters nothing.
         */
        private boolean hideClassFilter;
        /**
         * The main option list, whose adapter switches with the selected tab. filterList2 is shown
         * only on the airport tab, where it lists arrival airports.
         */
        private UIScrollViewNestListView filterList;
        private UIScrollViewNestListView filterList2;

        /**
         * All seven adapters are created here, so setFlightData and the init methods have adapters
         * to fill even before createDialog. The listener must be non-null by the time applyFilter
         * runs.
         */
        public Builder(Context context, boolean hideClassFilter, FilterResultListener listener) {
            this.context = context;
            this.listener = listener;
            this.hideClassFilter = hideClassFilter;
            timeAdapter = new FilterAdapter(context);
            arriveAirportAdapter = new FilterAdapter(context);
            departAirportAdapter = new FilterAdapter(context);
            airlineAdapter = new FilterAdapter(context);
            flightTypeAdapter = new FilterAdapter(context);
            classAdapter = new FilterAdapter(context);
            transferCityAdapter = new FilterAdapter(context);
        }


        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.global_txt_cancel) {
                resetAdapters();
            } else if (id == R.id.global_txt_ok) {
                applyFilter(flightResponse, true);
                dismissDialog();
            }
        }

        /**
         * 舱位选择显示小红点
         */
        private void refreshClassPoint() {
            // The dot shows only when a cabin other than the economy default is chosen. An empty
            // set, or one containing "经济舱", counts as no filter.
            if (classSelections.size() == 0 || classSelections.contains("经济舱")) {
                classFilterPoint.setVisibility(View.GONE);
            } else {
                classFilterPoint.setVisibility(View.VISIBLE);
            }
        }

        /**
         * 机型选择显示小红点
         */
        private void refreshFlightTypePoint() {
            // An empty set, or "不限", means no aircraft-size restriction and hides the dot.
            if (flightTypeSelections.size() == 0 || flightTypeSelections.contains("不限")) {
                flightTypeFilterPoint.setVisibility(View.GONE);
            } else {
                flightTypeFilterPoint.setVisibility(View.VISIBLE);
            }

        }

        /**
         * 起飞时间选择显示小红点
         */
        private void refreshTimePoint() {
            // Same rule for departure windows: the dot shows only for a real time range.
            if (timeSelections.size() == 0 || timeSelections.contains("不限")) {
                timeFilterPoint.setVisibility(View.GONE);
            } else {
                timeFilterPoint.setVisibility(View.VISIBLE);
            }
        }

        /**
         * 经停点选择显示小红点
         */
        private void refreshTransferCityPoint() {
            // The dot is visible when the set is non-empty and lacks "不限".
            if ((transferCitySelections.size() > 0 && !transferCitySelections.contains("不限"))
                    || (transferCitySelections.size() > 0 && !transferCitySelections.contains("不限"))) {
                transferCityFilterPoint.setVisibility(View.VISIBLE);
            } else {
                transferCityFilterPoint.setVisibility(View.GONE);
            }

        }

        /**
         * Resets all seven adapters in turn, covering every tab whether or not it is currently
         * shown.
         */
        private void resetAdapters() {
            timeAdapter.reset();
            arriveAirportAdapter.reset();
            departAirportAdapter.reset();
            airlineAdapter.reset();
            flightTypeAdapter.reset();
            classAdapter.reset();
            transferCityAdapter.reset();
        }

        /**
         * 航司选择显示小红点
         */
        private void refreshAirlinePoint() {
            if (airlineSelections.size() == 0 || airlineSelections.contains("不限")) {
                airlineFilterPoint.setVisibility(View.GONE);
            } else {
                airlineFilterPoint.setVisibility(View.VISIBLE);
            }

        }

        /**
         * 机场选择显示小红点
         */
        private void refreshAirportPoint() {
            // One dot serves both airport lists. A real choice on either side shows it; for
            // example, departure {"不限"} with one arrival airport chosen still shows it.
            if ((departAirportSelections.size() > 0 && !departAirportSelections.contains("不限"))
                    || (arriveAirportSelections.size() > 0 && !arriveAirportSelections.contains("不限"))) {
                airportFilterPoint.setVisibility(View.VISIBLE);
            } else {
                airportFilterPoint.setVisibility(View.GONE);
            }

        }

        @Override
        public void updateResultText() {
            ArrayList<GlobalFlightGroup> specifiedGroups = filterGroups(flightResponse.getSpecialProductList());
            ArrayList<GlobalFlightGroup> filterGroups = filterGroups(flightResponse.getProductGroupList());
            ArrayList<GlobalFlightGroup> transferCityGroups = filterGroups(flightResponse.getTransferRecommendProductList());
            specifiedGroups.addAll(filterGroups);
            specifiedGroups.addAll(transferCityGroups);
            resultText.setText(String.format("共%s个结果", specifiedGroups.size()));
        }

        public CustomerDialog createDialog() {
            // inflateLayout also stores the root in contentView, which setContentView uses at the
            // end of this method.
            final View layout = inflateLayout(R.layout.global_layout_filter_flight_dialog);
            tagContainer = layout.findViewById(R.id.tag_container);
            resultText = layout.findViewById(R.id.global_filler_text);
            dialog = new CustomerDialog(context, R.style.ActionSheetDialogStyle);
            cancelText = layout.findViewById(R.id.global_txt_cancel);
            TextView okText = layout.findViewById(R.id.global_txt_ok);
            fromNameText = layout.findViewById(R.id.global_txt_from_name);
            toNameText = layout.findViewById(R.id.global_txt_to_name);
            NestRadioGroup filterGroup = layout.findViewById(R.id.global_filter_group);
            // The time tab is checked before the change listener is attached, so this first check
            // does not run it; filterList is given timeAdapter separately below to match.
            filterGroup.check(R.id.global_rbtn_time_filter);
            timeFilterPoint = layout.findViewById(R.id.global_time_filter_point);
            airportFilterPoint = layout.findViewById(R.id.global_airport_filter_point);
            flightTypeFilterPoint = layout.findViewById(R.id.global_flightType_filter_point);
            classFilterPoint = layout.findViewById(R.id.global_flight_classes_filter_point);
            airlineFilterPoint = layout.findViewById(R.id.global_airline_filter_point);
            transferCityFilterPoint = layout.findViewById(R.id.global_transfer_city_filter_point);

            fromNameLine = layout.findViewById(R.id.global_from_name_line);
            list2Line = layout.findViewById(R.id.global_filter_list2line);
            toNameLine = layout.findViewById(R.id.global_to_name_line);
            filterList = layout.findViewById(R.id.global_filter_list);
            filterList2 = layout.findViewById(R.id.global_filter_list2);
            // Only the section's visibility changes. Class matching still runs on classSelections.
            AppViewUtil.setVisibility(layout, R.id.global_layout_flight_filter_class, hideClassFilter ? View.GONE : View.VISIBLE);
            cancelText.setOnClickListener(this);
            okText.setOnClickListener(this);
            // 初始化选项
            timeAdapter.setOptions(timeOptions);
            flightTypeAdapter.setOptions(flightTypeOptions);
            classAdapter.setOptions(classOptions);
            // 初始化默认舱位选项
            classAdapter.setDefaultOption("经济舱");
            filterList.setAdapter(timeAdapter);
            //关闭
            AppViewUtil.setClickListener(layout, R.id.global_view_filter_top, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismissDialog();
                }
            });
            // Each select listener replaces the whole field set with the adapter's set, then
            // refreshes that tab's dot.
            timeAdapter.setOnSelectListener(new FilterAdapter.FilterSelectListener() {
                @Override
                public void onSelect(HashSet<String> selections) {
                    timeSelections.clear();
                    timeSelections.addAll(selections);
                    refreshTimePoint();
                }
            });
            timeAdapter.setTagListener(tagListener);
            timeAdapter.setCallback(this);
            flightTypeAdapter.setOnSelectListener(new FilterAdapter.FilterSelectListener() {
                @Override
                public void onSelect(HashSet<String> selections) {
                    flightTypeSelections.clear();
                    flightTypeSelections.addAll(selections);
                    refreshFlightTypePoint();
                }
            });
            timeAdapter.setTagListener(tagListener);
            flightTypeAdapter.setTagListener(tagListener);
            flightTypeAdapter.setCallback(this);
            classAdapter.setOnSelectListener(new FilterAdapter.FilterSelectListener() {
                @Override
                public void onSelect(HashSet<String> selections) {
                    classSelections.clear();
                    classSelections.addAll(selections);
                    refreshClassPoint();
                }
            });
            classAdapter.setTagListener(tagListener);
            classAdapter.setCallback(this);
            airlineAdapter.setOnSelectListener(new FilterAdapter.FilterSelectListener() {
                @Override
                public void onSelect(HashSet<String> selections) {
                    airlineSelections.clear();
                    airlineSelections.addAll(selections);
                    refreshAirlinePoint();
                }
            });
            airlineAdapter.setTagListener(tagListener);
            airlineAdapter.setCallback(this);
            // Both the departure and arrival listeners refresh the single shared airport dot.
            departAirportAdapter.setOnSelectListener(new FilterAdapter.FilterSelectListener() {
                @Override
                public void onSelect(HashSet<String> selections) {
                    departAirportSelections.clear();
                    departAirportSelections.addAll(selections);
                    refreshAirportPoint();
                }
            });
            departAirportAdapter.setTagListener(tagListener);
            departAirportAdapter.setCallback(this);
            transferCityAdapter.setOnSelectListener(new FilterAdapter.FilterSelectListener() {
                @Override
                public void onSelect(HashSet<String> selections) {
                    transferCitySelections.clear();
                    transferCitySelections.addAll(selections);
                    refreshTransferCityPoint();
                }
            });
            transferCityAdapter.setTagListener(tagListener);
            transferCityAdapter.setCallback(this);
            arriveAirportAdapter.setOnSelectListener(new FilterAdapter.FilterSelectListener() {
                @Override
                public void onSelect(HashSet<String> selections) {
                    arriveAirportSelections.clear();
                    arriveAirportSelections.addAll(selections);
                    refreshAirportPoint();
                }
            });
            arriveAirportAdapter.setTagListener(tagListener);
            arriveAirportAdapter.setCallback(this);
            // Swaps the adapter on filterList for the chosen tab. Only the airport tab shows
            // filterList2 and the two city titles, and every other branch hides them again, so
            // leaving that tab leaves no second list on screen.
            filterGroup.setOnCheckedChangeListener(new NestRadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(NestRadioGroup group, int checkedId) {
                    if (checkedId == R.id.global_rbtn_time_filter) {
                        fromNameText.setVisibility(View.GONE);
                        toNameText.setVisibility(View.GONE);
                        fromNameLine.setVisibility(View.GONE);
                        toNameLine.setVisibility(View.GONE);
                        filterList.setAdapter(timeAdapter);
                        filterList2.setVisibility(View.GONE);
                        list2Line.setVisibility(View.GONE);
                    } else if (checkedId == R.id.global_rbtn_airport_filter) {
                        fromNameText.setVisibility(View.VISIBLE);
                        toNameText.setVisibility(View.VISIBLE);
                        // These titles come from setCityTitles, which collectOptions calls while
                        // setFlightData runs.
                        fromNameText.setText(departureTitle);
                        toNameText.setText(arrivalTitle);
                        fromNameLine.setVisibility(View.GONE);
                        toNameLine.setVisibility(View.GONE);
                        list2Line.setVisibility(View.GONE);
                        filterList2.setVisibility(View.VISIBLE);
                        filterList.setAdapter(departAirportAdapter);
                        // Refreshes the rows in case setFlightData changed the options or
                        // selections while another tab was shown.
                        departAirportAdapter.notifyDataSetChanged();
                        filterList2.setAdapter(arriveAirportAdapter);
                        arriveAirportAdapter.notifyDataSetChanged();
                    } else if (checkedId == R.id.global_rbtn_flight_type_filter) {
                        fromNameText.setVisibility(View.GONE);
                        toNameText.setVisibility(View.GONE);
                        fromNameLine.setVisibility(View.GONE);
                        toNameLine.setVisibility(View.GONE);
                        filterList2.setVisibility(View.GONE);
                        filterList.setAdapter(flightTypeAdapter);
                        flightTypeAdapter.notifyDataSetChanged();
                        list2Line.setVisibility(View.GONE);
                    } else if (checkedId == R.id.global_rbtn_flight_classes_filter) {
                        fromNameText.setVisibility(View.GONE);
                        toNameText.setVisibility(View.GONE);
                        fromNameLine.setVisibility(View.GONE);
                        toNameLine.setVisibility(View.GONE);
                        filterList2.setVisibility(View.GONE);
                        filterList.setAdapter(classAdapter);
                        classAdapter.notifyDataSetChanged();
                        list2Line.setVisibility(View.GONE);
                    } else if (checkedId == R.id.global_rbtn_airline_filter) {
                        fromNameText.setVisibility(View.GONE);
                        toNameText.setVisibility(View.GONE);
                        fromNameLine.setVisibility(View.GONE);
                        toNameLine.setVisibility(View.GONE);
                        filterList2.setVisibility(View.GONE);
                        filterList.setAdapter(airlineAdapter);
                        airlineAdapter.notifyDataSetChanged();
                        list2Line.setVisibility(View.GONE);
                    } else if (checkedId == R.id.global_rbtn_transfer_city_filter) {
                        fromNameText.setVisibility(View.GONE);
                        toNameText.setVisibility(View.GONE);
                        fromNameLine.setVisibility(View.GONE);
                        toNameLine.setVisibility(View.GONE);
                        filterList2.setVisibility(View.GONE);
                        filterList.setAdapter(transferCityAdapter);
                        transferCityAdapter.notifyDataSetChanged();
                        list2Line.setVisibility(View.GONE);
                    }
                }
            });

            // Touching outside dismisses the sheet, just like tapping the top area wired above.
            dialog.setCanceledOnTouchOutside(true);
            dialog.setContentView(contentView);
            Window window = dialog.getWindow();
            window.setWindowAnimations(R.style.upOrDownAn);
            WindowManager.LayoutParams params = window.getAttributes();
            // With BOTTOM gravity, y lifts the sheet 20 pixels off the bottom edge.
            params.gravity = Gravity.BOTTOM;
            params.y = 20;
            return dialog;
        }

        /**
         * Null until createDialog has run.
         */
        public CustomerDialog getDialog() {
            return dialog;
        }

        public FilterResultListener getListener() {
            return listener;
        }

        /**
         * The getters return the live sets, so a caller that changes one also changes what
         * filterGroups and the dots see.
         */
        public HashSet<String> getAirlineSelections() {
            return airlineSelections;
        }

        public HashSet<String> getClassSelections() {
            return classSelections;
        }

        public HashSet<String> getFlightTypeSelections() {
            return flightTypeSelections;
        }

        public HashSet<String> getDepartAirportSelections() {
            return departAirportSelections;
        }

        public HashSet<String> getTimeSelections() {
            return timeSelections;
        }

        public HashSet<String> getArriveAirportSelections() {
            return arriveAirportSelections;
        }

        public HashSet<String> getTransferCitySelections() {
            return transferCitySelections;
        }

        /**
         * Hides without dismissing, so the same dialog and its state can be shown again with
         * showDialog.
         */
        public void hideDialog() {
            dialog.hide();
        }

        /**
         * An empty set counts as inactive, the same rule the red-dot methods use.
         */
        public boolean hasActiveFilter() {
            // 只要有一个选项不是 "不限" 或 "经济舱"，就认为有效
            return (!timeSelections.isEmpty() && !timeSelections.contains("不限")) ||
                    (!airlineSelections.isEmpty() && !airlineSelections.contains("不限")) ||
                    (!classSelections.isEmpty() && !classSelections.contains("经济舱")) ||
                    (!flightTypeSelections.isEmpty() && !flightTypeSelections.contains("不限")) ||
                    (!departAirportSelections.isEmpty() && !departAirportSelections.contains("不限")) ||
                    (!arriveAirportSelections.isEmpty() && !arriveAirportSelections.contains("不限")) ||
                    (!transferCitySelections.isEmpty() && !transferCitySelections.contains("不限"));
        }

        /**
         * Needs createDialog first, because it reads the dialog's window. The width comes from the
         * default display of the stored context.
         */
        public void adjustDialogWidth() {
            //调整dialog宽度为屏幕宽度
            Display display = ((WindowManager) context.getSystemService(
                    Context.WINDOW_SERVICE)).getDefaultDisplay();
            WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
            lp.width = display.getWidth();
            dialog.getWindow().setAttributes(lp);
        }

        /**
         * Each init method fills an empty set with its default, pushes options and selections into
         * the adapter, and refreshes the dot. A set left non-empty by an earlier call is kept, so
         * choices survive a new response.
         */
        public void initAirlineOptions() {

            if (airlineSelections.size() == 0) {
                airlineSelections.add("不限");
            }
            airlineAdapter.setOptions(airlineOptions);
            airlineAdapter.setSelections(airlineSelections);
            refreshAirlinePoint();
        }

        /**
         * Class options were pushed in createDialog, so only the selections go to the adapter
         * here.
         */
        public void initClassOptions() {

            if (classSelections.size() == 0) {
                classSelections.add("经济舱");
            }
            classAdapter.setSelections(classSelections);
            refreshClassPoint();
        }

        /**
         * Flight-type options are the fixed list set in createDialog; only the selections are
         * pushed here.
         */
        public void initFlightTypeOptions() {

            if (flightTypeSelections.size() == 0) {
                flightTypeSelections.add("不限");
            }
            flightTypeAdapter.setSelections(flightTypeSelections);
            refreshFlightTypePoint();
        }

        public void initDepartAirportOptions() {
            if (departAirportSelections.size() == 0) {
                departAirportSelections.add("不限");
            }
            departAirportAdapter.setOptions(departAirportOptions);
            departAirportAdapter.setSelections(departAirportSelections);
            refreshAirportPoint();
        }

        /**
         * Time options are fixed as well; an empty set becomes {"不限"}.
         */
        public void initTimeOptions() {

            if (timeSelections.size() == 0) {
                timeSelections.add("不限");
            }
            timeAdapter.setSelections(timeSelections);
            refreshTimePoint();
        }

        public void initArriveAirportOptions() {

            if (arriveAirportSelections.size() == 0) {
                arriveAirportSelections.add("不限");
            }
            arriveAirportAdapter.setOptions(arriveAirportOptions);
            arriveAirportAdapter.setSelections(arriveAirportSelections);
            refreshAirportPoint();
        }

        /**
         * Transfer cities follow the same pattern as airports, with options gathered by
         * collectOptions.
         */
        public void initTransferCityOptions() {
            if (transferCitySelections.size() == 0) {
                transferCitySelections.add("不限");
            }
            transferCityAdapter.setOptions(transferCityOptions);
            transferCityAdapter.setSelections(transferCitySelections);
            refreshTransferCityPoint();
        }

        public void dismissDialog() {
            dialog.dismiss();
        }

        /**
         * Resets the label to "筛选" each time the dialog opens, until the next updateResultText.
         */
        public void showDialog() {
            dialog.show();
            resultText.setText("筛选");
        }

        /**
         * Looks only at the first flight of the group. Example: a craft size string of "中" becomes
         * "中机型", and the group passes only if that exact string is selected.
         */
        private boolean matchesFlightType(GlobalFlightGroup group) {
            // 未选择或不限，直接通过
            if (flightTypeSelections.size() == 0 || flightTypeSelections.contains("不限")) {
                return true;
            }
            // 数据不完整，直接不匹配
            if (group == null
                    || group.getFlightList() == null
                    || group.getFlightList().get(0) == null
                    || group.getFlightList().get(0).getCraftInfo() == null) {
                return false;
            }
            String flightType = group.getFlightList().get(0).getCraftInfo().getCraftSizeStr() + "机型";
            // flightType 为空时，“任何机型”都无法匹配指定机型
            if (TextUtils.isEmpty(flightType)) {
                return false;
            }
            return flightTypeSelections.contains(flightType);
        }

        /**
         * Matches on the departure airport's short name, the same value collectOptions put into
         * the options list.
         */
        private boolean matchesDepartAirport(GlobalFlightGroup group) {
            // 未选择或不限，直接通过
            if (departAirportSelections.size() == 0 || departAirportSelections.contains("不限")) {
                return true;
            }
            // 数据不完整，直接不匹配
            if (group == null) {
                return false;
            }
            String airport = group.getDepartAirport().getAirportShortName();
            // 出发机场为空时，“任何机场”都无法匹配指定机场
            if (TextUtils.isEmpty(airport)) {
                return false;
            }
            return departAirportSelections.contains(airport);
        }

        /**
         * A set without "不限" is read as a set of time windows. The group passes when its departure
         * falls in any one of them.
         */
        private boolean matchesTime(GlobalFlightGroup group) {
            // 未选择或不限，直接通过
            if (timeSelections.size() == 0 || timeSelections.contains("不限")) {
                return true;
            }
            // Reduces the group's departure timestamp to "HH:mm" so it can be compared as text
            // with the window bounds.
            String departTime = DateUtil.formatDate(group.getDepartDate(), "yyyy-MM-dd HH:mm:ss", "HH:mm");
            // 起飞时间为空：直接放行
            if (TextUtils.isEmpty(departTime)) {
                return true;
            }
            // 起飞时间有值：开始按时间段过滤
            for (String time : timeSelections) {
                // An entry of 11 characters or fewer cannot hold "HH:mm--HH:mm", so it is skipped
                // and matches nothing.
                if (time.length() <= 11) {
                    continue;
                }
                String startTime = time.substring(0, 5);
                String endTime = time.substring(7, 12);
                // Text comparison works because both sides are zero-padded "HH:mm". The start is
                // inclusive and the end exclusive: "12:00" falls in "12:00--18:00", not in
                // "06:00--12:00", and "23:59" is below "24:00".
                if (departTime.compareTo(startTime) >= 0
                        && departTime.compareTo(endTime) < 0) {
                    return true;
                }
            }
            return false;
        }

        /**
         * Same rules as matchesDepartAirport, applied to the arrival airport's short name.
         */
        private boolean matchesArriveAirport(GlobalFlightGroup group) {
            // 未选择或不限，直接通过
            if (arriveAirportSelections.size() == 0 || arriveAirportSelections.contains("不限")) {
                return true;
            }
            // 数据不完整，直接不匹配
            if (group == null) {
                return false;
            }
            String airport = group.getArriveAirport().getAirportShortName();
            // 到达机场为空时，“任何机场”都无法匹配指定机场
            if (TextUtils.isEmpty(airport)) {
                return false;
            }
            return arriveAirportSelections.contains(airport);
        }

        /**
         * A group with several transfer cities passes if any one of them is in the set.
         */
        private boolean matchesTransferCity(GlobalFlightGroup group) {
            // 未选择或不限，直接通过
            if (transferCitySelections.size() == 0 || transferCitySelections.contains("不限")) {
                return true;
            }
            // 数据不完整，直接不匹配
            if (group == null || group.getChangeCityList() == null) {
                return false;
            }
            // 任意一个经停城市在筛选集合内，即通过
            for (GlobalChangeCity changeCity : group.getChangeCityList()) {
                if (transferCitySelections.contains(changeCity.getCityName())) {
                    return true;
                }
            }
            return false;
        }

        /**
         * Same as the four-argument form, with no airline code, so existing airline selections are
         * kept.
         */
        public void setFlightData(GlobalFlightListResponse response, String departureName, String arrivalName) {
            setFlightData(response, departureName, arrivalName, null);
        }

        /**
         * Stores the response and rebuilds the data-driven options, then preselects airports whose
         * option text appears in the given names. It optionally replaces the airline choice using
         * the code, then seeds defaults and pushes everything to the adapters. createDialog must
         * already have run, because the init methods refresh dot views found there.
         */
        public void setFlightData(GlobalFlightListResponse response, String departureName, String arrivalName, String code) {
            flightResponse = response;
            airlineOptions.clear();
            departAirportOptions.clear();
            arriveAirportOptions.clear();
            transferCityOptions.clear();
            airlineOptions.add("不限");
            transferCityOptions.add("不限");
            departAirportOptions.add("不限");
            arriveAirportOptions.add("不限");
            collectOptions(response.getSpecialProductList());
            collectOptions(response.getProductGroupList());
            collectOptions(response.getTransferRecommendProductList());
            if (!TextUtils.isEmpty(departureName)) {
                // Scans options in order. Any option contained in departureName that is not
                // already selected replaces the whole set, so the last such match wins. Example:
                // options ["不限","A","B"] with a name containing "B" and a prior selection {"不限"}
                // gives {"B"}.
                for (String departureAirport : departAirportOptions) {
                    if (departureName.contains(departureAirport) && !departAirportSelections.contains(departureAirport)) {
                        departAirportSelections.clear();
                        departAirportSelections.add(departureAirport);
                    }
                }
            }
            if (!TextUtils.isEmpty(arrivalName)) {
                for (String arriveAirport : arriveAirportOptions) {
                    if (arrivalName.contains(arriveAirport) && !arriveAirportSelections.contains(arriveAirport)) {
                        arriveAirportSelections.clear();
                        arriveAirportSelections.add(arriveAirport);
                    }
                }
            }
            // The code is resolved to a full airline name on the response, and that name becomes
            // the only airline selection. matchesAirline compares selections with each group's
            // airline name.
            if (StringUtil.strIsNotEmpty(code)) {
                airlineSelections.clear();
                airlineSelections.add(response.getAirlineFullNameByCode(code));
            }
            // Seeds defaults and pushes data into all seven adapters, refreshing every dot.
            initAirlineOptions();
            initClassOptions();
            initFlightTypeOptions();
            initDepartAirportOptions();
            initArriveAirportOptions();
            initTimeOptions();
            initTransferCityOptions();
        }

        /**
         * Adds unique airline, airport and transfer-city values from one product list, checking
         * with a linear contains. Each group must have a non-empty flight list, both airports and
         * a change-city list, since all of them are dereferenced. A null or empty list returns
         * early and leaves the city titles unchanged.
         */
        private void collectOptions(List<GlobalFlightGroup> flightGroups) {
            if (PubFun.isEmpty(flightGroups)) {
                return;
            }
            String cityName = "";
            String arrCity = "";
            for (GlobalFlightGroup group : flightGroups) {
                String img = group.getFlightList().get(0).getBasicInfo().getAirlineLogoUrl();
                // An airline option joins the group's airline name and its first flight's logo URL
                // with "#".
                String airlineOption = group.getAirlineName() + "#" + img;
                if (!airlineOptions.contains(airlineOption)) {
                    airlineOptions.add(airlineOption);
                }
                if (!departAirportOptions.contains(group.getDepartAirport().getAirportShortName())) {
                    departAirportOptions.add(group.getDepartAirport().getAirportShortName());
                }
                if (!arriveAirportOptions.contains(group.getArriveAirport().getAirportShortName())) {
                    arriveAirportOptions.add(group.getArriveAirport().getAirportShortName());
                }
                for (GlobalChangeCity changeCity : group.getChangeCityList()) {
                    if (!transferCityOptions.contains(changeCity.getCityName())) {
                        transferCityOptions.add(changeCity.getCityName());
                    }
                }
                cityName = group.getDepartAirport().getCityName();
                arrCity = group.getArriveAirport().getCityName();
            }
            // Called once per non-empty list. After setFlightData, the titles therefore reflect
            // the last group of the last non-empty list processed.
            setCityTitles(cityName, arrCity);
        }

        public void setListener(FilterResultListener listener) {
            this.listener = listener;
        }

        /**
         * Adds the "起飞" and "降落" suffixes shown above the two airport lists.
         */
        public void setCityTitles(String dep, String arr) {
            this.departureTitle = dep + "起飞";
            this.arrivalTitle = arr + "降落";
        }

        /**
         * Inflating with a null root returns the layout's own root view, unattached; either
         * overload also replaces contentView.
         */
        public View inflateLayout(int layoutId) {
            LayoutInflater inflater = LayoutInflater.from(context);
            contentView = inflater.inflate(layoutId, null);
            return contentView;
        }

        public View inflateLayout(int layoutId, ViewGroup root) {
            LayoutInflater inflater = LayoutInflater.from(context);
            // With a non-null root, LayoutInflater attaches the layout to it and returns the root,
            // which then becomes contentView.
            contentView = inflater.inflate(layoutId, root);
            return contentView;
        }

        /**
         * Builds a removable tag: a rounded dark background, grey text and a remove icon on the
         * right. setBounds(20, 0, 60, 40) gives a 40x40 icon drawn shifted 20 pixels right, and
         * the margins are 20 left, 10 top and 15 bottom.
         */
        private TextView createTagView(Context context) {
            TextView tagView = new TextView(context);
            Drawable background = context.getResources().getDrawable(R.drawable.flight_bg_four_round_coner_color_dark);
            tagView.setBackground(background);
            Drawable drawable = context.getResources().getDrawable(R.drawable.flight_remove_ico);
            drawable.setBounds(20, 0, 60, 40);
            tagView.setTextColor(context.getResources().getColor(R.color.gray_3));
            // 设置图片
            tagView.setCompoundDrawables(null, null, drawable, null);
            tagView.setCompoundDrawablePadding(10);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(20, 10, 0, 15);
            tagView.setLayoutParams(params);
            return tagView;
        }

        /**
         * Any selection that lacks "经济舱" requires the group to offer a higher cabin.
         */
        private boolean matchesClass(GlobalFlightGroup group) {
            // 未选择或选了经济舱，直接通过
            if (classSelections.size() == 0 || classSelections.contains("经济舱")) {
                return true;
            }
            // 数据不完整，直接不匹配
            if (group == null) {
                return false;
            }
            // 只保留有公务舱/头等舱的航班
            return group.hasHigherClass();
        }

        /**
         * Always returns a new list, never null; an empty or null input gives an empty one. Order
         * is kept. The matchers are chained with &&, so testing stops at the first category a
         * group fails.
         */
        private ArrayList<GlobalFlightGroup> filterGroups(List<GlobalFlightGroup> filterGroups) {
            ArrayList<GlobalFlightGroup> results = new ArrayList<>();
            if (PubFun.isEmpty(filterGroups)) {
                return results;
            }
            for (int i = 0; i < filterGroups.size(); i++) {
                GlobalFlightGroup group = filterGroups.get(i);
                if (matchesTime(group)
                        && matchesDepartAirport(group)
                        && matchesArriveAirport(group)
                        && matchesFlightType(group)
                        && matchesClass(group)
                        && matchesAirline(group)
                        && matchesTransferCity(group)) {
                    results.add(group);
                }
            }
            return results;
        }


        /**
         * Passes only when the group's airline name is itself in the set; a selected string is not
         * split or trimmed before the check.
         */
        private boolean matchesAirline(GlobalFlightGroup group) {
            // 未选择或不限，直接通过
            if (airlineSelections.size() == 0 || airlineSelections.contains("不限")) {
                return true;
            }
            // 数据不完整，直接不匹配
            if (group == null) {
                return false;
            }
            String airlineName = group.getAirlineName();
            // 航空公司名为空时，“任何航司”都无法匹配指定航司
            if (TextUtils.isEmpty(airlineName)) {
                return false;
            }
            return airlineSelections.contains(airlineName);
        }

        /**
         * Filled by setCityTitles and shown only on the airport tab.
         */
        private String arrivalTitle;
        private String departureTitle;
        /**
         * One adapter per category, created in the constructor, then configured in createDialog
         * and the init methods.
         */
        private FilterAdapter timeAdapter;
        private FilterAdapter arriveAirportAdapter;
        private FilterAdapter departAirportAdapter;
        private FilterAdapter airlineAdapter;
        private FilterAdapter flightTypeAdapter;
        private FilterAdapter classAdapter;
        private FilterAdapter transferCityAdapter;
        /**
         * Divider views that every branch of the tab listener keeps hidden.
         */
        private View fromNameLine;
        private View toNameLine;
        private View list2Line;


        /**
         * A null or empty response returns without calling the listener. Otherwise the three lists
         * are filtered separately and passed on together, along with clickby; onClick passes true.
         */
        public void applyFilter(GlobalFlightListResponse response, boolean clickby) {
            if (response == null || response.isFlightListEmpty()) {
                return;
            }
            ArrayList<GlobalFlightGroup> specialProductList = filterGroups(response.getSpecialProductList());
            ArrayList<GlobalFlightGroup> productGroupList = filterGroups(response.getProductGroupList());
            ArrayList<GlobalFlightGroup> transferCityList = filterGroups(response.getTransferRecommendProductList());
            listener.onFilterResult(
                    specialProductList,
                    productGroupList,
                    transferCityList
                    , clickby
            );
        }

        /**
         * Receives the filtered special, regular and transfer lists, in that order, plus the flag
         * the caller gave applyFilter.
         */
        public interface FilterResultListener {

            void onFilterResult(List<GlobalFlightGroup> specialProductList,
                                List<GlobalFlightGroup> productGroupList,
                                List<GlobalFlightGroup> transferCityList
                    , boolean clickBy);

        }

    }
}
