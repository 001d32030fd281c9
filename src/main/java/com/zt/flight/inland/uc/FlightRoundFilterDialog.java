/*
 * Builds and runs a bottom-sheet filter for a round-trip flight list, with time slots, airports,
 * aircraft size, airline, direct and hidden-codeshare options. The caller creates a Builder with a
 * result listener and calls createDialog, which inflates the layout, finds the views, binds six
 * FilterAdapters and wires the tab group and toggles. It then calls setFlights, which builds the
 * airport and airline options from both legs, marks empty time slots and pushes defaults and
 * preselections into the adapters. Selections flow from the adapters' select listeners into
 * HashSets that the Builder holds. On confirm those sets are checked against each flight, and the
 * kept flights go to the listener.
 */
package com.zt.flight.inland.uc;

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
import com.zt.base.uc.IcoView;
import com.zt.base.utils.AppViewUtil;
import com.zt.base.utils.DateUtil;
import com.zt.base.utils.PubFun;
import com.zt.base.utils.StringUtil;
import com.zt.base.utils.UmengEventUtil;
import com.zt.base.widget.FlowLayout;
import com.zt.base.widget.NestRadioGroup;
import com.zt.flight.R;
import com.zt.flight.filter.tag.FilterTagListener;
import com.zt.flight.inland.model.Flight;
import com.zt.flight.main.adapter.FilterAdapter;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * The dialog subclass only forwards to the platform constructors; the Builder below shows a
 * CustomerDialog, not an instance of this class.
 */
public class FlightRoundFilterDialog extends Dialog {

    public FlightRoundFilterDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public FlightRoundFilterDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    protected FlightRoundFilterDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    /**
     * Holds every view reference, option list and selection set, so each Builder serves a single
     * dialog. createDialog must run before setFlights, confirmSelection or any show, hide or
     * dismiss call, because those touch views and the dialog that are assigned there.
     */
    public static class Builder implements View.OnClickListener, FilterAdapter.FilterAdapterCallback {
        private Context context = null;
        private CustomerDialog dialog = null;
        private View inflatedView = null;
        /**
         * filterList and filterList2 are reused across tabs: the tab listener swaps which adapters
         * they show.
         */
        private UIScrollViewNestListView filterList, filterList2;
        private LinearLayout leftMenu, shareAirportLayout;
        private IcoView directIcon, shareAirportIcon;
        private TextView directText, shareAirportText;
        /**
         * Outbound and return flights. setFlights replaces these lists with the caller's own, so a
         * null there leaves the field null.
         */
        private List<Flight> fromFlights = new ArrayList<>();
        private List<Flight> toFlights = new ArrayList<>();
        private View timeFilterPoint, airportFilterPoint, flightTypeFilterPoint, airlineFilterPoint;
        private View fromNameLine, toNameLine, filterList2Line;
        private LinearLayout fromNameLayout, toNameLayout;

        /**
         * Airline options are stored as "full name#icon" keys, one per distinct first-segment
         * airline, with "不限" at index 0.
         */
        private ArrayList<String> airlineOptions = new ArrayList<>();
        /**
         * fromAirports holds airports on the origin side: outbound departure airports plus return
         * arrival airports.
         */
        private ArrayList<String> fromAirports = new ArrayList<>();
        private ArrayList<String> toAirports = new ArrayList<>();
        /**
         * Index 0 is the "不限" entry and markTimeOptions starts at 1. Each other entry is
         * "HH:mm--HH:mm", 12 characters, so the start time sits at 0..5 and the end time at 7..12.
         */
        private ArrayList<String> departureTimeOptions = new ArrayList<String>() {
            {
                add("不限");
                add("00:00--06:00");
                add("06:00--12:00");
                add("12:00--18:00");
                add("18:00--24:00");
            }
        };

        private ArrayList<String> returnTimeOptions = new ArrayList<String>() {
            {
                add("不限");
                add("00:00--06:00");
                add("06:00--12:00");
                add("12:00--18:00");
                add("18:00--24:00");
            }
        };
        /**
         * These labels must match the aircraft size text plus "机型" that matchesFlightType builds,
         * for example "大机型".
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
         * Cleared and reset to "不限" in setFlights but not read anywhere else in this class.
         */
        private ArrayList<String> shareOptions = new ArrayList<>();
        /**
         * Current selections per category, copied from the adapters' select listeners. "不限" in a
         * set, or an empty set, means the category does not filter.
         */
        private HashSet<String> departureTimes = new HashSet<>();
        private HashSet<String> returnTimes = new HashSet<>();
        private HashSet<String> returnAirports = new HashSet<>();
        private HashSet<String> departureAirports = new HashSet<>();
        private HashSet<String> airlines = new HashSet<>();
        private HashSet<String> flightTypes = new HashSet<>();
        /**
         * The cabin selection read by matchesHigherClass and applyHigherClass; this class never
         * adds to it.
         */
        private HashSet<String> cabinClasses = new HashSet<>();
        /**
         * Holds "直飞" and/or "隐藏共享航班" as toggled by the two switches, or "不限" as the default from
         * ensureShareDefault.
         */
        private HashSet<String> shareFilters = new HashSet<>();

        FlowLayout tagContainer;
        private TextView cancelText;
        private TextView fromNameText;
        private TextView toNameText;
        private FilterResultListener listener = null;

        public interface FilterResultListener {
            void onFiltered(List<Flight> filtered, boolean isDeparture);
        }

