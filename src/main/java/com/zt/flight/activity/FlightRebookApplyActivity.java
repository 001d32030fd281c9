/*
 * Lets the user pick which passengers of a flight order to rebook, then opens the rebook flight
 * search for them. onCreate reads the rebook model, change order id and order number from the
 * intent. It then builds one card per rebook condition into the scroll view, each showing the
 * first segment's flight and a passenger list backed by its own PassengerSelectAdapter. The
 * adapter callbacks share selectedPassengers and selectedIndex: picking passengers in one card
 * locks the other cards, so only one condition is rebooked at a time. The select-date button turns
 * that condition and its first segment into a FlightQueryModel for FlightNavigator.
 */
package com.zt.flight.activity;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.zt.base.ZTBaseActivity;
import com.zt.base.model.flight.FlightQueryModel;
import com.zt.base.model.flight.QueryFlightSegmentModel;
import com.zt.base.model.flight.RebookPassengerInfo;
import com.zt.base.refresh.UIScrollViewNestListView;
import com.zt.base.uc.AcrossDaysTextView;
import com.zt.base.uc.IButtonClickListener;
import com.zt.base.uc.IcoView;
import com.zt.base.utils.AppViewUtil;
import com.zt.base.utils.DateUtil;
import com.zt.base.utils.ImageLoader;
import com.zt.base.utils.StringUtil;
import com.zt.flight.R;
import com.zt.flight.adapter.rebook.PassengerSelectAdapter;
import com.zt.flight.helper.FlightNavigator;
import com.zt.flight.helper.CouponUtil;
import com.zt.flight.helper.RefundPolicyDialog;
import com.zt.flight.model.RebookCondition;
import com.zt.flight.model.RebookConditionSegmentType;
import com.zt.flight.model.RebookFlightBasicInfo;
import com.zt.flight.model.RebookModel;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class FlightRebookApplyActivity extends ZTBaseActivity
{
    /**
     * Conditions taken from the rebook model; it stays null when no model arrived, and then no
     * cards are built.
     */
    private List<RebookCondition> rebookConditions;

    private LinearLayout contentLayout;

    private RebookModel rebookModel;

    private long changeOrderId;
    private String orderNumber;

    /**
     * Index into rebookConditions, not into passengerAdapters; it starts at 0 and openRebookQuery
     * relies on it only once selectedPassengers is non-empty.
     */
    private int selectedIndex; // 当前选择的乘客切片
    private ScrollView scrollView;

    /**
     * One adapter per card actually shown, in the order the cards were added; skipped conditions
     * have no entry here.
     */
    private List<PassengerSelectAdapter> passengerAdapters = new ArrayList<PassengerSelectAdapter>();
    /**
     * Passengers from the most recent selection callback; it is cleared and refilled on each
     * selection, so it always reflects a single card.
     */
    private ArrayList<RebookPassengerInfo> selectedPassengers = new ArrayList<RebookPassengerInfo>();

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flight_rebook_apply);

        // Intent data must be loaded first: populateConditionViews reads rebookConditions and
        // rebookModel, and the title's help button reads orderNumber.
        loadIntentData();
        setupTitle();
        populateConditionViews();

		addUmentEventWatch("Fendorse-person");     // 改签-选择改签人
    }

    private void setupTitle()
    {
        initTitle("", R.drawable.ic_customer_black).setButtonClickListener(new IButtonClickListener()
        {
            @Override
            public void right(View v)
            {
                super.right(v);
                // orderNumber is read at click time, so it holds whatever loadIntentData stored.
                FlightNavigator.openWebPage(FlightRebookApplyActivity.this, "",
                        CouponUtil.getOnlineHelpUrl(orderNumber, "1"));
				addUmentEventWatch("flight_d_online_help");
            }

            @Override
            public boolean left(View v)
            {
                FlightRebookApplyActivity.this.finish();
                return true;
            }
        });
    }

    private void loadIntentData()
    {
        rebookModel = (RebookModel) getIntent().getSerializableExtra("rebookModel");
        changeOrderId = getIntent().getLongExtra("changeOrderId", 0);
        orderNumber = getIntent().getStringExtra("orderNumber");

        // Without a model there is nothing to rebook, so the search button is hidden and
        // rebookConditions stays null.
        if (rebookModel != null)
        {
            rebookConditions = rebookModel.getOrderRebookCondition();

            AppViewUtil.setVisibility(this, R.id.flight_btn_select_date, View.VISIBLE);
        }
        else
        {
            AppViewUtil.setVisibility(this, R.id.flight_btn_select_date, View.GONE);
        }
    }

    private void populateConditionViews()
    {
        scrollView = (ScrollView) findViewById(R.id.scrContentView);
        contentLayout = (LinearLayout) findViewById(R.id.layContentView);

        // Clearing keeps the adapterIndex values, which are taken from this list's size, in step
        // with the cards built in this pass.
        passengerAdapters.clear();

        if (rebookConditions != null && rebookConditions.size() > 0)
        {
            LayoutInflater inflater = LayoutInflater.from(this);
            // Old cards are removed only when there is something to rebuild; with no conditions,
            // the existing content stays.
            contentLayout.removeAllViews();
            for (int i = 0; i < rebookConditions.size(); i++)
            {
                RebookCondition rebookCondition = rebookConditions.get(i);

                final RebookConditionSegmentType conditionSegment;
                if (rebookCondition.getSegmentList() != null && rebookCondition.getSegmentList().size() > 0)
                {
                    conditionSegment = rebookCondition.getSegmentList().get(0);  // 这里只取第一张切片
                }
                else
                {
                    conditionSegment = null;
                }

                // Conditions without segments get no card and no adapter, so condition index i and
                // the adapter's position in passengerAdapters can drift apart.
                if (conditionSegment == null)
                {
                    continue;
                }

                View layout = inflater.inflate(R.layout.layout_flight_rebook_select_passenger, null);

                final IcoView arrowIcon = (IcoView)layout.findViewById(R.id.iv_arrow);
                UIScrollViewNestListView passengerList = (UIScrollViewNestListView) layout.findViewById(R.id.listPassenger);

                // The adapter is created before it is added, so createPassengerAdapter reads the
                // current list size as this adapter's future position.
                final PassengerSelectAdapter passengerAdapter = createPassengerAdapter(i);
                passengerList.setAdapter(passengerAdapter);
                passengerAdapter.setPassengers(conditionSegment.getPassengerInfoList());
                passengerAdapters.add(passengerAdapter);

                RebookFlightBasicInfo flightBasicInfo = conditionSegment.getFlightBasicInfo();

                // The takeoff time is parsed as yyyy-MM-dd HH:mm, and the same calendar feeds the
                // date, weekday and departure-time texts.
                Calendar calendar = DateUtil.strToCalendar(flightBasicInfo.getTakeoffTime(),
                        "yyyy-MM-dd HH:mm");
                String date = DateUtil.formatDate(calendar, "yyyy-MM-dd");
                String week = DateUtil.getShowWeekByCalendar(calendar);

                AppViewUtil.setText(layout, R.id.flight_detail_leave_info,
                        date + " " + week + " " + flightBasicInfo.getCabinName());

                // rebookModel is non-null here because rebookConditions only comes from it; trip
                // type 2 makes the route label visible.
                AppViewUtil.setVisibility(layout, R.id.flight_detail_route_info,
                        rebookModel.getTripType() == 2 ? View.VISIBLE : View.GONE);
                AppViewUtil.setText(layout, R.id.flight_detail_route_info, conditionSegment.getSegmentNo() == 1 ? "" : "");

                AppViewUtil.setText(layout, R.id.flight_detail_title_from_time, DateUtil.formatDate(calendar, ""));
                AppViewUtil.setText(layout, R.id.flight_detail_title_from_name, flightBasicInfo.getDepartPortName());
                AppViewUtil.setText(layout, R.id.flight_detail_title_to_name, flightBasicInfo.getArrivePortName());
                AppViewUtil.setVisibility(layout, R.id.flight_detail_title_flight_new_remark, View.GONE);
                AppViewUtil.setText(layout, R.id.flight_detail_title_flight_name,
                        flightBasicInfo.getAirLineName() + flightBasicInfo.getFlightNo());
                AppViewUtil.setText(layout, R.id.flight_detail_title_totle_time, flightBasicInfo.getCostTime());

                if (StringUtil.strIsEmpty(flightBasicInfo.getAirlineLogoUrl()))
                {
                    AppViewUtil.setVisibility(layout, R.id.flight_detail_title_flight_type_image, View.GONE);
                }
                else
                {
                    ImageView imageView = (ImageView) AppViewUtil.setVisibility(layout, R.id.flight_detail_title_flight_type_image, View.VISIBLE);
                    ImageLoader.getInstance(this).display(imageView,
                            flightBasicInfo.getAirlineLogoUrl(), R.drawable.bg_transparent);
                }

                AcrossDaysTextView viewTo = (AcrossDaysTextView) AppViewUtil.findViewById(layout, R.id.flight_detail_title_to_time);
                viewTo.setTimeText(flightBasicInfo.getTakeoffTime(), flightBasicInfo.getArrivalTime());

                AppViewUtil.setVisibility(layout, R.id.flight_detail_title_share_remark_image, View.GONE);
                AppViewUtil.setVisibility(layout, R.id.flight_detail_title_share_remark_text, View.GONE);
                AppViewUtil.setVisibility(layout, R.id.flight_detail_title_share_flight_image, View.GONE);
                AppViewUtil.setVisibility(layout, R.id.flight_detail_title_share_flight_name, View.GONE);

                // INVISIBLE rather than GONE keeps the transfer label's space on single-segment
                // cards.
                if (rebookCondition.getSegmentList().size() <= 1)
                {
                    AppViewUtil.setVisibility(layout, R.id.flight_detail_title_transfer_name, View.INVISIBLE);
                }

                // 改签规则
                if (flightBasicInfo.getRebookRule() == null)
                {
                    // Without a structured rebook rule, the refund entry views stay visible as the
                    // way to read the rules. With a rule they are hidden, and the expandable
                    // section below is used instead.
                    AppViewUtil.setVisibility(layout, R.id.flight_detail_refund, View.VISIBLE);
                    AppViewUtil.setVisibility(layout, R.id.flight_detail_refund_icon, View.VISIBLE);
					addUmentEventWatch("flt_changes_details");  // 航班改签-退改签细则
                }
                else
                {
                    AppViewUtil.setVisibility(layout, R.id.flight_detail_refund, View.GONE);
                    AppViewUtil.setVisibility(layout, R.id.flight_detail_refund_icon, View.GONE);
                }

                View refundNormalView = layout.findViewById(R.id.flight_detail_refund);
                View refundIconView = layout.findViewById(R.id.flight_detail_refund_icon);

                // Listeners are attached even when the views are hidden; onClick reads the flight
                // info back from the tag, so both views carry the same tag.
                refundNormalView.setTag(flightBasicInfo);
                refundNormalView.setOnClickListener(FlightRebookApplyActivity.this);
                refundIconView.setTag(flightBasicInfo);
                refundIconView.setOnClickListener(FlightRebookApplyActivity.this);

                // 改签规则详情，可展开收起
                if (flightBasicInfo.getRebookRule() != null)
                {
                    // The rule section starts expanded only when there is a single card; otherwise
                    // it keeps the visibility the inflated layout gives it.
                    if (rebookConditions.size() == 1)
                    {
                        AppViewUtil.setVisibility(layout, R.id.flight_reschedule_rule_layout, View.VISIBLE);
                    }

                    AppViewUtil.setText(layout, R.id.flight_reschedule_rule_detail,
                            Html.fromHtml(flightBasicInfo.getRebookRule().getRule().replace("", "")));
                    AppViewUtil.setHtmlText(layout, R.id.flight_reschedule_rule_desc,
                            flightBasicInfo.getRebookRule().getDesc());
                    // The divider line shows only when there is description text under the rule.
                    AppViewUtil.setVisibility(layout, R.id.flight_reschedule_rule_line,
                            StringUtil.strIsNotEmpty(flightBasicInfo.getRebookRule().getDesc()) ? View.VISIBLE : View.GONE);

                    // rootView pins this card, so each title toggles only its own rule section.
                    final View rootView = layout;
                    AppViewUtil.setClickListener(layout, R.id.lay_flight_rebook_rule_title, new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View arg0)
                        {
                            // The section's visibility is the toggle state; the arrow icon is
                            // switched with it so they match, and only expanding logs the event.
                            if (AppViewUtil.findViewById(rootView, R.id.flight_reschedule_rule_layout).getVisibility() == View.GONE)
                            {
                                arrowIcon.setIconText(getResources().getString(R.string.ico_font_arrow_up_057));
                                AppViewUtil.setVisibility(rootView, R.id.flight_reschedule_rule_layout, View.VISIBLE);

                                addUmentEventWatch("Fdetial_applyendorse_price_rule");  // 改签申请-改签规则
                            }
                            else
                            {
                                arrowIcon.setIconText(getResources().getString(R.string.ico_font_arrow_down_052));
                                AppViewUtil.setVisibility(rootView, R.id.flight_reschedule_rule_layout, View.GONE);
                            }
                        }
                    });
                }
                else
                {
                    // With no rule, both the section and its title are hidden, so there is nothing
                    // to toggle.
                    AppViewUtil.setVisibility(layout, R.id.flight_reschedule_rule_layout, View.GONE);
                    AppViewUtil.setVisibility(layout, R.id.lay_flight_rebook_rule_title, View.GONE);
                }

                contentLayout.addView(layout);
            }
        }
		
		//与scrollview相关的代码块，滑动到顶部
        scrollView.post(new Runnable()
        {
            @Override
            public void run()
            {
                // Posting defers the scroll until the queued layout of the newly added cards has
                // run, so the screen opens at the top.
                scrollView.scrollTo(0, 0);
            }
        });
		
        // Registered even when loadIntentData hid the button; onClick still requires a passenger
        // selection before searching.
        AppViewUtil.setClickListener(this, R.id.flight_btn_select_date, this);
    }

    /**
     * position is the condition index and goes into selectedIndex; adapterIndex addresses
     * passengerAdapters. For conditions A (no segments), B and C, B gets position 1 and
     * adapterIndex 0, and C gets position 2 and adapterIndex 1.
     */
    private PassengerSelectAdapter createPassengerAdapter(final int position)
    {
        final int adapterIndex = passengerAdapters.size(); // 跳过的条件没有适配器，此为其在passengerAdapters中的位置
        return new PassengerSelectAdapter(FlightRebookApplyActivity.this, new PassengerSelectAdapter.PassengerSelectListener()
        {
            @Override
            public void onPassengersSelected(ArrayList<RebookPassengerInfo> passengers)
            {
                selectedIndex = position;
                selectedPassengers.clear();
                selectedPassengers.addAll(passengers);

                // A non-empty pick in this card locks every other card, and an empty pick unlocks
                // them all, so passengers from two conditions are never combined.
                for (int i = 0; i < passengerAdapters.size(); i++)
                {
                    if (i != adapterIndex)
                    {
                        if (passengers.size() > 0)
                        {
                            passengerAdapters.get(i).setSelectable(false);
                        }
                        else
                        {
                            passengerAdapters.get(i).setSelectable(true);
                        }
                    }
                }

                // Only the card that raised the callback is refreshed here.
                passengerAdapters.get(adapterIndex).notifyDataSetChanged();
            }
        });
    }

    private void openRebookQuery()
    {
        // Precondition: onClick calls this only when passengers are selected, so selectedIndex was
        // set by a card's callback. Cards exist only for conditions with at least one segment, so
        // get(0) below has an element.
        RebookCondition rebookCondition = rebookConditions.get(selectedIndex);
        // The condition object from the model is updated in place with the order context before it
        // is handed to the search.
        rebookCondition.setChangeOrderId(changeOrderId);
        rebookCondition.setTripType(rebookModel.getTripType());
        rebookCondition.setOrderNumber(orderNumber);

        RebookConditionSegmentType conditionSegment = rebookCondition.getSegmentList().get(0);

        // searchType is 2 when the segment is a temporary flight change, otherwise 1.
        int searchType = conditionSegment.isTempFlightChange() ? 2 : 1;

        RebookFlightBasicInfo flightBasicInfo = conditionSegment.getFlightBasicInfo();

        Calendar takeoffTime = DateUtil.strToCalendar(flightBasicInfo.getTakeoffTime(), "yyyy-MM-dd HH:mm");
        String departDate = DateUtil.formatDate(takeoffTime, "yyyy-MM-dd");

        FlightQueryModel queryModel = new FlightQueryModel();
        queryModel.setArriveCityCode(flightBasicInfo.getArriveCityCode());
        queryModel.setDepartCityCode(flightBasicInfo.getDepartCityCode());
        queryModel.setFromStation(flightBasicInfo.getDepartCityName());
        queryModel.setToStation(flightBasicInfo.getArriveCityName());
        queryModel.setSearchType(searchType);
        queryModel.setOrderid(rebookCondition.getOrderid());
        queryModel.setCacheUsage(0);

        QueryFlightSegmentModel flightSegmentModel = new QueryFlightSegmentModel();
        flightSegmentModel.setDepartDate(departDate);
        flightSegmentModel.setDepartCityCode(flightBasicInfo.getDepartCityCode());
        flightSegmentModel.setArriveCityCode(flightBasicInfo.getArriveCityCode());
        flightSegmentModel.setFlightNumber(flightBasicInfo.getFlightNo());
        flightSegmentModel.setCabinCode(flightBasicInfo.getCabinCode());
        flightSegmentModel.setAirlineCode(flightBasicInfo.getAirLineCode());
        // Only one segment is queried, and its route index is the original segment number, so the
        // search keeps the segment's place in the trip.
        flightSegmentModel.setRouteIndex(conditionSegment.getSegmentNo());

        List<QueryFlightSegmentModel> segmentModels = new ArrayList<QueryFlightSegmentModel>();
        segmentModels.add(flightSegmentModel);
        queryModel.setFlightSegments(segmentModels);

        FlightNavigator.openRebookFlightQuery(this, departDate, queryModel,
                selectedPassengers, rebookCondition);
    }

    private void showRefundRemark(RebookFlightBasicInfo flightBasicInfo)
    {
        // Tags hold the card's RebookFlightBasicInfo; a null tag shows nothing.
        if (flightBasicInfo != null)
        {
            RefundPolicyDialog.show(this, flightBasicInfo.getRescheduleRefundRemarkV2(),
                    flightBasicInfo.getRescheduleRefundRemark());
        }
    }

    @Override
    public void onClick(View v)
    {
        int viewId = v.getId();
        if (viewId == R.id.flight_btn_select_date)
        {
            // The search needs a selection; without one, a toast asks the user to pick passengers.
            if (selectedPassengers.size() > 0)
            {
                openRebookQuery();
            }
            else
            {
                showToastMessage("请选择要改签的乘客");
            }
        }
		//改签规则
        else if (viewId == R.id.flight_detail_refund_icon ||
                viewId == R.id.flight_detail_refund)
        {
            // Both refund views share this branch and carry their card's flight info in the tag.
            showRefundRemark((RebookFlightBasicInfo) v.getTag());

            addUmentEventWatch("flt_changes_details");
        }
    }

    @Override
    protected String tyGeneratePageId()
    {
        return "";
    }

    @Override
    protected String zxGeneratePageId()
    {
        return "";
    }
}
