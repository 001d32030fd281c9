/*
 * Drives the success-rate screen shown while a train ticket monitor is being created, adding paid
 * cloud "speed pack" controls and a cross-station rush switch to the base rate screen.
 * handleIntent reads the Monitor from the intent, and the cloud-monitor and cross-station settings
 * from ZTConfig. loadPassengers inflates the optional sections, and applyResponse lets the
 * server's speed-point config override the pack minimum and default. Plus, minus, long-press and
 * typed edits all go through addSpeedPacks, which clamps the count, and then
 * refreshAccelerateViews redraws. On submit, the update* methods copy the user's choices into the
 * shared monitor before MonitorService.startMonitor sends it, and the response chooses between the
 * pay page and the monitor list.
 */
package com.zt.train.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.zt.base.business.TZError;
import com.zt.base.business.ZTCallbackBase;
import com.zt.base.config.ZTConfig;
import com.zt.base.helper.BaseActivityHelper;
import com.zt.base.helper.SharedPreferencesHelper;
import com.zt.base.model.Passenger;
import com.zt.base.model.PassengerModel;
import com.zt.base.model.TrainAppendProduct;
import com.zt.base.model.train6.Order;
import com.zt.base.model.train6.Ticket;
import com.zt.base.model.train6.TrainQuery;
import com.zt.base.uc.LongPressTextView;
import com.zt.base.uc.OnSelectDialogListener;
import com.zt.base.uc.SwitchButton;
import com.zt.base.utils.AppViewUtil;
import com.zt.base.utils.BaseBusinessUtil;
import com.zt.base.utils.JsonTools;
import com.zt.base.utils.PubFun;
import com.zt.base.utils.SYLog;
import com.zt.base.utils.SoftKeyBoardListener;
import com.zt.base.utils.StringUtil;
import com.zt.base.utils.ThemeUtil;
import com.zt.train.R;
import com.zt.train.helper.MonitorHelper;
import com.zt.train.helper.TrainNavigator;
import com.zt.train.monitor.MonitorCacheManager;
import com.zt.train6.service.MonitorService;
import com.zt.train6.model.AcrossStationModel;
import com.zt.train6.model.CloudMonitor;
import com.zt.train6.model.Monitor;
import com.zt.train6.model.MonitorStartResponse;
import com.zt.train6.model.RecommendTrain;
import com.zt.train6.model.RecommendTrainInfoResponse;
import com.zt.train6.model.ServicePayResponse;
import com.zt.train6.model.SpeedPointConfig;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import org.simple.eventbus.EventBus;

/**
 * 创建监控的成功率就界面：
 */
public class MonitorRobSuccessRateActivity extends RobSuccessRateActivity {

    private static final String LOG_TAG = "MonitorRobSuccessRateActivity";

    /**
     * Read once per instance from ZTConfig. The enabled flag defaults to true and the number
     * defaults to 5, which seeds defaultAddCount.
     */
    private final String packageImprovementKey = "monitor_rate_package_improvement";
    private final String packageImprovementNumKey = "monitor_rate_package_improvement_num";
    private final boolean packageImprovementEnabled = ZTConfig.getBoolean(packageImprovementKey, true);
    private final int packageImprovementNum = ZTConfig.getInt(packageImprovementNumKey, 5);

    /**
     * Seat types and train codes the monitor already carried when opened. Submit unions them with
     * the current recommendation snapshot, so earlier choices are kept.
     */
    private HashSet<String> selectedSeatTypes = new HashSet<>();
    private HashSet<String> selectedTrainCodes = new HashSet<>();

    /**
     * Maps seat display names to seat codes, used by loadRecommendTrains to translate seatSnapshot
     * entries.
     */
    private final HashMap<String, String> seatNameMap;

    /**
     * The monitor from the intent is edited in place by every update step and is the object that
     * gets submitted. cloudMonitor is null when no cloud config exists, which turns off all
     * speed-pack behavior.
     */
    protected Monitor monitor;
    protected CloudMonitor cloudMonitor;
    protected AcrossStationModel acrossStationModel;
    protected SpeedPointConfig speedPointConfig;

    /**
     * Set by KeyBoardVisibilityListener. While it is true, submit is blocked because the typed
     * pack count has not been applied yet.
     */
    protected boolean keyBoardShowing;

    private SwitchButton acrossStationSwitch;
    /**
     * 第一次打开开关
     */
    private boolean acrossStationFirstOpen;