        /**
         * Keeps the chip row in tagContainer in step with selections and enables the clear button
         * only while at least one chip is shown.
         */
        private FilterTagListener tagListener = new FilterTagListener() {
            @Override
            public void removeTag(String str) {
                if (TextUtils.isEmpty(str)) return;
                // Matches chips by their trimmed text and removes each child whose text equals
                // str. Every child is cast to TextView, so only TextViews may be added.
                for (int i = 0; i < tagContainer.getChildCount(); i++) {
                    String tag = ((TextView) tagContainer.getChildAt(i)).getText().toString().trim();
                    if (str.equals(tag)) {
                        tagContainer.removeView(tagContainer.getChildAt(i));
                    }
                }
                if (tagContainer.getChildCount() < 1) {
                    cancelText.setEnabled(false);
                }
            }

            @Override
            public void removeTagById(int postion) {
                // Looks the chip up by view id, so the adapter must give chips ids for this to
                // find them.
                tagContainer.removeView(tagContainer.findViewById(postion));
                if (tagContainer.getChildCount() < 1) {
                    cancelText.setEnabled(false);
                }

            }

            @Override
            public void addTag(View v) {
                tagContainer.addView(v);
                if (tagContainer.getChildCount() > 0) {
                    cancelText.setEnabled(true);
                }
            }
        };

        private String fromName;
        private String toName;
        private View dialogView;
        private FilterAdapter departureTimeAdapter;//去程时段adapter
        private FilterAdapter returnTimeAdapter;
        private FilterAdapter departureAirportAdapter;
        private FilterAdapter returnAirportAdapter;
        private FilterAdapter airlineAdapter;
        private FilterAdapter flightTypeAdapter;

        /**
         * All six adapters are created here, before any view exists, so createDialog can bind them
         * and setFlights can feed them items.
         */
        public Builder(Context context, FilterResultListener listener) {
            this.context = context;
            this.listener = listener;
            this.departureTimeAdapter = new FilterAdapter(context);
            this.returnTimeAdapter = new FilterAdapter(context);
            this.departureAirportAdapter = new FilterAdapter(context);
            this.returnAirportAdapter = new FilterAdapter(context);
            this.airlineAdapter = new FilterAdapter(context);
            this.flightTypeAdapter = new FilterAdapter(context);
        }

        @Override
        public void onClick(View v) {
            int id = v.getId();
            // The clear button resets every category. The confirm button filters the outbound list
            // only, passing isDeparture true and confirmClicked false, and then closes the dialog.
            if (id == R.id.txtCancel) {//清空
                resetFilters();
            } else if (id == R.id.txtOk) {
                confirmSelection(fromFlights, true, false);
                dismissDialog();
            }
        }

        /**
         * Collects distinct airports and airlines from both legs, but only when both lists are
         * non-empty. Return flights are read mirrored: their arrival airport joins fromAirports
         * and their departure airport joins toAirports, because the return leg lands on the origin
         * side. For example, if Beijing to Shanghai leaves from PEK and the return lands at PKX,
         * the origin list gets both airports. Only the first segment of each flight supplies the
         * airline.
         */
        private void buildFilterOptions() {
            if (!PubFun.isEmpty(fromFlights) && !PubFun.isEmpty(toFlights)) {
                String depName = "";
                String arrName = "";
                for (Flight flight : fromFlights) {
                    if (!fromAirports.contains(flight.getDptAFullName())) {
                        fromAirports.add(flight.getDptAFullName());
                    }
                    if (!toAirports.contains(flight.getArrAFullName())) {
                        toAirports.add(flight.getArrAFullName());
                    }
                    if (!airlineOptions.contains(flight.getSequences().get(0).airFullName + "#" + flight.getSequences().get(0).airIcon)) {
                        airlineOptions.add(flight.getSequences().get(0).airFullName + "#" + flight.getSequences().get(0).airIcon);
                    }
                    // The city names shown as the airport-tab headings come from the last outbound
                    // flight in the loop.
                    depName = flight.getDptName();
                    arrName = flight.getArrName();
                }
                for (Flight flight : toFlights) {
                    if (!fromAirports.contains(flight.getArrAFullName())) {
                        fromAirports.add(flight.getArrAFullName());
                    }
                    if (!toAirports.contains(flight.getDptAFullName())) {
                        toAirports.add(flight.getDptAFullName());
                    }
                    if (!airlineOptions.contains(flight.getSequences().get(0).airFullName + "#" + flight.getSequences().get(0).airIcon)) {
                        airlineOptions.add(flight.getSequences().get(0).airFullName + "#" + flight.getSequences().get(0).airIcon);
                    }
                }

                setFromToNames(depName, arrName);
            }
        }


        /**
         * 重置过滤器
         */
        private void resetFilters() {
            // Clearing the adapters drops list selections. The two switches have no adapter, so
            // their chips, their shareFilters entries and their icon states are reset by hand
            // below.
            departureTimeAdapter.clearSelection();
            returnTimeAdapter.clearSelection();
            departureAirportAdapter.clearSelection();
            returnAirportAdapter.clearSelection();
            airlineAdapter.clearSelection();
            flightTypeAdapter.clearSelection();
            tagListener.removeTag("直飞");
            tagListener.removeTag("隐藏共享航班");
            if (shareFilters != null) {
                shareFilters.clear();
            }

            updateDirectState(false);
            updateShareAirport(false);
        }

