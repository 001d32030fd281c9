/*
 * Shows a countdown to the ticket sale time in the order detail, then starts a grab request
 * through MonitorService and lists progress messages until it succeeds, fails or times out.
 * onCreate must run loadOrderDetail before scheduleTasks, because every timing helper measures
 * from saleTimeMillis. scheduleTasks posts four runnables on one Handler, each timed against the
 * sale time: the countdown ticker, the login check, the grab task and the end task. Progress lines
 * come from config, from checkLoginStatus and from "update_message" events, newest first. The grab
 * error path, the end task, the title-bar back button and the confirmed stop dialog all leave
 * through exitRobbing; a successful grab only clears the tasks and finishes.
 */
package com.zt.train.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import com.zt.base.ZTBaseActivity;
import com.zt.base.business.TZError;
import com.zt.base.business.ZTCallbackBase;
import com.zt.base.config.ZTConfig;
import com.zt.base.refresh.UIScrollViewNestListView;
import com.zt.base.uc.IButtonClickListener;
import com.zt.base.uc.OnSelectDialogListener;
import com.zt.base.uc.UITitleBarView;
import com.zt.base.utils.AppViewUtil;
import com.zt.base.utils.BaseBusinessUtil;
import com.zt.base.utils.DateUtil;
import com.zt.base.utils.JsonTools;
import com.zt.base.utils.PubFun;
import com.zt.base.utils.ThemeUtil;
import com.zt.train.R;
import com.zt.train.adapter.ProgressListAdapter;
import com.zt.train.helper.TrainNavigator;
import com.zt.train.model.GrabOrderDetailResponse;
import com.zt.train.model.OrderInfo;
import com.zt.train6.service.MonitorService;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONObject;
import org.simple.eventbus.Subcriber;

public class MelleRixActivity extends ZTBaseActivity {

    /**
     * Config values are in seconds and are scaled to milliseconds, so the default robStartTime of
     * 3 gives a 3000 ms lead before the sale time.
     */
    private long robStartOffset = ZTConfig.getInt("robStartTime", 3)*1000;
    /**
     * Half-width of the window around the sale time (default 300 s); scheduleTasks does nothing
     * outside it, and endTask fires this long after the sale.
     */
    private long lastRobStartWindow = ZTConfig.getInt("lastRobStartTime", 300)*1000;
    private long checkLoginOffset = ZTConfig.getInt("checkLoginTime", 90)*1000;
    private long lastCheckLoginOffset = ZTConfig.getInt("lastCheckLoginTime", 20)*1000;

