/*
 * Shows the tickets of one bus order and lets the user pick tickets and submit a refund. onCreate
 * reads the order from the intent extras, builds the header and runs the rule task. When the rule
 * task succeeds it starts the list task, whose result is filtered into filteredTickets;
 * refreshView and renderTickets then turn that into one checkbox row per ticket. Checking rows
 * fills selectedNames, and the submit button confirms through a dialog before running the submit
 * task, whose success reloads the list. isRefundAllowed decides which rows and buttons are
 * enabled, and a failed load shows a retry layout that restarts at the step still missing.
 */
package com.weltarex.bus.ark;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.weltarex.bus.ark.helper.TaskResult;
import com.weltarex.bus.ark.model.ApiResult;
import com.weltarex.bus.ark.model.OrderModel2;
import com.weltarex.bus.ark.model.RefundRuleModel;
import com.weltarex.bus.ark.model.TicketInfo;
import com.weltarex.bus.ark.model.keep.UserWeltarexModel;
import com.weltarex.bus.ark.query.TicketQuery;
import com.weltarex.bus.ark.util.AppUtil;
import com.weltarex.bus.ark.util.StringUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

/**
 * 退票管理页面
 */
public class ReturnTicketManagerActivity extends BaseActivity implements View.OnClickListener {

    // 任务action
    private final String ruleAction = "LOAD_RETURN_TICKET_RULE";
    /**
     * These three strings key the background tasks; onRequestTask and onTaskSucceeded compare
     * against them case-insensitively, so the three must stay distinct.
     */
    private final String listAction = "LOAD_RETURN_TICKET_LIST";
    private final String submitAction = "SUBMIT_RETURN_TICKET";

    // UI Variable -- start
    private LinearLayout backLayout;
    private LinearLayout headerContainer;
    private LinearLayout ticketListContainer;
    private RelativeLayout titleBar;

    private LinearLayout ruleDetailLayout;
    private TextView noticeView;

    private LinearLayout ruleWarningLayout;
    private TextView refundTipView;
    private LinearLayout resultLayout;
    private TextView resultView;
    private RelativeLayout bottomBar;
    private LinearLayout retryLayout;
    private LinearLayout loadingLayout;
    private LinearLayout orderNoticeLayout;
    // UI Variable -- end
    Button submitButton;
    Button selectAllButton;
    Button queryButton;

    private TextView fromStationView; // 出发站
    private TextView departureTimeView;// 出发时间
    private TextView toStationView;// 终点站
    private TextView dateView;// 乘车日期
    private TextView passengerCountView;
    private TextView arrivalTimeView;// 到达时间
    private TextView ruleToggleText;

    private LayoutInflater inflater;

    private String orderId;// 车票订单号
    private String routeId;//线路id
    private String departureStation;// 发车站
    private String orderType;// 订单类型
    private String departureDate; // 乘车完整日期(yyyy-MM-dd HH:mm)
    private String orderSerial;

    /**
     * ticketList holds the raw server list, and filteredTickets is what is shown; row i of
     * ticketListContainer always belongs to filteredTickets[i].
     */
    ArrayList<TicketInfo> ticketList = new ArrayList<TicketInfo>();// 订单车票列表
    ArrayList<TicketInfo> filteredTickets = new ArrayList<TicketInfo>();

    /**
     * Holds display labels of the checked rows, not ticket ids. Its size is the ticket count shown
     * in the confirmation. remove drops only the first equal entry, so two passengers with the
     * same name share labels.
     */
    ArrayList<String> selectedNames = new ArrayList<String>();

    /**
     * Stays null until the rule task returns data; isRefundAllowed then uses defaults of 09:00 to
     * 20:00 and 4 hours, and a retry restarts at the rule task.
     */
    private RefundRuleModel refundRule = null;

    /**
     * Set to true in both confirm paths before submitting. It picks the action code in
     * submitRefund and, for C or empty order types, which tickets a reload keeps.
     */
    boolean refundFlag = false;// 是否退票中

    /**
     * Set by renderTickets when every shown ticket is not refundable, and never reset here. Once
     * it is true, refreshView enables the submit button whatever the time.
     */
    private boolean allRefunded = false;// 全部退票完成