        /**
         * Selected uses the main colour for both the text and the icon; unselected uses gray_3 for
         * the text and gray_c for the icon.
         */
        private void updateShareAirport(boolean shareSelected) {
            if (shareSelected) {
                shareAirportIcon.setSelect(true);
                shareAirportText.setTextColor(context.getResources().getColor(R.color.main_color));
                shareAirportIcon.setTextColor(context.getResources().getColor(R.color.main_color));
            } else {
                shareAirportIcon.setSelect(false);
                shareAirportText.setTextColor(context.getResources().getColor(R.color.gray_3));
                shareAirportIcon.setTextColor(context.getResources().getColor(R.color.gray_c));
            }

        }

        /**
         * Always sets the direct icon to unselected, then colours text and icon by the argument.
         */
        private void updateDirectState(boolean directSelected) {
            directIcon.setSelect(false);
            if (directSelected) {
                directText.setTextColor(context.getResources().getColor(R.color.main_color));
                directIcon.setTextColor(context.getResources().getColor(R.color.main_color));
            } else {
                directText.setTextColor(context.getResources().getColor(R.color.gray_3));
                directIcon.setTextColor(context.getResources().getColor(R.color.gray_c));
            }
        }


        private void markTimeOptions() {
            // Labels are re-marked on every call, so each one is first rebuilt from its two times.
            // That removes an earlier "U" suffix and gives the same label whether or not the
            // previous pass marked it. The loop stops at the first empty label.
            for (int i = 1; i < departureTimeOptions.size(); i++) {//由于有不限
                String s = departureTimeOptions.get(i);
                if (StringUtil.strIsEmpty(s)) {
                    return;
                }
                // Rebuilds the label from its two times, dropping anything past index 12, before
                // marking it. Example: "06:00--12:00" becomes "06:00--12:00U" when no outbound
                // flight departs in that range, and "06:00--12:00" again once one does.
                String timeException = s.substring(0, 5) + "--" + s.substring(7, 12);

                if (hasNoFlightInTime(timeException, fromFlights)) {
                    departureTimeOptions.remove(i);
                    departureTimeOptions.add(i, timeException + "U");
                } else {
                    departureTimeOptions.set(i, timeException);
                }
            }

            // The adapter is given the same list object that was just edited in place, so it shows
            // the "U" suffixes.
            departureTimeAdapter.setItems(departureTimeOptions);

            // The return labels are rebuilt and marked against toFlights in the same way.
            for (int i = 1; i < returnTimeOptions.size(); i++) {
                String s = returnTimeOptions.get(i);
                s = s.substring(0, 5) + "--" + s.substring(7, 12);
                if (hasNoFlightInTime(s, toFlights)) {
                    returnTimeOptions.remove(i);
                    returnTimeOptions.add(i, s + "U");
                } else {
                    returnTimeOptions.set(i, s);
                }
            }

            // Return labels are tested against toFlights, so marking is per leg.
            returnTimeAdapter.setItems(returnTimeOptions);
        }


        /**
         * Returns true when no flight's departure time falls in [start, end). The times are
         * compared as zero-padded "HH:mm" strings, so ordering by text matches ordering by time. A
         * flight at 12:00 counts for "12:00--18:00" and not for "06:00--12:00", and the end
         * "24:00" takes in every time up to 23:59. An empty flight list gives true.
         */
        private boolean hasNoFlightInTime(String time, List<Flight> flights) {
            List<Flight> flightsInTime = new ArrayList<>();
            for (Flight flight : flights) {
                String planTime = DateUtil.formatDate(flight.getDptTime(), "yyyy-MM-dd HH:mm:ss", "HH:mm");
                String timeScope = time.substring(0, 5);
                String timeScope2 = time.substring(7, 12);
                if (planTime.compareTo(timeScope) >= 0 && planTime.compareTo(timeScope2) < 0) {
                    flightsInTime.add(flight);
                }
            }
            return flightsInTime.size() == 0;
        }

        /**
         * The tab dots: a dot shows when its category holds any value other than "不限". Time and
         * airport combine their two legs with OR.
         */
        private void updateAirportPoint() {
            if ((departureAirports.size() > 0 && !departureAirports.contains("不限"))
                    || (returnAirports.size() > 0 && !returnAirports.contains("不限"))) {
                airportFilterPoint.setVisibility(View.VISIBLE);
            } else {
                airportFilterPoint.setVisibility(View.GONE);
            }
        }

        private void updateAirlinePoint() {
            if (airlines.size() == 0 || airlines.contains("不限")) {
                airlineFilterPoint.setVisibility(View.GONE);
            } else {
                airlineFilterPoint.setVisibility(View.VISIBLE);
            }
        }

        private void updateTimePoint() {
            if ((departureTimes.size() > 0 && !departureTimes.contains("不限"))
                    || (returnTimes.size() > 0 && !returnTimes.contains("不限"))) {
                timeFilterPoint.setVisibility(View.VISIBLE);
            } else {
                timeFilterPoint.setVisibility(View.GONE);
            }
        }

        private void updateFlightTypePoint() {
            if (flightTypes.size() == 0 || flightTypes.contains("不限")) {
                flightTypeFilterPoint.setVisibility(View.GONE);
            } else {
                flightTypeFilterPoint.setVisibility(View.VISIBLE);
            }
        }