    /**
     * Stays 0 when there is no order info, which puts every delay computed from it far in the
     * past.
     */
    private long saleTimeMillis;
    private GrabOrderDetailResponse orderDetail;
    private TextView countdownView;
    private ViewSwitcher viewSwitcher;
    private ArrayList<String> progressMessages = new ArrayList<>();
    private ProgressListAdapter progressAdapter;
    /**
     * HTML line with a grey time stamp followed by the message text.
     */
    private final String tipFormat = "<font color='#999999'>%s &nbsp;&nbsp;</font> %s";
    /**
     * Passed to the adapter on every setData call, so the list can render differently once
     * grabbing has started.
     */
    private boolean isRobbing = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_rob_ticket);
        loadOrderDetail(getIntent().getExtras());
        initTitleBar();
        initViews();
        fillOrderInfo();
        scheduleTasks();
        addUmentEventWatch("qpms");
    }

    private void loadOrderDetail(Bundle bundle) {
        // A grabOrderDetail object in scriptData wins; the intent extras are only used when that
        // yields no bean.
        if(scriptData!=null && scriptData.length()>0)
            orderDetail = JsonTools.getBean((scriptData.optJSONObject("grabOrderDetail") == null ? "" : scriptData.optJSONObject("grabOrderDetail").toString()), GrabOrderDetailResponse.class);
        if(orderDetail==null)
            orderDetail = (GrabOrderDetailResponse) bundle.getSerializable("grabOrderDetail");
        if (orderDetail != null && orderDetail.getOrderInfo() != null)
            saleTimeMillis = DateUtil.StrToDate(orderDetail.getOrderInfo().getSaleTime()).getTime();
    }

    private void initTitleBar() {
        UITitleBarView titleBar = initTitleSetColor("秒杀抢票", ThemeUtil.getAttrsColor(context,R.attr.ty_night_blue_zx_blue));
        View titleLine = findViewById(R.id.titleLine);
        titleLine.setVisibility(View.GONE);
        titleBar.setButtonClickListener(new IButtonClickListener() {
            @Override
            public boolean left(View button) {
                exitRobbing();
                return true;
            }
        });
    }

    /**
     * Must run before fillOrderInfo, which writes into progressAdapter.
     */
    private void initViews() {
        viewSwitcher = (ViewSwitcher) findViewById(R.id.viewSwitcher);
        countdownView = (TextView) findViewById(R.id.rob_ticket_countdown);
        ListView progressListView = (UIScrollViewNestListView) findViewById(R.id.list_rob_progress);
        progressAdapter = new ProgressListAdapter(context, progressMessages);
        progressListView.setAdapter(progressAdapter);
        AppViewUtil.setClickListener(this, R.id.btnMonitor, this);
    }

    private void fillOrderInfo() {
        if(orderDetail!=null && orderDetail.getOrderInfo()!=null) {
            OrderInfo orderInfo = orderDetail.getOrderInfo();
            AppViewUtil.setText(this, R.id.from_to_station, orderInfo.getFromStation().getName()+" — "+orderInfo.getToStation().getName());
            AppViewUtil.setText(this, R.id.txt_passenger_name, orderInfo.getPassenger());
            AppViewUtil.setText(this, R.id.txt_depart_date, orderInfo.getLeaveDate());
            AppViewUtil.setText(this, R.id.txt_train_number, orderInfo.getTrainNo());
            AppViewUtil.setText(this, R.id.txt_seat_name, orderInfo.getSeatType());
            AppViewUtil.setText(this, R.id.rob_state_text, "即将开始秒杀");

            // Initial progress lines come from the "secKill_array" config JSON list and are
            // appended below any already present.
            ArrayList<String> messages = (ArrayList<String>) JsonTools.getBeanList(ZTConfig.getString("secKill_array"), String.class);
            if(messages!=null) {
                progressMessages.addAll(messages);
                progressAdapter.setData(progressMessages,isRobbing);
            }
        }
    }

    Calendar calendar = Calendar.getInstance();
    SimpleDateFormat timeFormat = new SimpleDateFormat("mm:ss.SSS");

    private void updateCountdownText() {
        // Subtracts robStartOffset so the display reaches zero when robTask fires, not at the sale
        // time itself.
        long timeDelay = saleTimeMillis - System.currentTimeMillis() - robStartOffset;
        calendar.setTimeInMillis(timeDelay);
        String countdownTime = timeFormat.format(calendar.getTime());
        // "mm:ss.SSS" gives 9 characters, e.g. "02:15.347"; dropping the last gives "02:15.34",
        // two decimal places. Only the minutes field is shown, so hours are not displayed.
        if(countdownTime.length()==9)
            countdownView.setText(countdownTime.substring(0,8));
        else
            countdownView.setText(countdownTime);
    }

    private void showRobbingUi() {
        // Flips only while the countdown page is showing, so calling this again does not switch
        // back.
        if(viewSwitcher.getCurrentView().getId()==R.id.rob_ticket_countdown_layout)
            viewSwitcher.showNext();
        String tip = ZTConfig.getString("rob_ticket_tip", "秒杀大约持续5分钟。若5分钟后未秒杀到票，将结束秒杀模式，自动为您继续抢票，后续放票概率更高");
        AppViewUtil.setText(this, R.id.rob_state_text, "秒杀抢票中");
        AppViewUtil.setText(this, R.id.rob_tip_text, tip).setVisibility(View.VISIBLE);
        AppViewUtil.setVisibility(this, R.id.rob_list_view_divide, View.GONE);
    }

    @Subcriber(tag= "update_message")
    public void onUpdateMessage(Object objEvent) {
        String message = (objEvent instanceof JSONObject) ? ((JSONObject)objEvent).optJSONObject("data").optString("message")
                : (objEvent instanceof String) ? (String) objEvent : "";
        String time = DateUtil.DateToStr(PubFun.getServerTime(), "HH:mm:ss");
        progressMessages.add(0, String.format(tipFormat, time, message));
        progressAdapter.setData(progressMessages,isRobbing);
    }

    private void showTip(String tip) {
    }

    private boolean isInRobWindow() {
        // True when now is within lastRobStartWindow on either side of the sale time, e.g. from
        // 300 s before to 300 s after with the defaults.
        return Math.abs(saleTimeMillis - System.currentTimeMillis()) < lastRobStartWindow;
    }

    private boolean isBeforeRobStart() {
        long delay = saleTimeMillis - System.currentTimeMillis() - robStartOffset;
        return delay>0;
    }

    /**
     * With a 3000 ms offset: sale 60 s away gives 57000; sale 1 s away or up to 300 s past gives 0
     * (start now); more than 300 s past gives -1 (skip).
     */
    private long getRobStartDelay() {
        long timeDelay = saleTimeMillis - System.currentTimeMillis();
        return timeDelay>robStartOffset ? timeDelay-robStartOffset : Math.abs(timeDelay)<lastRobStartWindow ? 0 : -1;
    }

    private boolean isBeforeLoginCheck() {
        return saleTimeMillis - System.currentTimeMillis() - lastCheckLoginOffset > 0;
    }

    /**
     * With defaults 90 s and 20 s: sale 120 s away gives 30000; 50 s away gives 0 (check now); 10
     * s away gives -1, so there is no check that close to the sale.
     */
    private long getLoginCheckDelay() {
        long timeDelay = saleTimeMillis - System.currentTimeMillis();
        return timeDelay>checkLoginOffset ? timeDelay-checkLoginOffset : timeDelay>lastCheckLoginOffset ? 0 : -1;
    }

    /**
     * Sale 60 s away with a 300 s window gives 360000 ms; a value of 0 or less means the window
     * has passed.
     */
    private long getEndDelay() {
        return saleTimeMillis+lastRobStartWindow - System.currentTimeMillis();
    }

    private final Runnable countdownTicker = new Runnable() {
        @Override
        public void run() {
            // Re-posts itself every 67 ms (about 15 updates a second) until robStartOffset before
            // the sale, then stops.
            if(isBeforeRobStart()) {
                updateCountdownText();
                handler.postDelayed(countdownTicker,67);
            } else {
                handler.removeCallbacks(countdownTicker);
            }
        }
    };

    private final Runnable loginCheckTask = new Runnable() {
        @Override
        public void run() {
            checkLoginStatus();
        }
    };

    private final Runnable robTask = new Runnable() {
        @Override
        public void run() {
            showRobbingUi();
            startRobbing();
        }
    };

    private final Runnable endTask = new Runnable() {
        @Override
        public void run() {
            Toast.makeText(context, "秒杀已结束，将继续为你抢票", Toast.LENGTH_LONG).show();
            exitRobbing();
        }
    };

    private Handler handler = new Handler();

    private void checkLoginStatus() {
        onUpdateMessage("正在检查登录状态...");
        MonitorService.getInstance().checkLogin(orderDetail, new ZTCallbackBase<JSONObject>() {
        });
    }

    private void startRobbing() {
        // Set before the request so the adapter redraws in grabbing mode right away.
        isRobbing = true;
        progressAdapter.setData(progressMessages,isRobbing);
        MonitorService.getInstance().startMelleRix(orderDetail, new ZTCallbackBase() {
            @Override
            public void onSuccess(Object json) {
                handleSuccess((JSONObject) json);
            }

            @Override
            public void onError(TZError message) {
                super.onError(message);
                exitRobbing();
            }

            // Clears pending callbacks so endTask cannot fire after this screen is finished, and
            // leaves without calling TrainNavigator.continueMelleRix.
            public void handleSuccess(JSONObject json) {
                // 抢单成功
                removeTasks();
                finish();
            }
        });
    }

    private void cancelRobbing() {
        isRobbing = false;
        MonitorService.getInstance().cancelMelleRix(new ZTCallbackBase<JSONObject>() {
            @Override
            public void onError(TZError error) {
            }
        });
    }

    private void scheduleTasks() {
        // Outside the window nothing is posted, so no countdown, login check, grab or timeout will
        // run on this screen.
        if(isInRobWindow()) {
            if(isBeforeRobStart())
                handler.post(countdownTicker);
            // isBeforeLoginCheck already requires more than lastCheckLoginOffset left, so
            // getLoginCheckDelay here returns a check time or 0.
            if(isBeforeLoginCheck()) {
                long delayMillis = getLoginCheckDelay();
                if(delayMillis>-1) {
                    String tip = String.format("%s秒后检查登陆态", delayMillis/1000);
                    showTip(tip);
                    handler.postDelayed(loginCheckTask, delayMillis);
                }
            }
            // The grab is scheduled independently of the login check; both run on the same
            // Handler, so callbacks posted for the same moment run in posting order.
            long delayMillis = getRobStartDelay();
            if(delayMillis>-1) {
                String tip = String.format("%s秒后抢票", delayMillis/1000);
                showTip(tip);
                handler.postDelayed(robTask, delayMillis);
            }

            long endDelay = getEndDelay();
            // endTask ends grabbing at saleTimeMillis + lastRobStartWindow even if the grab is
            // still running.
            if(endDelay>0)
                handler.postDelayed(endTask, endDelay);
        }
    }

    private void confirmExit() {
        addUmentEventWatch("qpms_back");
        BaseBusinessUtil.selectDialog(this, new OnSelectDialogListener() {
            @Override
            public void onSelect(boolean isCancel) {
                // Exits only when the listener reports isCancel as true; otherwise the dialog
                // closes and grabbing goes on.
                if(isCancel)
                    exitRobbing();
            }
        }, "温馨提示", "正在秒杀中，停止后将退出秒杀模式，并继续为您抢票", "取消", "停止");
    }

    /**
     * Each runnable is a final field, so removeCallbacks matches exactly the instances that were
     * posted.
     */
    private void removeTasks() {
        handler.removeCallbacks(countdownTicker);
        handler.removeCallbacks(loginCheckTask);
        handler.removeCallbacks(robTask);
        handler.removeCallbacks(endTask);
    }

    private void exitRobbing() {
        // Tasks are removed first so no queued grab or end task runs after the cancel request.
        removeTasks();
        cancelRobbing();
        finish();
        TrainNavigator.continueMelleRix(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.btnMonitor) {
            addUmentEventWatch("qpms_stop");
            confirmExit();
        }
    }

    @Override
    public boolean onKeyBack(int keyCode, KeyEvent event) {
        confirmExit();
        // Returning true consumes the back key; leaving depends on the dialog.
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Without this, queued runnables would still fire on the destroyed activity.
        removeTasks();
    }

    @Override
    protected String zxGeneratePageId() {
        return "10320674687";
    }

    @Override
    protected String tyGeneratePageId() {
        return "10320674688";
    }
}
