/*
 * Shows the refund screen for one train order passed in as the "orderDetailModel" extra, lists
 * that order's passenger tickets and runs the refund of one selected ticket. onCreate fills the
 * header and ticket rows through fillOrderInfo and refreshTicketList, then either warns about a
 * 12306 account mismatch or starts the order search that refreshes ticket statuses. sendRequest
 * does the remote call for each action string and onResponse handles its result, with both
 * branching on the same four constants. A refund runs as a chain: a successful check reply issues
 * the submit, and a successful submit starts the follow-up report. pendingTicket must hold the
 * chosen ticket before the check and submit run, and returnedTicket keeps it for the report after
 * pendingTicket is cleared.
 */
package com.weltarex.bus.ark;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.weltarex.bus.ark.agent.TicketAgent;
import com.weltarex.bus.ark.agent.model.AgentResult;
import com.weltarex.bus.ark.agent.model.AgentResult2;
import com.weltarex.bus.ark.api.ApiClient;
import com.weltarex.bus.ark.helper.Navigator;
import com.weltarex.bus.ark.helper.PrefsHelper;
import com.weltarex.bus.ark.helper.TaskResult;
import com.weltarex.bus.ark.model.ApiResult;
import com.weltarex.bus.ark.model.OrderDetailModel;
import com.weltarex.bus.ark.model.OrderList;
import com.weltarex.bus.ark.model.PassengerTicket;
import com.weltarex.bus.ark.model.ReturnTicketOrder;
import com.weltarex.bus.ark.model.keep.UserWeltarexModel;
import com.weltarex.bus.ark.util.AppUtil;
import com.weltarex.bus.ark.util.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;

public class T6ReturnTicketManagerActivity extends BaseActivity {

	/**
	 * Action keys passed to startRequest/request and matched in sendRequest and onResponse; a key
	 * matching none of them makes both methods do nothing for it.
	 */
	private final String zlAction = "RETURN_TICKET_ZL";
	private final String zlCheckAction = "RETURN_TICKET_ZL_CHECK";
	private final String searchAction = "SEARCH_ORDER";
	private final String submitAction = "SUBMIT_RETURN_12306TICKET";
	
	/**
	 * Set only from the intent extra; the rest of onCreate dereferences it unconditionally, so the
	 * extra is required.
	 */
	private OrderDetailModel orderDetail = null;
	private ReturnTicketOrder returnOrder = null;
	ArrayList<CheckBox> checkBoxes = null;
	
	private LinearLayout backLayout;
	private LinearLayout headerContainer;
	private LinearLayout detailLayout;
	private LinearLayout ticketListContainer;//全部票的容器
	private LinearLayout refundSuccessLayout;
	private RelativeLayout titleBar;
	private LinearLayout changeLayout;
	private LinearLayout resultLayout;
	private LinearLayout searchLayout;
	private RelativeLayout bottomBar;
	
	private TextView orderNoView;
	private TextView passengerView;
	private TextView trainView;
	private TextView dateView;
	private TextView timeView;
	private TextView amountView;
	private TextView tipsView;
	private TextView toggleText;
	private TextView statusView;
	
	Button returnButton;
	Button queryButton;
	Button cancelButton;
	