        /**
         * 创建筛选参数弹窗
         */
        public CustomerDialog createDialog() {
            // inflateView also stores the view in inflatedView, which becomes the dialog's content
            // below, so dialogView and inflatedView are the same view.
            dialogView = inflateView(R.layout.filter_flight_dialog_layout);
            View contentLayout = dialogView.findViewById(R.id.lay_flight_filter_content);
            // The 370dp minimum height is converted to pixels for the current density.
            contentLayout.setMinimumHeight(PubFun.dip2px(context, 370.0F));
            dialog = new CustomerDialog(context, R.style.ActionSheetDialogStyle);
            tagContainer = dialogView.findViewById(R.id.tag_container);
            // The chip row starts hidden; addTag only adds children and does not change this
            // visibility.
            tagContainer.setVisibility(View.GONE);
            leftMenu = dialogView.findViewById(R.id.ll_left_menu);
            shareAirportLayout = dialogView.findViewById(R.id.ll_share_airport);
            directText = dialogView.findViewById(R.id.tv_direct);
            directIcon = dialogView.findViewById(R.id.cb_direct);
            shareAirportText = dialogView.findViewById(R.id.tv_share_airport);
            shareAirportIcon = dialogView.findViewById(R.id.cb_share_airport);
            cancelText = dialogView.findViewById(R.id.txtCancel);
            TextView okText = dialogView.findViewById(R.id.txtOk);
            fromNameText = dialogView.findViewById(R.id.txtFromName);
            toNameText = dialogView.findViewById(R.id.txtToName);
            fromNameText.setText("去程");
            toNameText.setText("返程");
            fromNameLayout = dialogView.findViewById(R.id.lay_from_name);
            toNameLayout = dialogView.findViewById(R.id.lay_to_name);
            NestRadioGroup filterGroup = dialogView.findViewById(R.id.filterGroup);
            // The time tab is checked before its listener is attached, so the adapters for the
            // first tab are set directly below rather than by the listener.
            filterGroup.check(R.id.rbtnTimeFilter);
            timeFilterPoint = dialogView.findViewById(R.id.timeFilterPoint);
            airportFilterPoint = dialogView.findViewById(R.id.airportFilterPoint);
            flightTypeFilterPoint = dialogView.findViewById(R.id.flightTypeFilterPoint);
            airlineFilterPoint = dialogView.findViewById(R.id.airlineFilterPoint);
            fromNameLine = dialogView.findViewById(R.id.fromNameLine);
            filterList2Line = dialogView.findViewById(R.id.filterList2line);
            toNameLine = dialogView.findViewById(R.id.toNameLine);
            filterList = dialogView.findViewById(R.id.filterList);
            // Hides the cabin class section, which leaves cabinClasses with no control in this
            // dialog.
            AppViewUtil.setVisibility(dialogView,R.id.layout_flight_filter_class,View.GONE);
            filterList2 = dialogView.findViewById(R.id.filterList2);
            cancelText.setOnClickListener(this);
            okText.setOnClickListener(this);

            // Aircraft size options are fixed, so they are loaded once here. Airport and airline
            // items arrive later through setFlights.
            flightTypeAdapter.setItems(flightTypeOptions);
            filterList.setAdapter(departureTimeAdapter);
            filterList2.setAdapter(returnTimeAdapter);

            // Tapping the area above the sheet closes it without filtering.
            AppViewUtil.setClickListener(dialogView, R.id.view_filter_top, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissDialog();
                }
            });


            // 去程时段筛选
            departureTimeAdapter.setItems(departureTimeOptions);
            // Each select listener replaces its set with the adapter's current selection and then
            // refreshes that tab's dot. Nothing is filtered until confirm.
            departureTimeAdapter.setSelectListener((FilterAdapter.FilterSelectListener) selected -> {
                departureTimes.clear();
                departureTimes.addAll(selected);
                updateTimePoint();
            });
            departureTimeAdapter.setTagListener(tagListener);
            departureTimeAdapter.setCallback(this);

            //返程时段筛选
            returnTimeAdapter.setItems(returnTimeOptions);
            returnTimeAdapter.setSelectListener((FilterAdapter.FilterSelectListener) selected -> {
                returnTimes.clear();
                returnTimes.addAll(selected);
                updateTimePoint();
            });
            returnTimeAdapter.setTagListener(tagListener);
            returnTimeAdapter.setCallback(this);

            //类型筛选 大机型中机型小机型
            flightTypeAdapter.setSelectListener((FilterAdapter.FilterSelectListener) selected -> {
                flightTypes.clear();
                flightTypes.addAll(selected);
                updateFlightTypePoint();
            });
            flightTypeAdapter.setTagListener(tagListener);
            flightTypeAdapter.setCallback(this);

            //航司筛选
            airlineAdapter.setSelectListener((FilterAdapter.FilterSelectListener) selected -> {
                airlines.clear();
                airlines.addAll(selected);
                updateAirlinePoint();
            });
            airlineAdapter.setTagListener(tagListener);
            airlineAdapter.setCallback(this);

            //出发机场
            departureAirportAdapter.setSelectListener((FilterAdapter.FilterSelectListener) selected -> {
                departureAirports.clear();
                departureAirports.addAll(selected);
                updateAirportPoint();
            });
            departureAirportAdapter.setTagListener(tagListener);
            departureAirportAdapter.setCallback(this);

            //到达机场
            returnAirportAdapter.setSelectListener((FilterAdapter.FilterSelectListener) selected -> {
                returnAirports.clear();
                returnAirports.addAll(selected);
                updateAirportPoint();
            });
            returnAirportAdapter.setTagListener(tagListener);
            returnAirportAdapter.setCallback(this);