    /**
     * Starts from the config number and is replaced by the server's default add count in
     * applyResponse.
     */
    private int defaultAddCount = packageImprovementNum;

    /**
     * Read from the intent and passed to both navigation targets after a successful start.
     */
    boolean fromTransferDetail = false;

    public MonitorRobSuccessRateActivity() {
        seatNameMap = (HashMap<String, String>) ZTConfig.getSeatMap(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addProductViews();
    }

    /**
     * Hook for subclasses; here it only records a page event.
     */
    protected void addProductViews() {
        addUmentEventWatch("jk_orderedit_secpage");
    }

    @Override
    protected void handleIntent(Intent intent) {
        // The cloud monitor config is global, not per intent. When present, its package count and
        // price are copied onto the monitor so the pack controls start from them. The intent must
        // carry a "monitor" extra, since it is used without a null check.
        String cloudMonitorJson = ZTConfig.getString("cloudMonitor");
        cloudMonitor = JsonTools.getBean(cloudMonitorJson, CloudMonitor.class);
        monitor = (Monitor) intent.getSerializableExtra("monitor");
        fromTransferDetail = getIntent().getBooleanExtra("opten_activity_tranfer_detail", false);
        if (hasCloudMonitor()) {
            monitor.setSpeedPacks(cloudMonitor.getPackageNum());
            monitor.setPackPrice(cloudMonitor.getPackagePrice());
        }

        HashSet<String> seatTypes = monitor.getSeatTypes();
        if (seatTypes != null) {
            selectedSeatTypes.addAll(seatTypes);
        }
        HashSet<String> trainCodes = monitor.getTrainCodes();
        if (trainCodes != null) {
            selectedTrainCodes.addAll(trainCodes);
        }

        // acrossStationModel stays null when the config string is empty, which keeps the
        // cross-station section hidden.
        String acrossStationJson = ZTConfig.getString("acrossStationQP");
        if (!TextUtils.isEmpty(acrossStationJson)) {
            acrossStationModel = JsonTools.getBean(acrossStationJson, AcrossStationModel.class);
        }
        // Persisted flag that defaults to true, so the explanation dialog appears the first time
        // the switch is turned on.
        acrossStationFirstOpen = SharedPreferencesHelper.getBoolean("monitor_across_station_first_open", true);
    }

    /**
     * Translates each seat name in seatSnapshot to a seat code through seatNameMap and drops names
     * with no mapping. For example, a snapshot of two names where only one maps yields one code.
     */
    private Collection<String> loadRecommendTrains() {
        Collection<String> seats = new ArrayList<String>();
        for (String name : seatSnapshot) {
            String code = seatNameMap.get(name);
            if (!TextUtils.isEmpty(code)) {
                seats.add(code);
            }
        }
        return seats;
    }

    /**
     * Collects the train number of each RecommendTrain in trainSnapshot for updateTrainCodes.
     */
    private Collection<String> showLoadingState() {
        Collection<String> trains = new ArrayList<String>();
        for (RecommendTrain train : trainSnapshot) {
            trains.add(train.getTrainNum());
        }
        return trains;
    }


    @Override
    protected void loadPassengers() {
        // The speed-pack section exists only when a cloud monitor config was loaded. Its views are
        // looked up later in initListAdapters and refreshAccelerateViews.
        if (hasCloudMonitor()) {
            ((ViewStub) findViewById(R.id.rob_rate_stub_monitor)).inflate();
        }

        // The cross-station section is inflated only when a model exists and is marked shown.
        // Otherwise acrossStationSwitch stays null, which isNoSeatMode and updateRushCrossStation
        // treat as unchecked.
        if (showErrorState()) {
            ((ViewStub) findViewById(R.id.rob_rate_stub_across_station)).inflate();
            ImageView ivAcrossStationIcon = (ImageView) findViewById(R.id.iv_across_station);
            TextView tvAcrossStationTitle = (TextView) findViewById(R.id.tv_across_station_title);
            TextView tvAcrossStationDescription = (TextView) findViewById(R.id.tv_across_station_description);
            acrossStationSwitch = (SwitchButton) findViewById(R.id.sbtn_across_station);
            AppViewUtil.displayImage(ivAcrossStationIcon, acrossStationModel.getIcon());
            tvAcrossStationTitle.setText(acrossStationModel.getTitle());
            tvAcrossStationDescription.setText(acrossStationModel.getDescription());
            tvAcrossStationTitle.setOnClickListener(this);
            // The initial state comes from the model's default. The listener is attached
            // afterwards, so setting the default neither opens the first-open dialog nor reloads
            // the rate.
            acrossStationSwitch.setChecked(acrossStationModel.isDefault());
            acrossStationSwitch.setOnCheckedChangeListener(acrossStationCheckListener);

            TextView crossStationTag = (TextView) findViewById(R.id.cross_station_tag);
            // The tag is hidden when the configured text is empty.
            String crossStationTagCon = ZTConfig.getString("cross_station_tag_content", "春运必选");
            if (StringUtil.strIsNotEmpty(crossStationTagCon)) {
                crossStationTag.setVisibility(View.VISIBLE);
                crossStationTag.setText(crossStationTagCon);
            } else {
                crossStationTag.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected boolean isNoSeatMode() {
        return acrossStationSwitch != null && acrossStationSwitch.isChecked();
    }

    /**
     * The dialog's button turns the switch on. The first-open flag is cleared and persisted
     * whether or not the user taps it, so the dialog opens automatically only once across
     * launches. When the button checks the switch, the listener sees first-open as false and does
     * not reopen the dialog.
     */
    private void showAcrossStationDialog() {
        BaseBusinessUtil.showWaringDialog(this, acrossStationModel.getDialogTitle(),
                acrossStationModel.getDialogContent(), acrossStationModel.getDialogBtnTxt(),
                "main_color", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        acrossStationSwitch.setChecked(true);
                    }
                });
        acrossStationFirstOpen = false;
        SharedPreferencesHelper.setBoolean("monitor_across_station_first_open", acrossStationFirstOpen);
    }

    /**
     * Reports whether the cross-station section should be shown: a model must exist and be marked
     * shown.
     */
    private boolean showErrorState() {
        return acrossStationModel != null && acrossStationModel.isShown();
    }

    @Override
    protected void applyResponse(RecommendTrainInfoResponse response) {
        super.applyResponse(response);

        // The server's speed-point config overrides the local minimum and default pack counts. It
        // also resets the monitor's packs to the server default, replacing the count taken from
        // config in handleIntent.
        speedPointConfig = response.getSpeedPoint();
        if (hasCloudMonitor() && speedPointConfig != null) {
            defaultAddCount = speedPointConfig.getDefaultAddCount();
            cloudMonitor.setMinPackageNum(speedPointConfig.getMinCount());
            cloudMonitor.setPackageNum(speedPointConfig.getDefaultCount());
            monitor.setSpeedPacks(speedPointConfig.getDefaultCount());
            refreshAccelerateViews();
        }
    }

    protected boolean hasCloudMonitor() {
        return cloudMonitor != null;
    }

    /**
     * Converts each monitor passenger; a null list yields an empty list.
     */
    @Override
    protected List<PassengerModel> getPassengers() {
        List<PassengerModel> passengerModelList = new ArrayList<PassengerModel>();
        List<Passenger> tq = monitor.getPassengers();//获取乘客列表
        if (tq != null) {
            for (Passenger passenger : tq) {
                passengerModelList.add(passenger.convert2TyPassenger(true));
            }
        }
        return passengerModelList;
    }

    /**
     * The base screen's improvement limit is the current pack count.
     */
    @Override
    protected int getImproveLimit() {
        return monitor.getSpeedPacks();
    }

    @Override
    protected TrainQuery getTrainQuery() {
        // Mutates the monitor's own TrainQuery, so the order type and departure dates stay on the
        // monitor that is later submitted.
        TrainQuery tq = monitor.getTq();
        tq.setOrderType("DZL");
        tq.setMultDate(monitor.getDepartDates());
        return tq;
    }

    @Override
    protected Order getOrder() {
        return monitor.getOrder();
    }

    @Override
    protected List<Ticket> getTickets() {
        return monitor.getTickets();
    }

    /**
     * Rebooking (resign) monitors count tickets and the others count passengers; null lists count
     * as 0. The result is the multiplier in the price text.
     */
    protected int countPassengers() {
        int count = 0;
        if (monitor.isResign()) {
            if (monitor.getTickets() != null) {
                count = monitor.getTickets().size();
            }
        } else {
            if (monitor.getPassengers() != null) {
                count = monitor.getPassengers().size();
            }
        }
        return count;
    }

    @Override
    protected void initListAdapters() {
        super.initListAdapters();

        // Wires the speed-pack controls only when that section was inflated. Plus and minus share
        // one long-press listener, and the keyboard listener applies typed values when the
        // keyboard closes.
        if (hasCloudMonitor()) {
            AppViewUtil.setText(this, R.id.rate_monitor_accelerate_edit,
                    String.valueOf(monitor.getSpeedPacks()))
                    .setOnFocusChangeListener(new EditFocusListener());
            AppViewUtil.setClickListener(this, R.id.rate_monitor_accelerate_help, this);
            LongPressTextView plusView = (LongPressTextView) AppViewUtil.setClickListener(this, R.id.rate_monitor_accelerate_plus, this);
            LongPressTextView subView = (LongPressTextView) AppViewUtil.setClickListener(this, R.id.rate_monitor_accelerate_sub, this);
            LongPressAccelerateListener listener = new LongPressAccelerateListener();
            plusView.setLongPressRepeatListener(listener);
            subView.setLongPressRepeatListener(listener);

            AppViewUtil.setText(this, R.id.rate_monitor_accelerate_title,
                    cloudMonitor.getPackageName());
            updatePriceText();
            refreshAccelerateViews();

            SoftKeyBoardListener.setListener(this, new KeyBoardVisibilityListener());
        }
    }

    /**
     * The price is speed packs times people. For example, 5 packs and 2 passengers give
     * "购买加速包5x2人，共10元".
     */
    protected void updatePriceText() {
        int speedPacks = monitor.getSpeedPacks();
        int passengersSize = countPassengers();
        StringBuilder desc = new StringBuilder("购买加速包");
        int totalPrice = speedPacks * passengersSize;
        desc.append(speedPacks);
        desc.append("x");
        desc.append(passengersSize);
        desc.append("人，共");
        desc.append(totalPrice);
        desc.append("元");
        AppViewUtil.setText(this, R.id.rate_monitor_accelerate_price, desc);
    }

    @Override
    protected void refresh(boolean tips) {
        // After the base refresh, packs are topped up automatically when allowed. An event is then
        // logged according to whether submission is possible.
        super.refresh(tips);
        autoAddSpeedPacks();
        if (super.canSubmit()) {
            addUmentEventWatch("JKOW_yijiantisheng");
        } else {
            addUmentEventWatch("JKOW_yijianchexiao");
        }
    }

    /**
     * Each qualifying refresh adds defaultAddCount again, and addSpeedPacks keeps the total at or
     * below MAX_PACKAGE_NUM.
     */
    private void autoAddSpeedPacks() {
        if (packageImprovementEnabled && canSubmit() && hasCloudMonitor()) {
            addSpeedPacks(defaultAddCount);
            refreshAccelerateViews();
        }
    }

    /**
     * Clamps the new count. Below the minimum, an increase jumps to the minimum and a decrease
     * drops to 0; above MAX_PACKAGE_NUM the count is capped. With a minimum of 3, 0 plus 1 gives 3
     * and 3 minus 1 gives 0, so valid counts are 0 or minimum to MAX.
     */
    protected void addSpeedPacks(int add) {
        if (hasCloudMonitor()) {
            int origin = monitor.getSpeedPacks();
            origin += add;
            int minNum = cloudMonitor.getMinPackageNum();
            if (origin < minNum) {
                origin = add > 0 ? minNum : 0;
            } else if (origin > CloudMonitor.MAX_PACKAGE_NUM) {
                origin = CloudMonitor.MAX_PACKAGE_NUM;
            }
            monitor.setSpeedPacks(origin);
            if (origin == 0) {
                addUmentEventWatch("QP_success_jiasubao_0");
            }
        }
    }

    /**
     * Greys out minus at or below the minimum and plus at or above the maximum. It writes the
     * count into the edit field, picks checked or unchecked text by whether any packs are set, and
     * finishes with the price line.
     */
    protected void refreshAccelerateViews() {
        if (hasCloudMonitor()) {
            int minNum = cloudMonitor.getMinPackageNum();
            int origin = monitor.getSpeedPacks();
            TextView subView = (TextView) findViewById(R.id.rate_monitor_accelerate_sub);
            if (origin <= minNum) {
                subView.setTextColor(getResources().getColor(R.color.gray_c));
            } else {
                subView.setTextColor(ThemeUtil.getAttrsColor(context, R.attr.main_color));
            }
            TextView plusView = (TextView) findViewById(R.id.rate_monitor_accelerate_plus);
            if (origin >= CloudMonitor.MAX_PACKAGE_NUM) {
                plusView.setTextColor(getResources().getColor(R.color.gray_c));
            } else {
                plusView.setTextColor(ThemeUtil.getAttrsColor(context, R.attr.main_color));
            }
            AppViewUtil.setText(this, R.id.rate_monitor_accelerate_edit,
                    String.valueOf(origin));
            PubFun.setViewBackground(findViewById(R.id.rate_monitor_accelerate_image),
                    context.getResources().getDrawable(
                            ThemeUtil.getAttrsId(context, R.attr.icon_cloud_monitor)));
            //有加速包时显示选中文案，否则显示未选中文案
            String desc = (origin) > 0 ? cloudMonitor
                    .getCheckedContent() : cloudMonitor.getUncheckedContent();
            // Empty text hides both the message and its divider. Non-empty text is rendered as
            // HTML and opens the help page when clicked.
            if (TextUtils.isEmpty(desc)) {
                AppViewUtil.setVisibility(this, R.id.rate_monitor_accelerate_msg_line_top, View.GONE);
                AppViewUtil.setVisibility(this, R.id.rate_monitor_accelerate_msg, View.GONE);
            } else {
                AppViewUtil.setVisibility(this, R.id.rate_monitor_accelerate_msg_line_top, View.VISIBLE);
                AppViewUtil.setVisibility(this, R.id.rate_monitor_accelerate_msg, View.VISIBLE).setOnClickListener(this);
                ((TextView) findViewById(R.id.rate_monitor_accelerate_msg)).setText(Html.fromHtml(desc));
            }

            updatePriceText();
        }
    }

    @Override
    protected void onSubmit() {
        // Submission proceeds only when the network check passes; otherwise the check's dialog may
        // submit later.
        if (checkCloudAccelerateNetwork()) {
            submitMonitor();
        }
    }

    protected void showCloseAccelerateDialog() {
        BaseBusinessUtil.selectDialog(this, new OnSelectDialogListener() {
            @Override
            public void onSelect(boolean sure) {
                if (sure) {
                    submitMonitor();
                }
            }
        }, "温馨提示", "您已关闭云端加速，当前移动网络环境下会产生流量并影响抢票速度。",
                "返回加速", "知道了");
    }

    /**
     * Returns false with no prompt while the keyboard is open, since the typed pack count is
     * applied only when the keyboard hides. With zero packs on a mobile network, it returns false
     * and shows a dialog whose confirming choice submits anyway.
     */
    protected boolean checkCloudAccelerateNetwork() {
        boolean pass = false;
        if (!keyBoardShowing) {
            if (monitor.getSpeedPacks() == 0 && "nettype_mobile".equals(PubFun.getNetworkType(context))) {
                showCloseAccelerateDialog();
            } else {
                pass = true;
            }
        }
        return pass;
    }

    protected void submitMonitor() {
        // The update steps must run before startMonitor because they write the selections into the
        // monitor object the service sends.
        showProgressDialog("正在添加监控，请稍候");
        updateStopBuyTime();
        updateTrainCodes();
        updateSeatTypes();
        updateRushInsurance();
        updateRushCrossStation();
        MonitorService.getInstance().startMonitor(monitor, new ZTCallbackBase<MonitorStartResponse>() {
            @Override
            public void onSuccess(MonitorStartResponse response) {

                // The server monitor may be null. In that case the local monitor is neither given
                // an id nor cached.
                Monitor responseMonitor = response.getMonitor();
                if (responseMonitor != null) {
                    SYLog.info(LOG_TAG, responseMonitor.getMonitorId());
                }
                MonitorHelper.handleStartedMonitor(responseMonitor);
                if (responseMonitor != null) {
                    // Resets the query count and copies the server id and log onto the local
                    // monitor. The monitor is then cached and a change event is posted.
                    monitor.setQueryTimes(0);
                    monitor.setMonitorLog(responseMonitor.getMonitorLog());
                    monitor.setMonitorId(responseMonitor.getMonitorId());
                    MonitorCacheManager.getInstance().addMonitor(monitor);
                    EventBus.getDefault().post(3, "monitor_data_changed");

                    MonitorHelper.saveMobile(responseMonitor.getMobile());
                }
                ServicePayResponse payResponse = response.getServicePay();
                // A pay flag of "Y" with pay options routes to the payment page with the server
                // monitor. Any other response opens the monitor page with clear-top.
                if (payResponse != null && "Y".equals(payResponse.getPayFlag()) && payResponse.getPayOptions() != null) {
                    payResponse.setMonitor(responseMonitor);
                    TrainNavigator.openServicePay(MonitorRobSuccessRateActivity.this, payResponse, fromTransferDetail);
                } else {
                    TrainNavigator.openMonitorPage(MonitorRobSuccessRateActivity.this, 0l, Intent.FLAG_ACTIVITY_CLEAR_TOP, fromTransferDetail ? 29572 : 0);
                    MonitorHelper.onMonitorAdded();
                    MonitorHelper.onMonitorPageOpened();
                    EventBus.getDefault().post(2000, "monitor_data_changed");
                }
                // The progress dialog is dismissed on both success paths and on error.
                dissmissDialog();
            }

            @Override
            public void onError(TZError error) {
                super.onError(error);
                dissmissDialog();
            }
        });
    }

    /**
     * Chooses a stop-buy time using the latest recommended departure, comparing times as strings,
     * so they must share a zero-padded format. For rebooking, it starts from the first ticket's
     * departure plus ":00" and only moves earlier: "08:30:00" with recommended times "07:10" and
     * "09:45" stays "08:30:00", because "09:45" sorts later. Otherwise, an empty stop time or a
     * later recommended time replaces it.
     */
    protected void updateStopBuyTime() {
        String depart_time;
        if (monitor.isResign() && monitor.getTickets() != null) {
            depart_time = monitor.getTickets().get(0).getTrain().getDeparture_at() + ":00";
        } else {
            depart_time = monitor.getStopBuyTime();
        }

        List<String> list = new ArrayList<>();
        //获得推荐车次的出发时间
        for (RecommendTrain train : trainSnapshot) {
            list.add(train.getFromTime());
        }
        // Sorting ascending makes the last element the latest time. An empty snapshot leaves
        // time_max empty.
        Collections.sort(list);//lst内元素升序排列
        String time_max = "";
        //获取最大值
        int max_index = list.size();
        if (max_index > 0) {
            time_max = list.get(max_index - 1);
        }

        if (monitor.isResign()) {
            if (!TextUtils.isEmpty(time_max) && time_max.compareTo(depart_time) < 0) {
                monitor.setStopBuyTime(time_max);
            }
        } else {
            if (TextUtils.isEmpty(depart_time) || time_max.compareTo(depart_time) > 0) {
                monitor.setStopBuyTime(time_max);
            }
        }
    }

    /**
     * Unions the codes the monitor started with and the current recommended train numbers; the
     * HashSet drops duplicates.
     */
    protected void updateTrainCodes() {
        HashSet<String> trainCodes = new HashSet<String>();
        trainCodes.addAll(selectedTrainCodes);
        trainCodes.addAll(showLoadingState());
        monitor.setTrainCodes(trainCodes);
    }

    /**
     * Makes the same union for seats, using the codes mapped from seatSnapshot.
     */
    protected void updateSeatTypes() {
        HashSet<String> seatTypes = new HashSet<String>();
        seatTypes.addAll(selectedSeatTypes);
        seatTypes.addAll(loadRecommendTrains());
        monitor.setSeatTypes(seatTypes);
    }

    /**
     * Joins append ids with commas, so ids 12 and 15 give "12,15". With no selected products, the
     * monitor's existing value is left unchanged.
     */
    protected void updateRushInsurance() {
        if (null != selectedProducts && !selectedProducts.isEmpty()) {
            String appenIds = "";
            String deli = "";
            for (TrainAppendProduct appendInfo : selectedProducts) {
                appenIds = appenIds + deli + String.valueOf(appendInfo.getAppendID());
                deli = ",";
            }
            monitor.setRushInsurance(appenIds);
            addUmentEventWatch("JKOW_qiangpiaoxian_turnon");
        }
    }

    protected void updateRushCrossStation() {
        // A missing switch means the section was not shown, and it counts as off.
        monitor.setRushCrossStation(acrossStationSwitch != null && acrossStationSwitch.isChecked());
    }

    @Override
    public void onClick(View v) {

        int id = v.getId();

        // A button tap changes the count by one pack and reloads the rate at once; long presses
        // defer the reload to overAction.
        if (R.id.rate_monitor_accelerate_plus == id) {
            addSpeedPacks(1);
            refreshAccelerateViews();
            loadImprovementRate();
            addUmentEventWatch("QP_success_jiasubao");
        } else if (R.id.rate_monitor_accelerate_sub == id) {
            addSpeedPacks(-1);
            refreshAccelerateViews();
            loadImprovementRate();
        } else if (R.id.rate_monitor_accelerate_help == id) {
            showAccelerateHelp();
        } else if (R.id.rob_rate_improvement_button == id) {
            addUmentEventWatch("JKOW_yijiantisheng");
        } else if (id == R.id.tv_across_station_title) {
            showAcrossStationDialog();
        } else if (id == R.id.rate_monitor_accelerate_msg) {
            showAccelerateHelp();
        }
        // Every click is also passed to the base class, including those handled here.
        super.onClick(v);
    }

    /**
     * 跳转至加速包说明页面
     */
    private void showAccelerateHelp() {
        // No page opens when the help link config is empty.
        String helpUrl = ZTConfig.getString("speed_up_help");
        if (!TextUtils.isEmpty(helpUrl)) {
            BaseActivityHelper.ShowBrowseActivity(this, "我的加速包", helpUrl);
        }
    }

    /**
     * Tracks keyboard visibility so submission waits. When the keyboard hides, the typed value is
     * applied, clamped and redrawn, and the rate is reloaded.
     */
    private class KeyBoardVisibilityListener implements
            SoftKeyBoardListener.OnSoftKeyBoardChangeListener {

        @Override
        public void keyBoardShow(int height) {
            keyBoardShowing = true;
        }

        @Override
        public void keyBoardHide(int height) {
            keyBoardShowing = false;
            if (hasCloudMonitor()) {
                applyEditedSpeedPacks();
                refreshAccelerateViews();
                loadImprovementRate();
            }
        }

    }

    /**
     * Turns the typed count into a change for addSpeedPacks, so the same clamping applies. A value
     * below the minimum becomes 0, and unparsable text leaves the count unchanged (change 0). For
     * example, with 5 packs, a minimum of 3 and "2" typed, the target is 0, the change is -5 and
     * the result is 0.
     */
    private void applyEditedSpeedPacks() {
        if (hasCloudMonitor()) {
            int addPacks;
            CharSequence newText = AppViewUtil.getText(this, R.id.rate_monitor_accelerate_edit);
            int origin = monitor.getSpeedPacks();
            int minNum = cloudMonitor.getMinPackageNum();
            try {
                addPacks = Integer.parseInt(newText.toString());
                if (addPacks < minNum) {
                    addPacks = 0;
                }
            } catch (Exception e) {
                addPacks = origin;
            }
            addPacks = addPacks - origin;
            addSpeedPacks(addPacks);
        }
    }

    private class EditFocusListener implements View.OnFocusChangeListener {

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            int id = v.getId();
            // 编辑框焦点变化时不做处理
            if (R.id.rate_monitor_accelerate_edit == id) {
            }
        }
    }

    /**
     * Each repeat step during a long press changes the count by one and redraws. The rate is
     * reloaded once, when the press ends.
     */
    private class LongPressAccelerateListener implements LongPressTextView.LongPressRepeatListener {
        @Override
        public void repeatAction(View v) {
            int id = v.getId();
            if (R.id.rate_monitor_accelerate_plus == id) {
                addSpeedPacks(1);
            } else if (R.id.rate_monitor_accelerate_sub == id) {
                addSpeedPacks(-1);
            }
            refreshAccelerateViews();
        }

        @Override
        public void overAction(View v) {
            loadImprovementRate();
        }
    }

    @Override
    protected String zxGeneratePageId() {
        return "10320660200";
    }

    @Override
    protected String tyGeneratePageId() {
        return "10320660222";
    }

    /**
     * Opens the explanation dialog only on the first turn-on, and reloads the rate on every
     * toggle.
     */
    private CompoundButton.OnCheckedChangeListener acrossStationCheckListener = new CompoundButton.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (isChecked && acrossStationFirstOpen) {
                showAcrossStationDialog();
            }
            addUmentEventWatch("JKOW_kuazhanqiang");
            loadImprovementRate();//刷新抢票率
        }
    };

}