    /**
     * These three are rewritten on every isRefundAllowed call, from refundRule or from the
     * defaults.
     */
    private int refundHoursBefore;// 发车前多少小时之前允许退票
    private String startTime;// 可退票开始时间
    private String endTime;// 可退票结束时间
    String departureDateTime;
    String ticketDate;

    /**
     * Key is an adult ticket id and value is the id of the first child ticket on the same seat.
     * renderTickets fills it and never clears it, so entries from earlier renders remain.
     */
    private Map<Integer, Integer> adultIdByChildId = new HashMap<Integer, Integer>();//key: 成人票id, value: 同座位的儿童票id

    /**
     * Rebuilt on each refreshView with each shown ticket's refund status text, and used only to
     * choose the result banner.
     */
    private ArrayList<String> passengerNames;//用于存放车票退票状态列表

    // UI Event -- start
    private View.OnClickListener selectAllListener = new View.OnClickListener() {

        @Override
        public void onClick(View arg0) {
            if (filteredTickets != null) {
                // Relies on row i of ticketListContainer belonging to filteredTickets[i].
                // renderTickets keeps that true by adding exactly one row per ticket in list
                // order. Only enabled adult rows are checked; the row listener records the names.
                for (int i = 0; i < filteredTickets.size(); i++) {
                    TicketInfo item = filteredTickets.get(i);
                    // getTicketType must not be null; "M" marks an adult ticket. Calling
                    // setChecked fires the row's change listener just as a tap would.
                    if (item.getTicketType().equalsIgnoreCase("M")) {
                        CheckBox chk = (CheckBox) ticketListContainer.getChildAt(i).findViewById(
                                R.id.ornament_selected);
                        if (chk.isEnabled() && !chk.isChecked()) {
                            chk.setChecked(true);
                        }
                    }
                }
            }
        }
    };

    private View.OnClickListener queryListener = new View.OnClickListener() {

        @Override
        public void onClick(View arg0) {
            // Opens the refunded-order list with order_type 2; this page stays on the back stack
            // if jump does not finish it.
            Intent intent = new Intent(ReturnTicketManagerActivity.this, RefundedOrderManagerActivity.class);//进入我的退票页面
            intent.putExtra("order_type", 2);
            jump(intent);
        }
    };

    /**
	 * 加载数据超时或请求异常之后的加载处理
	 */
	Runnable loadRunnable = new Runnable() {

		@Override
		public void run() {
            // Swaps the loading layout for the retry layout.
            showErrorState();
		}
	};
	Handler handler = new Handler();