	private LayoutInflater inflater;
	ArrayList<PassengerTicket> tickets = new ArrayList<PassengerTicket>();
	private ArrayList<String> statusList ;
	/**
	 * The ticket chosen for refund; sendRequest reads it for the check and submit actions, and a
	 * successful submit sets it back to null.
	 */
	PassengerTicket pendingTicket = null;
	/**
	 * The last ticket refunded through 12306, kept so the follow-up report can send its price and
	 * ticket number after pendingTicket is cleared.
	 */
	private PassengerTicket returnedTicket = null;
	private String orderId;
	private String orderType;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.t6_return_ticket_manager);		
		
		Intent intent = this.getIntent();
		Serializable obj = intent.getSerializableExtra("orderDetailModel");
		if (obj != null) {
			orderDetail = (OrderDetailModel) obj;
			orderId = orderDetail.getOrderId();
			orderType = orderDetail.getOrderType();
		}
		
		backLayout = (LinearLayout) findViewById(R.id.back_layout);
		headerContainer = (LinearLayout) findViewById(R.id.header_container);
		ticketListContainer = (LinearLayout) findViewById(R.id.ticket_container1);
		
		inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		titleBar = (RelativeLayout)findViewById(R.id.title_bar);
		detailLayout = (LinearLayout)findViewById(R.id.ly_details);
		tipsView = (TextView)findViewById(R.id.tv_tips);
		returnButton = (Button)findViewById(R.id.btn_returnticket);
		
		toggleText = (TextView) findViewById(R.id.tv_toggle);
		bottomBar = (RelativeLayout)findViewById(R.id.bottom_bar);
		
		searchLayout = (LinearLayout) findViewById(R.id.search_layout);
		resultLayout = (LinearLayout) findViewById(R.id.layout_result);
		refundSuccessLayout = (LinearLayout) findViewById(R.id.refund_success);
		statusView = (TextView) findViewById(R.id.tv_status);
		changeLayout = (LinearLayout)findViewById(R.id.rootchangeticket);
		
		queryButton = (Button)findViewById(R.id.query_btn);
		cancelButton = (Button)findViewById(R.id.cancel_btn);
		queryButton.setOnClickListener(this.queryClickListener);
		returnButton.setOnClickListener(this.commitClickListener);
		searchLayout.setOnClickListener(this);
		
		// The label is replaced only when AppUtil.isT6RefundTitled() holds.
		if(AppUtil.isT6RefundTitled()){
			TextView labelView = (TextView) findViewById(R.id.tv_label);
			labelView.setText("T6退票申请");
		}
		
		// Order type "C", compared case-insensitively, reveals the change-ticket section.
		if (this.orderType != null && this.orderType.equalsIgnoreCase("C")) {
			changeLayout.setVisibility(View.VISIBLE);
		}
		
		backLayout.setOnClickListener(this);
		titleBar.setOnClickListener(this);
		
		String optTips = AppUtil.getRefundNotice();
		// The notice text is rendered as HTML.
		tipsView.setText(Html.fromHtml(optTips));
		
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View headerView = inflater.inflate(R.layout.view_orderdetail_passengers_top, null);
		orderNoView = (TextView) headerView.findViewById(R.id.ticketemail);
		trainView = (TextView) headerView.findViewById(R.id.trainnum);
		passengerView = (TextView) headerView.findViewById(R.id.name);
		amountView = (TextView) headerView.findViewById(R.id.tv_TotalPrice);
		dateView = (TextView) headerView.findViewById(R.id.traindate);
		timeView = (TextView) headerView.findViewById(R.id.tv_TrainTime);
		headerContainer.addView(headerView);
		
		fillOrderInfo();
		
		// The order's account is compared with the stored 12306 user name; when either is empty
		// the search starts without any prompt.
		String orderUser = orderDetail.get12306UserName();
		String pay_user = orderDetail.get12306Password();		
		String userName = PrefsHelper.getString("userName_12306_encoded");
		//订单账号与当前登录的12306账号不同时提示
		if (StringUtils.isNotEmpty(userName) && StringUtils.isNotEmpty(orderUser)) {
			if (!orderUser.equals(userName)) {
				String content = "您的订单是用另外一个12306账号下的，如需操作请登录到下单账户";
				AppUtil.showDialog(this, "提示", content,"确定", new LoginConfirmListener(this,orderUser), "取消", new LoginCancelListener(this));				
			} else {				
				this.startRequest(searchAction, false);
			}
		}else{
			this.startRequest(searchAction, false);
		}
		
	}

	/**
	 * Created at construction with this activity passed in.
	 */
	Runnable refreshTask = new RefreshTask(this);
	
	/**
	 * The return button and the bottom bar are always shown or hidden together.
	 */
	private void setActionsVisible(boolean change) {
		if (change) {
			this.returnButton.setVisibility(View.VISIBLE);
			this.bottomBar.setVisibility(View.VISIBLE);
		} else {
			this.returnButton.setVisibility(View.GONE);
			this.bottomBar.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Rebuilds statusList from scratch on each call, so repeated calls after a refund do not pile
	 * up old statuses.
	 */
	private void fillOrderInfo() {
		this.statusList = new ArrayList<String>();
		returnOrder = orderDetail.getReturnTicketOrder();
		this.tickets = returnOrder.getTickets();		
		// With no tickets the header stays blank and refreshTicketList is not called, leaving the
		// action buttons as they were.
		if (this.tickets.size() > 0) {
			PassengerTicket pt = tickets.get(0);
			orderNoView.setText(returnOrder.getOrderNumber());
			passengerView.setText(pt.getPassengers());			
			trainView.setText(pt.getTrainNo());
			dateView.setText(pt.getTrainDate());
			timeView.setText(pt.getTrainTime());
			amountView.setText(returnOrder.getAmount());
			

			for (int i = 0; i < this.tickets.size(); i++) {
				PassengerTicket t = this.tickets.get(i);
				this.statusList.add(t.getStatus());
			}
			this.refreshTicketList();
		}
		
		// Any single ticket with status "success" is enough to show the refund-success banner.
		if (this.statusList.size() > 0 && this.statusList.contains("success")) {
			this.refundSuccessLayout.setVisibility(View.VISIBLE);
			this.statusView.setText(AppUtil.getRefundResultText("退票成功"));
		}
	}
	
	
	/**
	 * Rebuilds every row and a fresh checkBoxes list, so boxes from earlier calls are dropped.
	 */
	private void refreshTicketList() {
		ticketListContainer.removeAllViews();
		checkBoxes = new ArrayList<CheckBox>();
		// Counts tickets whose status text marks them as already refunded; compared with the
		// ticket count at the end.
		int i=0;
		for (PassengerTicket t : this.tickets) {
			View ticketView = inflater.inflate(R.layout.return_ticket_item, null);
			CheckBox checkBox = (CheckBox)ticketView.findViewById(R.id.cb_is_choose);
			TextView ticketTypeView = (TextView) ticketView.findViewById(R.id.tv_ticket_type);
			TextView passengerView = (TextView) ticketView.findViewById(R.id.tv_passenger_name);
			TextView seatTextView = (TextView) ticketView.findViewById(R.id.tv_seat_no);
			TextView passStatusView = (TextView) ticketView.findViewById(R.id.tv_pass_status);
			TextView ticketInfoView = (TextView) ticketView.findViewById(R.id.tv_ticket_info);
			TextView mobileView = (TextView) ticketView.findViewById(R.id.tv_mobile);
			
			String ticketType;
			// Only "M", case-insensitive, is an adult ticket; any other type is shown as a child
			// ticket.
			if(t.getTicketType().equalsIgnoreCase("M")){
				ticketType = "成人票";
			} 
			else{
				ticketType="儿童票";
			}
			
			passengerView.setText(t.getPassengerName());
			ticketInfoView.setText(StringUtils.formatPrice(t.getPrice())+"元");
			mobileView.setText(t.getMobile());
	
			// Child tickets show the name with the child's remark in parentheses, e.g. "Name(value)".
			if (ticketType.equals("儿童票")) {
				String name = String.format("%s(%s)", t.getPassengerName(), t.getChildRemark());
				passengerView.setText(name);
			}
			
			ticketTypeView.setText(ticketType);				
			seatTextView.setText(t.getSeatNo());
			passStatusView.setText(t.getStatusText());
			// A non-clickable box does not consume the tap, so the touch reaches the row and its
			// listener.
			checkBox.setClickable(false);
			
			// Refunded rows are disabled, greyed out and left out of checkBoxes, so they cannot be
			// picked again.
			if(t.getStatusText().equals("已退票") || t.getStatusText().equals("退票成功")){
				ticketView.setEnabled(false);
				int count = getResources().getColor(R.color.order_detail_passenger_tip);
				ticketTypeView.setTextColor(count);
				passengerView.setTextColor(count);
				seatTextView.setTextColor(count);
				mobileView.setTextColor(count);
				
				i++;
			}
			else{
				// The checkbox carries the ticket's id as its tag, so a checked box can be
				// traced back to its ticket.
				checkBox.setTag(t.getTicketId());
				checkBoxes.add(checkBox);		
				ticketView.setOnClickListener(new TicketItemClickListener(this,checkBox,t));
			}
			
			ticketListContainer.addView(ticketView);
		}
		
		// Example: 3 tickets with 3 refunded give i == 3 and hide the actions; with 1 refunded
		// they stay visible. An empty list gives 0 == 0 and also hides them.
		if(i == tickets.size()){
			this.setActionsVisible(false);
		}
		else{
			this.setActionsVisible(true);
		}		
	}	
	
	/**
	 * Puts the screen back to the tappable search prompt; tapping it in onClick re-runs the
	 * search.
	 */
	private void showSearchPanel() {
		searchLayout.setVisibility(View.VISIBLE);
		resultLayout.setVisibility(View.GONE);
	}	
	
	@Override
	protected final void sendRequest(String action, TaskResult result) {
		// Any exception in the calls below leaves null data, which onResponse treats as no result
		// for every action.
		super.sendRequest(action, result);
		try {
			if(action.equals(submitAction)) {				
				TicketAgent agent = new TicketAgent();
				// Refunds pendingTicket through 12306 using the order's outer order number.
				AgentResult2 agentResult2 = agent.returnTicket(this,returnOrder.getOuterOrderNumber() ,pendingTicket.getTicketNo());
				result.setData(agentResult2);
			} 
			else if(action.equalsIgnoreCase(zlAction)){
				// Reports the refund made for returnedTicket to the app's own server with the
				// current user's login; it sets no result data, and a failed reply only shows an
				// error.
				ApiClient apiClient = new ApiClient();
				UserWeltarexModel userModel = this.app.getCurrentUser();
				ApiResult apiResult = apiClient.returnTicket(userModel.getUserName(), userModel.getPassword(), 
						orderDetail.getOrderId(), returnedTicket.getPrice() + "", returnedTicket.getTicketNo());
				
				if (!apiResult.isSuccess()) {	
					String message = getResources().getString(R.string.return_ticket_zl_fail);
					showError(message);
				}
			}
			else if(action.equals(searchAction)) {
				TicketAgent ticketAgent = new TicketAgent();
				// Asks 12306 for the order's current ticket statuses; onResponse merges them by
				// ticket number.
				AgentResult agentResult = ticketAgent.queryOrder(this,returnOrder.getOuterOrderNumber());
				result.setData(agentResult);
			}
			else if(action.equals(zlCheckAction)){
				ApiClient apiClient = new ApiClient();
				UserWeltarexModel userModel = this.app.getCurrentUser();
				// Asks the app's server whether pendingTicket may be refunded before anything is
				// sent to 12306.
				ApiResult apiResult = apiClient.checkReturnTicket(userModel.getUserName(), userModel.getPassword(), 
						orderDetail.getOrderId(), pendingTicket.getPrice() + "", pendingTicket.getTicketNo());
				result.setData(apiResult);
			}
		} catch (Exception e) {
			e.printStackTrace();
			result.setData(null);
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	protected final void onResponse(String action, TaskResult result) {
		super.onResponse(action, result);
		try {
			// Decides the login route when 12306 replies -96: re-login when the account is bound,
			// full login otherwise.
			boolean bound = PrefsHelper.getBoolean("boundStatus");			
			
			if(action.equals(submitAction)) {
				if (result.getData() != null) {
					AgentResult2 agentResult = (AgentResult2) result.getData();
					if(agentResult.getCode() == 1) {
						this.showMessage("退票成功");
						
						for(int i = 0; i < this.tickets.size(); i++) {
							// Marks the local ticket with the same id as refunded so the next
							// refreshTicketList greys it out.
							if(this.tickets.get(i).getTicketId()==this.pendingTicket.getTicketId()) {
								this.tickets.get(i).setStatus("success");
							}
						}
						
						// Copied before pendingTicket is cleared and before the report starts,
						// because the report reads returnedTicket.
						returnedTicket = pendingTicket;
						this.pendingTicket = null;
						this.refreshTicketList();						
						this.startRequest(zlAction, false);
					}
					else if (agentResult.getCode() == -96) {
						this.showMessage(agentResult.getMessage());
						if (bound) {
							Navigator.toRelogin12306(this);
						} else {
							Navigator.toLogin12306(this, bound, false);
						}
					}
					else if (agentResult.getCode() == -1) {
						String message = agentResult.getMessage();	
						this.showMessage(message);
					}					
				}
				
				// Runs after every submit reply, including null data and failure codes, rebuilding
				// statuses and the success banner.
				fillOrderInfo();				
			} 
			else if(action.equals(searchAction)) {
				if (result.getData() != null) {
					AgentResult agentResult = (AgentResult) result.getData();
					if(agentResult.getCode() == 1) {
						OrderList orderList = (OrderList) agentResult.getData();
						// Each fetched ticket updates the local ticket with the same ticket
						// number; local tickets absent from the reply keep their old status.
						for(int i = 0; i < orderList.getTickets().size(); i++) {
							String billNo = orderList.getTickets().get(i).getTicketNo();
							String status = orderList.getTickets().get(i).getStatus();
							for(int j = 0; j < this.tickets.size(); j++) {
								if(billNo.equals(this.tickets.get(j).getTicketNo())) {
									this.tickets.get(j).setStatus(status);
								}
							}
						}
						this.refreshTicketList();
							
						this.searchLayout.setVisibility(View.GONE);
						this.resultLayout.setVisibility(View.GONE);							
					}
					else if (agentResult.getCode() == -96) {
						this.showMessage(agentResult.getMessage());
						if (bound) {
							Navigator.toRelogin12306(this);
						} else {
							Navigator.toLogin12306(this, bound, false);
						}
					}
					else if (agentResult.getCode() == -1) {
						String message = agentResult.getMessage();
						// A -1 search failure closes the screen once the alert is dismissed.
						AppUtil.showAlert(this, "提示", message, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface arg0, int arg1) {
								finish();								
							}
						});
					}
				}
			} 
			else if(action.equals(zlCheckAction)) {
				if(result != null && result.getData() != null) {
					ApiResult apiResult = (ApiResult)result.getData();
					if(apiResult.isSuccess()) {
						// Only a successful check continues the chain to the 12306 submit;
						// otherwise the server's message is shown and nothing is sent.
						this.request(submitAction);
					}
					else {
						String message = apiResult.getMessage();
						this.showMessage(message);
					}
				}
			}
		} catch (Exception e) {
			// Any failure while handling a reply clears the loading state and shows the search
			// prompt so the user can retry.
			e.printStackTrace();
			hideLoading();			
			showSearchPanel();
		}
	}

	@Override
	protected final void onRequestFailed(String action, TaskResult result) {	
		// Code -100 also shows the search prompt before the base class handles the failure.
		if (result.getCode() == -100) {
			this.showSearchPanel();
		}
		super.onRequestFailed(action, result);
	}
	
	private View.OnClickListener queryClickListener = new QueryClickListener(this);

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// RESULT_OK re-runs the order search. RESULT_CANCELED closes this screen.
		if (resultCode == RESULT_OK) {
			this.startRequest(searchAction, false);
		}
		if (resultCode == RESULT_CANCELED) {
			this.finish();
		}
	}

	/**
	 * These fields are created at construction with this activity passed in.
	 */
	Handler handler = new ReturnTicketHandler(this);
	protected View.OnClickListener commitClickListener = new CommitClickListener(this);
	DialogInterface.OnClickListener dialogClickListener = new DialogClickListener(this);

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_layout:
			this.finish();
			break;

		case R.id.search_layout:
			// Swaps the prompt for the result area while the search runs; a successful search
			// hides both.
			searchLayout.setVisibility(View.GONE);
			resultLayout.setVisibility(View.VISIBLE);
			this.startRequest(searchAction, false);
			break;
			
		case R.id.title_bar:
			// Tapping the title bar toggles the detail section and switches the toggle label
			// between its two texts.
			if (detailLayout.getVisibility() == View.VISIBLE) {
				detailLayout.setVisibility(View.GONE);
				toggleText.setText(getResources().getString(R.string.return_note1));
			}
			else {
				detailLayout.setVisibility(View.VISIBLE);
				toggleText.setText(getResources().getString(R.string.return_note2));
			}
			break;
			
		default:
			break;
		}
	}
}