            // The direct switch toggles only the "直飞" entry, removing "不限" first so the set no
            // longer reads as unrestricted. The entry is added when the icon is off before the
            // flip. Unlike the codeshare switch, it creates no chip.
            leftMenu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    shareFilters.remove("不限");
                    shareFilters.remove("直飞");
                    if (!directIcon.isSelect()) {
                        shareFilters.add("直飞");
                        directText.setTextColor(context.getResources().getColor(R.color.main_color));
                    } else {
                        directText.setTextColor(context.getResources().getColor(R.color.gray_3));
                    }
                    directIcon.setEnabled(true);
                    directIcon.setSelect(!directIcon.isSelect());
                }
            });

            // Turning the codeshare switch on adds "隐藏共享航班" and a chip; turning it off removes the
            // chip. The icon state is flipped last, so isSelect() above still reads the state from
            // before the tap.
            shareAirportLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    shareFilters.remove("不限");
                    shareFilters.remove("隐藏共享航班");

                    if (!shareAirportIcon.isSelect()) {
                        shareFilters.add("隐藏共享航班");
                        TextView textView = createTagView(context);
                        textView.setText("隐藏共享航班");
                        // Tapping the chip undoes the switch on its own and puts "不限" back if the
                        // set becomes empty, so matchesShareFilter then passes every flight.
                        textView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                shareFilters.remove("隐藏共享航班");
                                if (shareFilters.size() == 0) {
                                    shareFilters.add("不限");
                                }
                                updateShareAirport(false);
                                tagListener.removeTag("隐藏共享航班");
                            }
                        });
                        tagListener.addTag(textView);
                        shareAirportText.setTextColor(context.getResources().getColor(R.color.main_color));
                    } else {
                        tagListener.removeTag("隐藏共享航班");
                        shareAirportText.setTextColor(context.getResources().getColor(R.color.gray_3));
                    }
                    shareAirportIcon.setSelect(!shareAirportIcon.isSelect());
                }
            });

            filterGroup.setOnCheckedChangeListener(new NestRadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(NestRadioGroup group, int checkedId) {
                    // The time tab shows both lists under the fixed "去程" and "返程" headings, with
                    // the return list under the second heading.
                    if (checkedId == R.id.rbtnTimeFilter) {
                        fromNameLayout.setVisibility(View.VISIBLE);
                        toNameLayout.setVisibility(View.VISIBLE);
                        fromNameText.setText("去程");
                        toNameText.setText("返程");
                        fromNameLine.setVisibility(View.VISIBLE);
                        toNameLine.setVisibility(View.VISIBLE);

                        filterList.setAdapter(departureTimeAdapter);
                        filterList2.setAdapter(returnTimeAdapter);
                        filterList2.setVisibility(View.VISIBLE);
                        filterList2Line.setVisibility(View.VISIBLE);

                    } else if (checkedId == R.id.rbtnAirportFilter) {

                        // The airport tab uses the city names set by setFromToNames as headings.
                        // It hides the separator above the second list but keeps both lists.
                        fromNameLayout.setVisibility(View.VISIBLE);
                        toNameLayout.setVisibility(View.VISIBLE);
                        fromNameText.setText(fromName);
                        toNameText.setText(toName);
                        fromNameLine.setVisibility(View.VISIBLE);
                        toNameLine.setVisibility(View.VISIBLE);
                        filterList2Line.setVisibility(View.GONE);
                        filterList2.setVisibility(View.VISIBLE);
                        filterList.setAdapter(departureAirportAdapter);
                        departureAirportAdapter.notifyDataSetChanged();
                        filterList2.setAdapter(returnAirportAdapter);
                        returnAirportAdapter.notifyDataSetChanged();

                    } else if (checkedId == R.id.rbtnflightTypeFilter) {

                        // Aircraft size and airline each use only the first list, so the headings,
                        // separators and second list are hidden.
                        fromNameLayout.setVisibility(View.GONE);
                        toNameLayout.setVisibility(View.GONE);
                        fromNameLine.setVisibility(View.GONE);
                        toNameLine.setVisibility(View.GONE);
                        filterList2.setVisibility(View.GONE);
                        filterList.setAdapter(flightTypeAdapter);
                        flightTypeAdapter.notifyDataSetChanged();
                        filterList2Line.setVisibility(View.GONE);


                    } else if (checkedId == R.id.rbtnAirlineFilter) {

                        fromNameLayout.setVisibility(View.GONE);
                        toNameLayout.setVisibility(View.GONE);
                        fromNameLine.setVisibility(View.GONE);
                        toNameLine.setVisibility(View.GONE);
                        filterList2.setVisibility(View.GONE);
                        filterList.setAdapter(airlineAdapter);
                        airlineAdapter.notifyDataSetChanged();
                        filterList2Line.setVisibility(View.GONE);


                    }

                }
            });

            //set content view
            dialog.setCanceledOnTouchOutside(true);
            // inflatedView must be the filter layout inflated at the top of this method. Calling
            // inflateView or inflateViewInto in between would swap in a different view.
            dialog.setContentView(inflatedView);
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                }
            });
            // The sheet is anchored to the bottom with a slide animation, and the gravity and a
            // 20-pixel y offset are written into the window's attribute object.
            Window dialogWindow = dialog.getWindow();
            //底部流出一点距离
            dialogWindow.setGravity(Gravity.BOTTOM);
            //弹出动画
            dialogWindow.setWindowAnimations(R.style.upOrDownAn);
            //调整弹出高度
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.gravity = Gravity.BOTTOM;
            lp.y = 20;

            return dialog;
        }

        public FilterResultListener getListener() {
            return listener;
        }

        /**
         * 是否存在选中状态的筛选条件
         */
        public boolean hasActiveFilter() {
            // Uses the same "not empty and no 不限" rule as the tab dots, and also counts the
            // switches. A lone "直飞" makes this true even though matchesShareFilter does not filter
            // on it.
            boolean hasTime = (!departureTimes.isEmpty() && !departureTimes.contains("不限"))
                    || (!returnTimes.isEmpty() && !returnTimes.contains("不限"));
            boolean hasAirline = !airlines.isEmpty() && !airlines.contains("不限");
            boolean hasType = !flightTypes.isEmpty() && !flightTypes.contains("不限");
            boolean hasAirport = !departureAirports.isEmpty() && !departureAirports.contains("不限")
                    || !returnAirports.isEmpty() && !returnAirports.contains("不限");
            boolean hasShare = !shareFilters.isEmpty() && !shareFilters.contains("不限");

            return hasTime || hasAirline || hasType || hasAirport || hasShare;
        }

        public void fitDialogWidth() {
            // Stretches the dialog window to the full display width. It needs createDialog first,
            // because it reads dialog.
            WindowManager wm1 = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            Display display = wm1.getDefaultDisplay();
            WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
            params.width = display.getWidth();
            dialog.getWindow().setAttributes(params);

        }

        /**
         * Each apply method puts "不限" into an empty set so the adapter shows the unrestricted row
         * as chosen, pushes the selection into the adapter and refreshes the dot. Airline and
         * airport options are also reloaded here because setFlights rebuilds them.
         */
        public void applyAirlineOptions() {
            if (airlines.size() == 0) {
                airlines.add("不限");
            }
            airlineAdapter.setItems(airlineOptions);
            airlineAdapter.setSelectedItems(airlines);
            updateAirlinePoint();
        }

        /**
         * Only the selection is pushed here; the time items were already set by createDialog and
         * markTimeOptions.
         */
        public void applyDepartureTimes() {
            if (departureTimes.size() == 0) {
                departureTimes.add("不限");
            }
            departureTimeAdapter.setSelectedItems(departureTimes);
            updateTimePoint();
        }

        public void applyFlightTypes() {
            if (flightTypes.size() == 0) {
                flightTypes.add("不限");
            }
            flightTypeAdapter.setSelectedItems(flightTypes);
            updateFlightTypePoint();
        }

        public void applyFromAirports() {
            if (departureAirports.size() == 0) {
                departureAirports.add("不限");
            }
            departureAirportAdapter.setItems(fromAirports);
            departureAirportAdapter.setSelectedItems(departureAirports);
            updateAirportPoint();
        }

        public void applyReturnTimes() {
            if (returnTimes.size() == 0) {
                returnTimes.add("不限");
            }
            returnTimeAdapter.setSelectedItems(returnTimes);
            updateTimePoint();
        }

        /**
         * The switches have no adapter, so only the default value is set.
         */
        public void ensureShareDefault() {
            if (shareFilters.size() == 0) {
                shareFilters.add("不限");
            }
        }

        public void applyToAirports() {
            if (returnAirports.size() == 0) {
                returnAirports.add("不限");
            }
            returnAirportAdapter.setItems(toAirports);
            returnAirportAdapter.setSelectedItems(returnAirports);
            updateAirportPoint();
        }

        public void dismissDialog() {
            dialog.dismiss();
        }

        public void showDialog() {
            dialog.show();
        }

        /**
         * Creates a chip with a rounded background and a remove icon drawn to the right of the
         * text. The sizes are raw pixels, not dp, so chips look smaller on dense screens.
         */
        private TextView createTagView(Context context) {
            TextView tag = new TextView(context);
            Drawable back = context.getResources().getDrawable(R.drawable.flight_bg_four_round_coner_color_dark);
            tag.setBackground(back);
            Drawable removeIco = context.getResources().getDrawable(R.drawable.flight_remove_ico);
            removeIco.setBounds(20, 0, 60, 40);
            tag.setTextColor(context.getResources().getColor(R.color.gray_3));
            tag.setCompoundDrawables(null, null, removeIco, null);
            tag.setCompoundDrawablePadding(10);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            int left = 20;
            int bottom = 15;
            int right = 0;
            int top = 10;
            lp.setMargins(left, top, right, bottom);
            tag.setLayoutParams(lp);
            return tag;
        }

        public CustomerDialog getDialog() {
            return dialog;
        }

        public void hideDialog() {
            dialog.hide();
        }

        /**
         * Inflated without a parent, so layout params on the root of the resource are not applied.
         * The result is stored in inflatedView, which createDialog uses as the dialog content.
         */
        public View inflateView(int resource) {
            LayoutInflater inflater = LayoutInflater.from(context);
            inflatedView = inflater.inflate(resource, null);
            return inflatedView;
        }

        /**
         * Inflating into a parent attaches the new layout and returns the parent rather than the
         * inflated root, and that value overwrites inflatedView.
         */
        public View inflateViewInto(int resource, ViewGroup rootVieGroup) {
            LayoutInflater inflater = LayoutInflater.from(context);
            inflatedView = inflater.inflate(resource, rootVieGroup);
            return inflatedView;
        }

        /***************** 条件匹配方法 start *******************************************/

        /**
         * 匹配去程时间筛选
         */
        private boolean matchesDepartureTime(Flight flight) {
            // Passes a flight when any chosen slot contains its departure time, using the [start,
            // end) string test from hasNoFlightInTime. Strings of 11 characters or fewer, such as
            // "不限", are skipped. A "U"-marked label is 13 characters and still parses, because
            // only indices 0..12 are read. A time that formats as empty passes.
            if (departureTimes.size() == 0 || departureTimes.contains("不限")) {
                return true;
            }
            String planTime = DateUtil.formatDate(flight.getDptTime(), "yyyy-MM-dd HH:mm:ss", "HH:mm");
            if (TextUtils.isEmpty(planTime)) {
                return true;
            }
            for (String str : departureTimes) {
                if (str.length() <= 11) {
                    continue;
                }
                String timeScope = str.substring(0, 5);
                String timeScope2 = str.substring(7, 12);
                if (planTime.compareTo(timeScope) >= 0 && planTime.compareTo(timeScope2) < 0) {
                    return true;
                }
            }
            return false;
        }

        /**
         * 匹配返程时间筛选
         */
        private boolean matchesReturnTime(Flight flight) {
            if (returnTimes.size() == 0 || returnTimes.contains("不限")) {
                return true;
            }
            // The return leg is also matched on the flight's departure time, against the return
            // slots.
            String planTime = DateUtil.formatDate(flight.getDptTime(), "yyyy-MM-dd HH:mm:ss", "HH:mm");
            if (TextUtils.isEmpty(planTime)) {
                return true;
            }
            for (String str : returnTimes) {
                if (str.length() <= 11) {
                    continue;
                }
                String timeScope = str.substring(0, 5);
                String timeScope2 = str.substring(7, 12);

                if (planTime.compareTo(timeScope) >= 0 && planTime.compareTo(timeScope2) < 0) {
                    return true;
                }
            }
            return false;
        }


        /**
         * 匹配使用公务舱或头等舱，查询仓等
         */
        private boolean matchesHigherClass(Flight flight) {
            // Passes every flight unless a cabin other than "经济舱" is chosen. Then only flights
            // already flagged to query higher classes pass.
            if (cabinClasses.size() == 0 || cabinClasses.contains("经济舱")) {
                return true;
            }
            if (flight != null && flight.isQueryHigherClass()) {
                return true;
            }
            return false;
        }

        /**
         * 匹配机型
         */
        private boolean matchesFlightType(Flight flight) {
            if (flightTypes.size() == 0 || flightTypes.contains("不限")) {
                return true;
            }
            // Built from the first segment's size field plus "机型", so a value of "中" gives "中机型",
            // matching an option label.
            String flightType = flight.getSequences().get(0).cfts + "机型";
            if (!TextUtils.isEmpty(flightType) && flightTypes.contains(flightType)) {
                return true;
            }
            return false;
        }

        /**
         * 匹配共享筛选
         */
        private boolean matchesShareFilter(Flight flight) {
            // Cases: empty or "不限" passes everything. "直飞" alone passes everything. Any set
            // holding "隐藏共享航班" passes only flights that are not shared. Anything else, or a null
            // flight, fails.
            if (shareFilters.size() == 0 || shareFilters.contains("不限")) {
                return true;
            }
            // 只选了直飞时不做过滤
            if (shareFilters.contains("直飞") && !shareFilters.contains("隐藏共享航班")) {
                return true;
            }
            if (flight != null && shareFilters.contains("隐藏共享航班")) {
                return !flight.isShared();
            }
            return false;
        }

        /**
         * 应用高舱等信息筛选
         */
        private void applyHigherClass(Flight flight) {
            // Runs only on flights that passed the filters, and it changes the Flight objects in
            // the caller's list. For a higher cabin it copies the higher-class prices over the
            // normal ones, so a second pass cannot bring back the earlier values.
            if (flight == null) {
                return;
            }
            if (cabinClasses.size() == 0 || cabinClasses.contains("经济舱")) {
                flight.setQueryHigherClass(false);
            } else {
                flight.setQueryHigherClass(true);
                flight.setApr(flight.getAhpr());
                flight.setCpr(flight.getChpr());
                flight.setBpr(flight.getBhpr());
            }
        }

        /**
         * 匹配出发机场
         *
         * @param isDeparture 是否是去程
         */
        private boolean matchesDepartureAirport(Flight flight, boolean isDeparture) {
            // departureAirports holds origin-side airports, so the outbound leg compares its
            // departure airport and the return leg compares its arrival airport, the same
            // mirroring used in buildFilterOptions. With no restriction every flight passes,
            // including null; with one, a null flight fails.
            if (departureAirports.size() != 0 && !departureAirports.contains("不限")) {
                if (flight != null) {
                    String departure = "";
                    if (isDeparture) {
                        departure = flight.getDptAFullName();
                    } else {
                        departure = flight.getArrAFullName();
                    }
                    if (!TextUtils.isEmpty(departure) && departureAirports.contains(departure)) {
                        return true;
                    }
                }

                return false;
            }
            return true;
        }

        /**
         * 匹配到达机场
         *
         * @param isDeparture 是否是去程
         */
        private boolean matchesArrivalAirport(Flight flight, boolean isDeparture) {
            // returnAirports holds destination-side airports, so the mirroring is reversed: the
            // outbound leg uses its arrival airport and the return leg uses its departure airport.
            if (returnAirports.size() != 0 && !returnAirports.contains("不限")) {
                if (flight != null) {
                    String arrivalAirport = "";
                    if (isDeparture) {
                        arrivalAirport = flight.getArrAFullName();
                    } else {
                        arrivalAirport = flight.getDptAFullName();
                    }
                    if (!TextUtils.isEmpty(arrivalAirport) && returnAirports.contains(arrivalAirport)) {
                        return true;
                    }
                }
                return false;
            }
            return true;
        }

        /**
         * 匹配航司
         */
        private boolean matchesAirline(Flight flight) {
            if (airlines.size() == 0 || airlines.contains("不限")) {
                return true;
            }
            if (flight != null) {
                // Compares the first segment's full name alone against the selected airline
                // values.
                String airLine = flight.getSequences().get(0).airFullName;
                if (!TextUtils.isEmpty(airLine) && airlines.contains(airLine)) {
                    return true;
                }
            }
            return false;
        }

        /***************** 条件匹配方法 end ******************************************/
        public void setFlights(List<Flight> fromFlights_, List<Flight> toFlights_, String fromAirport_, String toAirport_, String airline_) {
            // The lists are stored before the null check, so a null argument still replaces the
            // previous lists and skips the rest.
            this.fromFlights = fromFlights_;
            this.toFlights = toFlights_;

            if (fromFlights == null || toFlights == null) { //判空处理
                return;
            }

            // The option lists are rebuilt from scratch with "不限" first. The selection sets are
            // not cleared, so earlier selections and preselections carry over between calls.
            airlineOptions.clear();
            fromAirports.clear();
            toAirports.clear();
            shareOptions.clear();
            airlineOptions.add("不限");
            fromAirports.add("不限");
            toAirports.add("不限");
            shareOptions.add("不限");

            buildFilterOptions();

            // A preselected airport is used only if it appears among the built options, and the
            // set keeps no duplicates.
            if (!TextUtils.isEmpty(fromAirport_)) {
                if (fromAirports.contains(fromAirport_)) {
                    if (!departureAirports.contains(fromAirport_)) {
                        departureAirports.add(fromAirport_);
                    }
                }
            }

            if (!TextUtils.isEmpty(toAirport_)) {
                if (toAirports.contains(toAirport_)) {
                    if (!returnAirports.contains(toAirport_)) {
                        returnAirports.add(toAirport_);
                    }
                }
            }

            // airline_ is matched against first-segment airline codes, outbound flights first and
            // then return flights, and the first match's full name is selected. An unknown code
            // selects nothing.
            if (StringUtil.strIsNotEmpty(airline_)) {
                String airlineName = "";
                for (Flight flight : fromFlights_) {
                    if (flight.getSequences().get(0).airCode.equals(airline_)) {
                        airlineName = flight.getSequences().get(0).airFullName;
                        break;
                    }
                }

                if (StringUtil.strIsEmpty(airlineName)) {
                    for (Flight flight : toFlights_) {
                        if (flight.getSequences().get(0).airCode.equals(airline_)) {
                            airlineName = flight.getSequences().get(0).airFullName;
                            break;
                        }
                    }
                }

                if (StringUtil.strIsNotEmpty(airlineName)) {
                    airlines.add(airlineName);
                }
            }

            //标记没有航班的时间段
            markTimeOptions();

            applyAirlineOptions();
            applyFlightTypes();
            applyFromAirports();
            applyDepartureTimes();
            applyReturnTimes();
            applyToAirports();
            ensureShareDefault();
        }

        public void setListener(FilterResultListener listener) {
            this.listener = listener;
        }

        /**
         * 设置筛选项目出发机场、到达机场名字
         */
        public void setFromToNames(String outName, String inName) {
            fromName = outName;
            toName = inName;
        }

        @Override
        public void onFilterChanged() {
        }


        /**
         * 筛选回调
         *
         * @param isDeparture
         * @param confirmClicked 是否是confirm按钮触发
         */
        public void confirmSelection(List<Flight> flights, boolean isDeparture, boolean confirmClicked) {
            // The analytics event is sent only for a confirm that comes with at least one chip
            // showing. listener must be non-null, because it is called without a check.
            if (confirmClicked && tagContainer.getChildCount() > 0) {
                UmengEventUtil.addUmentEventWatch("flt_list_sortconfirm");
            }
            ArrayList<Flight> filtered = filterFlights(flights, isDeparture);
            listener.onFiltered(filtered, isDeparture);
        }


        /**
         * 过滤航班
         */
        private ArrayList<Flight> filterFlights(List<Flight> flights, boolean isDeparture) {

            // Always returns a new list, empty for null or empty input. The flights themselves are
            // shared with the input list.
            ArrayList<Flight> filterFlightList = new ArrayList<>();

            if (PubFun.isEmpty(flights)) {
                return filterFlightList;
            }

            for (int i = 0; i < flights.size(); i++) {
                Flight flight = flights.get(i);

                // The leg decides which time set applies; all other checks are shared. They stop
                // at the first failure, so applyHigherClass below changes only flights that are
                // kept.
                boolean isPassTime = isDeparture ? matchesDepartureTime(flight) : matchesReturnTime(flight);

                if (!isPassTime || !matchesArrivalAirport(flight, isDeparture)
                        || !matchesDepartureAirport(flight, isDeparture)
                        || !matchesFlightType(flight)
                        || !matchesHigherClass(flight)
                        || !matchesAirline(flight)
                        || !matchesShareFilter(flight)) {
                    continue;
                }

                applyHigherClass(flight);

                filterFlightList.add(flight);
            }
            return filterFlightList;
        }

    }
}