    // UI Event -- end
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_return_ticket_manager);

        // 变量赋值（一般其它页面跳转到当前页面带过来的数据都在这里）
        Object object = getIntent().getExtras().get("OrderModel");
        if (object != null) {
            OrderModel2 orderInfo = (OrderModel2) object;
            this.orderId = orderInfo.getOrderId();
            this.routeId = orderInfo.getRouteId();
            this.departureStation = orderInfo.getDepartureStation();
            this.orderType = orderInfo.getOrderType();
            this.orderSerial = orderInfo.getOrderSerial();
        }

        this.backLayout = (LinearLayout) this.findViewById(R.id.back_view);
        this.headerContainer = (LinearLayout) this.findViewById(R.id.header_container);
        this.ticketListContainer = (LinearLayout) this.findViewById(R.id.ticket_list_container);
        // Kept for inflating one row per ticket in renderTickets.
        this.inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.titleBar = (RelativeLayout) findViewById(R.id.rule_detail_title);
        this.ruleDetailLayout = (LinearLayout) findViewById(R.id.rule_detail_content);
        this.noticeView = (TextView) findViewById(R.id.notice);
        this.submitButton = (Button) findViewById(R.id.apply_return_ticket);
        this.ruleToggleText = (TextView) findViewById(R.id.toggle_rule_detail);
        this.ruleWarningLayout = (LinearLayout) findViewById(R.id.return_rule_warning);
        this.refundTipView = (TextView) findViewById(R.id.refund_tip);
        this.resultLayout = (LinearLayout) findViewById(R.id.refund_result_layout);
        this.resultView = (TextView) findViewById(R.id.refund_result);
        this.bottomBar = (RelativeLayout) findViewById(R.id.btn_layout);
        this.retryLayout = (LinearLayout) findViewById(R.id.load_data_error_linear);
        this.loadingLayout = (LinearLayout) findViewById(R.id.load_data_loading_linear);
        this.orderNoticeLayout = (LinearLayout) this.findViewById(R.id.order_notice);
        this.selectAllButton = (Button) findViewById(R.id.select_all);
        this.queryButton = (Button) findViewById(R.id.bottom_btn_notice);
        this.selectAllButton.setOnClickListener(selectAllListener);
        this.queryButton.setOnClickListener(queryListener);

        this.submitButton.setOnClickListener(submitClickListener);
        this.retryLayout.setOnClickListener(this);

        // C类订单需要显示提示信息
        if (this.orderType != null && this.orderType.equalsIgnoreCase("C")) {
            this.orderNoticeLayout.setVisibility(View.VISIBLE);
        }
        backLayout.setOnClickListener(this);
        titleBar.setOnClickListener(this);
        // 退票说明规则
        String noticeText = AppUtil.getRefundNotice();
        // The notice text is HTML, so it is rendered with Html.fromHtml rather than shown raw.
        this.noticeView.setText(Html.fromHtml(noticeText));
        // 车票信息
        LayoutInflater mInflater = (LayoutInflater) this
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The header view is inflated without a parent, so it takes its layout params from
        // headerContainer when added.
        View ticketView = mInflater.inflate(R.layout.ticket_info, null);
        fromStationView = (TextView) ticketView.findViewById(R.id.from_station);
        departureTimeView = (TextView) ticketView.findViewById(R.id.departure_time);
        toStationView = (TextView) ticketView.findViewById(R.id.to_station);
        dateView = (TextView) ticketView.findViewById(R.id.date);
        passengerCountView = (TextView) ticketView.findViewById(R.id.passenger_count);
        arrivalTimeView = (TextView) ticketView.findViewById(R.id.arrival_time);
        headerContainer.addView(ticketView);
        // 数据加载
        this.runTask(ruleAction, false);
    }

    /**
     * Shows or hides the submit button and the bottom bar together; refreshView may later make the
     * submit button visible again on its own.
     */
    private void setActionsVisible(boolean visible) {
        if (visible) {
            submitButton.setVisibility(View.VISIBLE);
            this.bottomBar.setVisibility(View.VISIBLE);
        } else {
            submitButton.setVisibility(View.GONE);
            this.bottomBar.setVisibility(View.GONE);
        }
    }

    /**
     * Returns true only when the current time is strictly inside today's refund window and
     * strictly before departure minus refundHoursBefore. With the defaults and a departure at
     * 18:30 today, 14:00 gives a cutoff of 14:30, so the result is true; at 15:00 it is false and
     * the tip shows the hours rule. Being exactly at 09:00 counts as outside. It relies on
     * departureDate having been built by refreshView, and it also changes the fields and the tip
     * text.
     */
    private boolean isRefundAllowed() {
        if (refundRule == null) {
            startTime = "09:00";
            endTime = "20:00";
            refundHoursBefore = 4;
        } else {
            startTime = refundRule.getStartTime();
            endTime = refundRule.getEndTime();
            refundHoursBefore = refundRule.getHoursBefore();
        }
        Calendar now = Calendar.getInstance();
        Calendar dt = StringUtils.parseCalendar(departureDate, "yyyy-MM-dd HH:mm");
        String dateText = StringUtils.formatCalendar(now, "yyyy-MM-dd");
        Calendar beginTime = StringUtils.parseCalendar(dateText + " " + startTime, "yyyy-MM-dd HH:mm");
        Calendar endRuleTime = StringUtils.parseCalendar(dateText + " " + endTime, "yyyy-MM-dd HH:mm");
        Calendar deptTime = StringUtils.parseCalendar(departureDate, "yyyy-MM-dd HH:mm");
        // Moves the departure time back by the allowed hours, e.g. 4 hours before 18:30 gives the
        // 14:30 cutoff.
        dt.add(Calendar.HOUR_OF_DAY, 0 - refundHoursBefore);
        boolean isAlloed = false;
        if (now.after(beginTime) && now.before(endRuleTime))//当前时间在退票开始时间和结束时间之间
        {
            isAlloed = now.before(dt);

            // Past the refund cutoff the tip tells how early the refund must be made.
            if (!now.before(dt)) {
                refundTipView.setText(String.format("现在无法在线办理退票，请在出发前%s小时在线办理退票", refundHoursBefore + ""));
            }

            // This runs after the hours message, so a departure already passed replaces that tip
            // with the departed message.
            if (deptTime.before(now)) {
                refundTipView.setText("现在无法办理退票，该车次已过了发车时间");
            }
        } else {
            // Outside the daily window the result is false and the tip text is left unchanged.
            isAlloed = false;
        }

        return isAlloed;
    }

    /**
     * Called from onRequestTask. Any exception, including a missing current user, is printed and
     * swallowed, and the method then returns the freshly built ApiResult with its default values.
     */
    private ApiResult<ArrayList<TicketInfo>> loadTicketList() {
        ApiResult<ArrayList<TicketInfo>> ticketListResult = new ApiResult<ArrayList<TicketInfo>>();
        TicketQuery query = new TicketQuery();
        try {
            UserWeltarexModel user = ARKApplication.getCurrentUser();
            ticketListResult = query.queryReturnTickets(user.getUserName(), user.getPassword(), orderId);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return ticketListResult;
    }

    /**
     * Static because it reads no activity state; failures come back as the default ApiResult, just
     * as in loadTicketList.
     */
    private static ApiResult<RefundRuleModel> loadRefundRule() {

        ApiResult<RefundRuleModel> ticketRuleResult = new ApiResult<RefundRuleModel>();
        TicketQuery query = new TicketQuery();
        try {
            ticketRuleResult = query.queryRefundRule();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return ticketRuleResult;
    }

    private ApiResult<Integer> submitRefund() {

        ApiResult<Integer> result = new ApiResult<Integer>();
        TicketQuery query = new TicketQuery();
        // Sends "F" when refundFlag is true and "W" otherwise; both confirm paths set the flag
        // before this runs.
        String action = refundFlag ? "F" : "W";
        try {
            UserWeltarexModel user = ARKApplication.getCurrentUser();
            result = query
                    .submitReturnTicket(routeId, user.getUserName(), user.getPassword(), orderId, departureDate, action);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return result;
    }

    /**
     * Runs in two passes: first it pairs each adult ticket with a same-seat child ticket, then it
     * builds one row per ticket in list order and sets the visibility of the actions.
     */
    private void renderTickets() {
        // Old rows and their checkboxes are dropped here, so the selection is cleared too, keeping
        // it in step with the new rows.
        ticketListContainer.removeAllViews();
        selectedNames.clear();
        for (TicketInfo item : filteredTickets) {
            if (item.getTicketType().equalsIgnoreCase("M")) {
                for (TicketInfo child : filteredTickets) {
                    if (child.getTicketType().equalsIgnoreCase("C")) {
                        // getSeat must be non-null on child tickets. With an adult on seat 12 and
                        // a child on seat 12, the adult's id maps to the child's id; break keeps
                        // only the first matching child.
                        if (child.getSeat().equals(item.getSeat())) {
                            this.adultIdByChildId.put(item.getTicketId(), child.getTicketId());
                            break;
                        }
                    }
                }
            }
        }
        // 遍历车票集合，把车票信息显示到列表里面

        int refundedCount = 0;
        for (TicketInfo item : filteredTickets) {
            // Counts the tickets that can no longer be refunded, to find out whether any row is
            // still actionable.
            if (!item.isRefundable()) {
                refundedCount += 1;
            }
            View ticketView = inflater.inflate(R.layout.ticket_passenger_item, null);
            CheckBox selected = (CheckBox) ticketView.findViewById(R.id.ornament_selected);
            TextView ticketType = (TextView) ticketView.findViewById(R.id.ticket_type);
            TextView passengerName = (TextView) ticketView.findViewById(R.id.passenger_name);
            TextView seatText = (TextView) ticketView.findViewById(R.id.ornament_seat);
            TextView cardTypeView = (TextView) ticketView.findViewById(R.id.card_type);
            TextView priceView = (TextView) ticketView.findViewById(R.id.ticket_price);
            TextView statusView = (TextView) ticketView.findViewById(R.id.passenger_state);
            String type = "";
            if (item.getTicketType().equalsIgnoreCase("M")) {
                type = "成人票";
            } else {
                type = "儿童票";
            }
            // Calls isRefundAllowed once per row, which repeats the time check and the tip update
            // each time.
            if (item.isRefundable() && isRefundAllowed()) {//可退票
                selected.setEnabled(true);
            } else {//不可退票
                selected.setEnabled(false);
                int grayColor = getResources().getColor(R.color.gray_reserve);
                ticketType.setTextColor(grayColor);
                passengerName.setTextColor(grayColor);
                seatText.setTextColor(grayColor);
            }
            passengerName.setText(item.getPassengerName());
            priceView.setText(StringUtils.formatPrice(item.getPrice()) + "元");
            statusView.setText(item.getStatusText());
            if (type.equals("儿童票")) {
                // Child rows show the passenger name followed by the child remark in brackets.
                passengerName.setText(String.format("%s(%s)", item.getPassengerName(), item.getChildRemark()));
            }

            ticketType.setText(type);
            seatText.setText(item.getSeat());
            cardTypeView.setText(item.getRefundStatus());
            final String rowName = item.getPassengerName();
            // The tag holds the ticket id as an Integer; the listener unboxes it, so it must not
            // be null.
            selected.setTag(item.getTicketId());
            selected.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(CompoundButton button, boolean checked) {
                    // For an adult paired with a child, the label added or removed is the child's
                    // name with the child-ticket suffix, not the adult's own name. For example,
                    // adult A on seat 3 with child B on seat 3 adds "B(儿童票)". A child row is never
                    // a key, so it adds its own plain name.
                    int ticketId = (Integer) button.getTag();
                    int childId = 0;
                    TicketInfo tag = null;
                    if (adultIdByChildId.containsKey(ticketId)) {//包含该元素
                        childId = adultIdByChildId.get(ticketId);
                        for (TicketInfo item : filteredTickets) {
                            if (item.getTicketId() == childId) {
                                tag = item;
                                break;
                            }
                        }
                    }
                    if (checked) {
                        if (tag == null) {
                            selectedNames.add(rowName);
                        } else {
                            selectedNames.add(tag.getPassengerName() + "(儿童票)");
                        }
                    } else {
                        if (tag == null) {
                            selectedNames.remove(rowName);
                        } else {
                            selectedNames.remove(tag.getPassengerName() + "(儿童票)");
                        }
                    }
                }
            });
            ticketListContainer.addView(ticketView);
        }

        // When every row is not refundable, the actions are hidden and allRefunded is set;
        // renderTickets is only reached with at least one ticket.
        if (refundedCount == filteredTickets.size()) {
            setActionsVisible(false);
            allRefunded = true;
        } else {
            setActionsVisible(true);
        }
    }


    /**
     * Keeps only tickets with no refund applied yet, replaces filteredTickets with them and
     * redraws.
     */
    final void filterRefundableTickets() {
        filteredTickets = new ArrayList<TicketInfo>();
        for (TicketInfo item : ticketList) {
            if (!item.isRefundApplied()) {
                filteredTickets.add(item);
            }
        }
        refreshView();
    }

    /**
     * Fills the header from the first ticket, derives departureDate, redraws the rows, and then
     * sets the submit button, the warning and the result banner.
     */
    final void refreshView() {

        passengerNames = new ArrayList<String>();

        // 显示订单信息
        if (filteredTickets.size() > 0) {
            TicketInfo firstTicket = filteredTickets.get(0);
            fromStationView.setText(firstTicket.getFromStation());
            String.format("%s %s(%s)-%s(%s)", firstTicket.getFromStation(), firstTicket.getToStation(),
                    firstTicket.getDepartureTime(), firstTicket.getArrivalTime(), firstTicket.getEndStation())
                    .replace("()", "(" + departureStation + ")").replace("()", "");
            toStationView.setText(firstTicket.getToStation());
            departureTimeView.setText(firstTicket.getDepartureTime());
            // The passenger-count view is given the departure station from the order.
            passengerCountView.setText(departureStation);
            arrivalTimeView.setText(firstTicket.getArrivalTime());
            String dd = firstTicket.getDepartureDate();
            // getDepartureDate must hold at least eight characters in yyyyMMdd form. It is split
            // into yyyy-MM-dd, and the departure time is appended to get the form that
            // isRefundAllowed and submitRefund parse.
            String departDateTime = dd.substring(0, 4) + "-" + dd.substring(4, 6) + "-"
                    + dd.substring(6, 8);
            departureDate = departDateTime + " " + firstTicket.getDepartureTime();
            Calendar deptDate = StringUtils.parseDate(departDateTime);
            // Appends two spaces and the weekday name for display only; departureDate was already
            // taken before this.
            departDateTime += "  " + StringUtils.getWeekDayName(deptDate.get(Calendar.DAY_OF_WEEK));
            dateView.setText(departDateTime);
            for (int ii = 0; ii < filteredTickets.size(); ii++) {
                TicketInfo tmp = filteredTickets.get(ii);
                passengerNames.add(tmp.getRefundStatus());
            }

            // 显示所有车票信息
            renderTickets();
        }

        // allRefunded short-circuits the check, so isRefundAllowed is not called when every ticket
        // is done.
        if (allRefunded || isRefundAllowed()) {// 允许退票
            this.submitButton.setEnabled(true);
            ruleWarningLayout.setVisibility(View.GONE);
        } else {
            this.submitButton.setEnabled(false);
            ruleWarningLayout.setVisibility(View.VISIBLE);
            // Keeps the submit button visible but disabled next to the warning, even if
            // renderTickets hid it.
            submitButton.setVisibility(View.VISIBLE);
        }
        if (passengerNames.size() > 0)//显示退票结果或退票状态
        {
            // Only one banner shows, with failure taking priority over success, and success over
            // processing. With no statuses at all, the banner is left as it was.
            if (passengerNames.contains("退票失败")) {
                resultLayout.setVisibility(View.VISIBLE);
                resultView.setText(AppUtil.getRefundResultText("退票失败"));
            } else if (passengerNames.contains("退票成功")) {
                resultLayout.setVisibility(View.VISIBLE);
                resultView.setText(AppUtil.getRefundResultText("退票成功"));
            } else if (passengerNames.contains("退票处理中")) {
                resultLayout.setVisibility(View.VISIBLE);
                resultView.setText(AppUtil.getRefundResultText("退票处理中"));
            } else {
                resultLayout.setVisibility(View.GONE);
            }
        }
    }


    protected View.OnClickListener submitClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            // Equals the number of checked rows, since each check adds one label and each uncheck
            // removes one.
            int changedCount = selectedNames.size();
            if (changedCount == 0) {
                AppUtil.showToast(ReturnTicketManagerActivity.this, "请选择要退的车票！");
                return;
            }

            // Shows a confirmation listing the joined labels; only its positive action sets
            // refundFlag and starts the submit task.
            TicketUtil.makeTotalTicketMessage(ReturnTicketManagerActivity.this, queryButton,
                    changedCount, new TicketUtil.OnDialogMessageListener() {

                        @Override
                        public void doPositiveAction() {
                            refundFlag = true;
                            runTask(submitAction, true);
                        }

                        @Override
                        public void doNegativeAction() {
                            return;
                        }
                    }, TextUtils.join(",", selectedNames), new String[]{"确定退票", "取消"});
        }
    };

    /**
     * Does the same as the confirmation's positive action for a standard dialog: it sets
     * refundFlag and submits.
     */
    DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {

        @Override
        public void onClick(DialogInterface dialog, int which) {
            switch (which) {
                case DialogInterface.BUTTON_POSITIVE:
                    refundFlag = true;
                    runTask(submitAction, true);// 只退票
                    break;
                case DialogInterface.BUTTON_NEGATIVE:
                    return;
                default:
                    break;
            }
        }
    };


    @Override
    public void onClick(View v) {
        // Handles the retry layout, the back button and the rule header toggle; all other ids are
        // ignored.
        switch (v.getId()) {
            case R.id.load_data_error_linear:
                this.retryLayout.setVisibility(View.GONE);
                this.loadingLayout.setVisibility(View.VISIBLE);
                // Retry resumes at the rule task if no rule was ever stored, and otherwise reloads
                // only the list.
                if (this.refundRule == null) {
                    this.runTask(ruleAction, false);
                } else {
                    this.runTask(listAction, false);
                }
                break;
            case R.id.back_view:
                this.finish();
                break;
            case R.id.rule_detail_title:
                if (this.ruleDetailLayout.getVisibility() == View.VISIBLE) {
                    ruleDetailLayout.setVisibility(View.GONE);
                    this.ruleToggleText.setText(this.getResources().getString(R.string.toggle_rule_down));
                } else {
                    ruleDetailLayout.setVisibility(View.VISIBLE);
                    this.ruleToggleText.setText(this.getResources().getString(R.string.toggle_rule_up));
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected final void onRequestTask(String action, TaskResult taskResult) {
        super.onRequestTask(action, taskResult);
        try {
            if (action.equalsIgnoreCase(listAction)) {
                ApiResult<ArrayList<TicketInfo>> ticketListResult = this.loadTicketList();
                taskResult.setResult(ticketListResult);
            } else if (action.equalsIgnoreCase(ruleAction)) {
                ApiResult<RefundRuleModel> ticketRuleResult = loadRefundRule();
                taskResult.setResult(ticketRuleResult);
            } else if (action.equalsIgnoreCase(submitAction)) {
                ApiResult<Integer> refundResult = this.submitRefund();
                taskResult.setResult(refundResult);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            taskResult.setResult(null);
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    protected final void onTaskSucceeded(String action, TaskResult taskResult) {
        super.onTaskSucceeded(action, taskResult);
        try {
            if (action.equalsIgnoreCase(listAction)) {
                ApiResult<ArrayList<TicketInfo>> ticketListResult = (ApiResult<ArrayList<TicketInfo>>) taskResult
                        .getResult();
                // A load counts only if the result is non-null and isSuccess is true. Data is
                // replaced only when the code is 1; otherwise refreshView redraws the previous
                // filteredTickets.
                if ((ticketListResult != null) && (ticketListResult.isSuccess())) {
                    if (ticketListResult.getCode() == 1) {
                        this.ticketList = ticketListResult.getData();

                        // 过滤车票信息

                        if (orderType != null && !orderType.equals("") && !orderType.equalsIgnoreCase("C")) {
                            this.filteredTickets = ticketList;
                        } else {
                            filteredTickets = new ArrayList<TicketInfo>();
                            for (TicketInfo item : this.ticketList) {
                                if (item.isRefundApplied() == refundFlag) {
                                    filteredTickets.add(item);
                                }
                            }
                        }
                    }
                    // 刷新车票详单
                    refreshView();
                    retryLayout.setVisibility(View.GONE);
                    loadingLayout.setVisibility(View.GONE);
                } else {
                    showToast("接收数据格式错误");
                    this.showErrorState();
                }
            } else if (action.equalsIgnoreCase(ruleAction)) {
                ApiResult<RefundRuleModel> ticketRuleResult = (ApiResult<RefundRuleModel>) taskResult
                        .getResult();
                if ((ticketRuleResult != null) && ticketRuleResult.isSuccess()) {
                    // The data may be null, in which case the default refund window is used and a
                    // later retry starts again at the rule task.
                    refundRule = ticketRuleResult.getData();
                    runTask(listAction, false);
                } else {
                    // A failed rule load shows a toast and the retry layout.
                    if (ticketRuleResult == null) {
                        showToast("接收数据格式错误");
                    } else {
                        showToast(ticketRuleResult.getMessage());
                    }
                    this.showErrorState();
                }
            } else if (action.equalsIgnoreCase(submitAction)) {
                ApiResult<Integer> refundResult = (ApiResult<Integer>) taskResult
                        .getResult();
                if ((refundResult != null) && refundResult.isSuccess()) {

                    // On success the list is reloaded, so the rows show the new refund states; a
                    // failed submit just redraws the current data.
                    this.reloadTask(listAction);
                } else {//失败
                    this.refreshView();
                }
            }
        } catch (Exception e) {
            // Any exception while handling a result dismisses the progress display and falls back
            // to the retry layout.
            e.printStackTrace();
            dismissProgress();
            this.showErrorState();
        }
    }

    private void showErrorState() {
        retryLayout.setVisibility(View.VISIBLE);
        loadingLayout.setVisibility(View.GONE);
    }

    @Override
    protected final void onTaskError(String action, TaskResult taskResult) {
        // Only status -100 switches to the retry layout; every other error is left to the base
        // class.
        if (taskResult.getStatus() == -100) {
            this.showErrorState();
        }
        super.onTaskError(action, taskResult);
    }


}
