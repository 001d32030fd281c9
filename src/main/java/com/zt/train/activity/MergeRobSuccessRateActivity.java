/*
 * Runs the ticket-grab success-rate screen on top of MonitorRobSuccessRateActivity. It adds a VIP
 * and gold-token panel, a speed-pack seek bar, cross-station and near-train options, and a payment
 * path chosen by an A/B switch. onCreate starts an asynchronous load of GoldRobAndVipRight that
 * binds the panel. The recommend response then supplies the speed-point config and near-train info
 * that pick the default speed level. Most user toggles write into the shared monitor, repaint
 * backgrounds or the speed pack, and re-query the improvement rate through MonitorService.
 * Submitting first copies the screen state into the monitor. It then creates a rebooking order
 * directly, or hands off to the pay presenter or to the normal pay page.
 */
package com.zt.train.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import androidx.core.content.res.ResourcesCompat;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.tencent.mm.sdk.modelbiz.OpenWebview;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.zt.base.business.BusinessUtil;
import com.zt.base.business.TZError;
import com.zt.base.business.ZTCallbackBase;
import com.zt.base.config.Config;
import com.zt.base.config.ZTConfig;
import com.zt.base.config.ZTConstant;
import com.zt.base.helper.BaseActivityHelper;
import com.zt.base.helper.ZTABHelper;
import com.zt.base.interfaces.impl.FinishActivityIntentAction;
import com.zt.base.interfaces.impl.MonitorListAction;
import com.zt.base.model.BriefOrderPay;
import com.zt.base.model.train6.TrainQuery;
import com.zt.base.mvp.BasePresenter;
import com.zt.base.refresh.UIScrollViewNestListView;
import com.zt.base.uc.IcoView;
import com.zt.base.uc.SwitchButton;
import com.zt.base.uc.ToastView;
import com.zt.base.utils.AppViewUtil;
import com.zt.base.utils.BaseBusinessUtil;
import com.zt.base.utils.JsonTools;
import com.zt.base.utils.PubFun;
import com.zt.base.utils.StatusBarUtil;
import com.zt.base.utils.ThemeUtil;
import com.zt.train.R;
import com.zt.train.adapter.CrossStationAdapter;
import com.zt.train.helper.TrainNavigator;
import com.zt.train.mvp.contract.MergeRobPayContract.MergeRobPayPresenter;
import com.zt.train.mvp.contract.MergeRobPayContract.MergeRobPayViewContract;
import com.zt.train.mvp.presenter.MergeRobPayPresenterImpl;
import com.zt.train.model.CreditPayGuide;
import com.zt.train.model.CrossStationGrabInfo;
import com.zt.train.model.CrossStationRobInfosResponse;
import com.zt.train.model.GoldRobAndVipRight;
import com.zt.train.model.MergeRobCreditPay;
import com.zt.train.model.MergeRobPayItem;
import com.zt.train.model.MergeRobPayResponse;
import com.zt.train.model.ProductRightDesc;
import com.zt.train.widget2.GrabSpeedSeekBar;
import com.zt.train.widget2.MergeRobPayPopupView;
import com.zt.train.widget2.MergeRobPayView;
import com.zt.train.widget2.VipRightDialog;
import com.zt.train6.service.MonitorService;
import com.zt.train6.model.Monitor;
import com.zt.train6.model.NearTrainInfo;
import com.zt.train6.model.NearTrainModel;
import com.zt.train6.model.RecommendTrainInfoResponse;
import com.zt.train6.model.SpeedPointConfig;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONObject;

/**
 * The class is also the item-click listener for the cross-station list. Its gold-token, VIP-switch
 * and near-train state lives in views and fields here, which canSubmit and getSelectedGoldRight
 * read back at submit time.
 */
public class MergeRobSuccessRateActivity extends MonitorRobSuccessRateActivity implements AdapterView.OnItemClickListener {

    /**
     * Theme-derived colors and the submit drawable, resolved once in onCreate. setStateBackground
     * and updateImproveButton use them whenever the gold token is not selected.
     */
    protected int normalBackgroundColor;
    protected int goldenTextColor;
    protected int normalTextColor;
    protected int grayColor;
    protected int submitBackgroundRes;

    /**
     * Null until loadGoldRobAndVipRight succeeds, so every helper that reads it checks for null
     * first. Its vipFlag is the value showContentState tests, and applyVipFlag is what flips it.
     */
    protected GoldRobAndVipRight goldRobAndVipRight;

    /**
     * Inflated from its stub in loadPassengers and kept GONE until bindVipGoldInfo shows it. The
     * IcoView gold_token_check_box inside it is the only record of whether the gold token is
     * selected.
     */
    protected View vipGoldLayout;

    /**
     * Looked up only after the speed-pack stub is inflated in loadPassengers. refresh dereferences
     * it without a null check, so refresh must not run before that inflation.
     */
    private GrabSpeedSeekBar grabSpeedSeekBar;

    /**
     * HTML template that receives the VIP rate through %.1f, with %% giving a literal percent
     * sign. With the default text, a vipRate of 92.34 renders as 92.3%.
     */
    public final String vipRateAttractTip = ZTConfig.getString("vip_rate_attract_tip", "本次成功率<font color='#fc6e51'>可达%.1f%%</font>");
    /**
     * Assigned only when a rate response carries vipRate above 0.1 and is never cleared, so a
     * later low or missing rate keeps the previous text.
     */
    public String vipRateText;

    /**
     * Filled by showCrossStationList. The adapter receives this list and selectedCrossStations by
     * reference, so toggles made in the adapter show up directly here, and
     * isAllCrossStationSelected compares the two sizes.
     */
    private final List<CrossStationGrabInfo> allCrossStations = new ArrayList<>();
    private final List<CrossStationGrabInfo> selectedCrossStations = new ArrayList<>();
    private CrossStationAdapter crossStationAdapter;

    private NearTrainInfo nearTrainInfo;
    private SwitchButton nearTrainSwitch;
    private NearTrainModel nearTrainModel;
    /**
     * Refreshes the button before writing the flag. canSubmit already sees the new switch state
     * because it reads the switch itself. The rate query then runs with acceptNearTrain updated on
     * the monitor.
     */
    private CompoundButton.OnCheckedChangeListener nearTrainCheckListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            updateImproveButton(canSubmit());
            monitor.setAcceptNearTrain(isChecked);
            loadImprovementRate();
        }
    };

    /**
     * Copied from speedPointConfig2 in applyResponse. autoAddSpeedPacks treats 1 and 2 specially,
     * and onActivityResult resets it to 0 before resubmitting.
     */
    protected int actionCode = 0;

    /**
     * Evaluated once, when the activity is constructed. It does not change if the screen stays
     * open across a sleep-time boundary.
     */
    protected final boolean notSleepTime = !BusinessUtil.isSleepTime();

    final String loginTip = "登陆12306账号，出票速度更快，成功率更高";

    /**
     * Null until applyResponse receives a speed point config. getDefaultSpeedLevel,
     * applyEditedSpeedPacks and the rate query all read it.
     */
    private SpeedPointConfig speedPointConfig2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        normalBackgroundColor = ThemeUtil.getAttrsColor(this, R.attr.ty_night_blue_zx_blue);
        normalTextColor = ThemeUtil.getAttrsColor(this, R.attr.ty_night_blue_zx_blue);
        submitBackgroundRes = ThemeUtil.getAttrsId(this, R.attr.btn_maincolor_four_oval);
        goldenTextColor = ResourcesCompat.getColor(getResources(), R.color.golden_dark, null);
        grayColor = ResourcesCompat.getColor(getResources(), R.color.gray_9, null);
        // The gold/VIP load is asynchronous. Its callback can repaint with the colors above, so
        // they are resolved before the request is issued.
        setStatusBarForImageView(0, null);
        showLoadingState();
        initPayViews();
    }

    @Override
    protected void initViews() {
        super.initViews();
        // Pads the title layout by the status bar height so its content sits below the status bar.
        findViewById(R.id.rob_rate_title_layout).setPadding(0, StatusBarUtil.getStatusBarHeight(this), 0, 0);
    }

    @Override
    protected void addProductViews() {
        // Does not call super; this override only records an analytics event.
        addUmentEventWatch("QP_success");
    }

    @Override
    protected void initListAdapters() {
        super.initListAdapters();
        // Rebooking monitors relabel the submit button with the rebooking confirmation text.
        // submitMonitor sends them to createOrder instead of payment.
        if (isResignMonitor(monitor)) {
            AppViewUtil.setText(this, R.id.rob_rate_submit, "确认改签");
        }
    }


    /**
     * Fills the collapsed speed-pack row. The description is the level text, then the grab label,
     * then the price cast to int, so 12.9 shows as 12. The title turns golden only while the VIP
     * flag is on. Tapping the row calls showFullSpeedPack through onClick.
     */
    private void showSimpleSpeedPack(String speed_pack_title, String speed_pack_desc, double singlePrice) {
        AppViewUtil.setText(this, R.id.simple_speed_pack_title, speed_pack_title);
        TextView tv_title = (TextView) findViewById(R.id.simple_speed_pack_title);
        if (showContentState()) {
            tv_title.setTextColor(getResources().getColor(R.color.golden_text));
        } else {
            tv_title.setTextColor(getResources().getColor(R.color.gray_3));
        }
        speed_pack_desc = speed_pack_desc + "抢票 " + (int) singlePrice + "元/份";
        AppViewUtil.setText(this, R.id.simple_speed_pack_desc, speed_pack_desc);
        AppViewUtil.setClickListener(this, R.id.rob_rate_stub_simple_speedpack_id, this);
    }

    /**
     * Configures the seek bar from the gradient labels and the level counts passed in. When
     * locked, the current level is left where it was. Speed packs are pushed to the monitor right
     * away in every case. After a drag, the monitor is updated only if unlocked, and the rate is
     * reloaded either way.
     */
    private void showGrabSpeedBar(String speed_pack_title, boolean isUseGoldGrability, int currLevel, int[] RecommendLevelSpeedPacks, final boolean locked, int passengersNum, double singlePrice) {
        AppViewUtil.setText(this, R.id.grab_speed_title, speed_pack_title);
        TextView tv_title = (TextView) findViewById(R.id.grab_speed_title);
        if (isUseGoldGrability) {
            tv_title.setTextColor(getResources().getColor(R.color.golden_text));
        } else {
            tv_title.setTextColor(getResources().getColor(R.color.gray_3));
        }

        if (!locked) {
            grabSpeedSeekBar.setCurrentLevel(currLevel);
        }
        grabSpeedSeekBar.setLevelTexts(ZTConstant.SPEED_PACK_GRADIENT);
        grabSpeedSeekBar.setLevels(ZTConstant.SPEED_PACK_GRADIENT.length);
        grabSpeedSeekBar.setLevelSpeedPacks(RecommendLevelSpeedPacks);
        grabSpeedSeekBar.setLocked(locked);
        grabSpeedSeekBar.setPassengerNum(passengersNum);
        grabSpeedSeekBar.setSpeedPackSinglePrice(singlePrice);
        grabSpeedSeekBar.initView();

        monitor.setSpeedPacks(grabSpeedSeekBar.getSpeedPacks());
        grabSpeedSeekBar.setOnStopTrackingListener(new GrabSpeedSeekBar.StopTrackingListener() {
            @Override
            public void onSeekStopped(SeekBar seekBar) {
                if (!locked) {
                    monitor.setSpeedPacks(grabSpeedSeekBar.getSpeedPacks());
                }
                loadImprovementRate();
            }
        });
    }

    private void showCrossStationList(CrossStationRobInfosResponse crossStationRobInfosResponse) {
        // A null response or an empty station list hides both the cross-station title and the
        // list, and leaves the two lists and the adapter as they were.
        if (crossStationRobInfosResponse == null || PubFun.isEmpty(crossStationRobInfosResponse.getCrossStationInfos())) {
            AppViewUtil.setVisibility(this, R.id.rob_rate_cross_station_title_ll, View.GONE);
            AppViewUtil.setVisibility(this, R.id.rob_rate_cross_station_list_view, View.GONE);
            return;
        }
        AppViewUtil.setVisibility(this, R.id.rob_rate_cross_station_title_ll, View.VISIBLE);
        AppViewUtil.setVisibility(this, R.id.rob_rate_cross_station_list_view, View.VISIBLE);
        AppViewUtil.setClickListener(this, R.id.rob_rate_cross_station_title, this);

        allCrossStations.clear();
        allCrossStations.addAll(crossStationRobInfosResponse.getCrossStationInfos());
        // The selection starts empty. Because isAllCrossStationSelected then fails for a non-empty
        // list, canSubmit stays false until every station is selected.
        selectedCrossStations.clear();
        crossStationAdapter = new CrossStationAdapter(context, allCrossStations, selectedCrossStations,
                monitor.getTq().getFrom().getName(),
                monitor.getTq().getTo().getName(),
                R.layout.list_item_cross_station);
        UIScrollViewNestListView listView = (UIScrollViewNestListView) findViewById(R.id.rob_rate_cross_station_list_view);
        listView.setOnItemClickListener(this);
        // Seat types are pushed into the adapter before it is attached to the list.
        updateCrossStationSeats();
        listView.setAdapter(crossStationAdapter);
    }

    private void updateCrossStationSeats() {
        // updateImproveButton calls this on every refresh, possibly before the cross-station list
        // has loaded, so a missing adapter or monitor simply ends the call.
        if (crossStationAdapter == null || monitor == null) {
            return;
        }
        // Union of the snapshot seats and the monitor's seat names. The HashSet drops duplicates,
        // so a seat in both appears once.
        Set<String> allSeats = new HashSet<>(seatSnapshot);
        if (!PubFun.isEmpty(monitor.getSeatNames())) {
            allSeats.addAll(monitor.getSeatNames());
        }
        crossStationAdapter.setSeatTypes(allSeats);
        crossStationAdapter.notifyDataSetChanged();
    }

    private void setStateBackground(boolean isGolden, View... views) {
        if (isGolden) {
            for (View view : views) {
                view.setBackgroundResource(R.drawable.bg_gradient_gold);
            }
        } else {
            // Non-gold state: every view gets the plain color first. The submit button then has
            // that color replaced by its own oval drawable.
            for (View view : views) {
                view.setBackgroundColor(normalBackgroundColor);
                //提交按钮特殊处理
                if (view.getId() == R.id.rob_rate_submit) {
                    view.setBackgroundResource(submitBackgroundRes);
                }
            }
        }
    }

    private void applyVipFlag(boolean select) {
        if (goldRobAndVipRight == null) {
            return;
        }
        // Writes 1 or 0 into vipFlag, which switches showContentState and therefore the
        // VIP-versus-normal speed-pack rendering.
        goldRobAndVipRight.setVipFlag(select ? 1 : 0);
    }

    private void setVipGuideChecked(boolean isSelect) {
        SwitchButton checkBox = (SwitchButton) findViewById(R.id.vip_guide_check_box);
        // Syncs the switch without going through vipCheckListener's logic directly; callers have
        // already decided the VIP state.
        checkBox.setChecked(isSelect, false);

        //未开通会员且没有金抢券时，隐藏金抢券
        if (!isSelect && getGoldGrabNum() <= 0) {
            if (vipGoldLayout != null) {
                ((IcoView) vipGoldLayout.findViewById(R.id.gold_token_check_box)).setSelect(false);
            }
            applyGoldTokenState(false);
            setGoldTokenLayoutVisible(false);
        }

        //选中直接使用金抢券
        if (isSelect) {
            setGoldTokenLayoutVisible(true);
            if (!isGoldTokenSelected()) {
                toggleGoldToken();
            }
        }
        // Always re-picks the speed-pack display, since the VIP flag or the token may have
        // changed.
        loadRecommendTrains();
    }

    private boolean isGoldTokenSelected() {
        // Before the VIP/gold layout is inflated there is no token, so this reports false.
        if (vipGoldLayout != null) {
            IcoView checkBox = (IcoView) vipGoldLayout.findViewById(R.id.gold_token_check_box);
            return checkBox.isSelect();
        }
        return false;
    }

    private void toggleGoldToken() {
        if (vipGoldLayout != null) {
            IcoView checkBox = (IcoView) vipGoldLayout.findViewById(R.id.gold_token_check_box);
            checkBox.setSelect(!checkBox.isSelect());
            // Applies the state read back after the flip, so the repaint matches what the checkbox
            // now shows.
            applyGoldTokenState(checkBox.isSelect());
        }
    }

    private void applyGoldTokenState(boolean isSelect) {
        View title_layout = findViewById(R.id.rob_rate_title_layout);
        View sub_title_layout = findViewById(R.id.rob_rate_sub_title_layout);
        View rob_rate_submit_layout = findViewById(R.id.rob_rate_submit);
        View rob_rate_vip_layout = findViewById(R.id.rob_rate_vip_tag);
        // Gold state paints the title, subtitle and submit button with the gold gradient.
        // Otherwise they revert to the theme colors.
        setStateBackground(isSelect, title_layout, sub_title_layout, rob_rate_submit_layout);
        //选中金抢券时隐藏加速包输入
        setAccelerateInputVisible(!isSelect);
        // The button refresh comes after the input is hidden or shown, because canSubmit depends
        // on gold-token visibility and selection.
        updateImproveButton(canSubmit());
        refreshAccelerateViews();
        // The VIP tag appears only when the token is selected and the parent's showRateImprovement
        // flag is set.
        rob_rate_vip_layout.setVisibility(isSelect && showRateImprovement ? View.VISIBLE : View.GONE);
        loadImprovementRate();
        loadRecommendTrains();
    }

    private void setAccelerateInputVisible(boolean isVisible) {
        // Does nothing without a cloud monitor. Otherwise it toggles the accelerate input and
        // recomputes the price text for the new visibility.
        if (hasCloudMonitor()) {
            View view = findViewById(R.id.rate_monitor_accelerate_input_layout);
            if (isVisible) {
                view.setVisibility(View.VISIBLE);
            } else {
                view.setVisibility(View.GONE);
            }
            updatePriceText();
        }
    }

    private void setGoldTokenLayoutVisible(boolean isVisible) {
        if (vipGoldLayout != null) {
            AppViewUtil.setVisibility(vipGoldLayout, R.id.gold_token_layout, isVisible ? View.VISIBLE : View.GONE);
        }
    }


    protected void loadRecommendTrains() {
        // Priority order: a selected gold token wins, then the VIP flag, then the normal display.
        // The last two reuse the seek bar's current level and are skipped until the bar exists.
        if (isGoldTokenSelected()) {
            showGoldSpeedPack();
        } else {
            if (showContentState()) {
                if (grabSpeedSeekBar != null) {
                    showVipSpeedPack(grabSpeedSeekBar.getCurrentLevel());
                }
            } else {
                if (grabSpeedSeekBar != null) {
                    showNormalSpeedPack(grabSpeedSeekBar.getCurrentLevel());
                }
            }
        }
    }

    private void showVipSpeedPack(int currLevel) {

        if (hasCloudMonitor()) {
            // Each level count is divided by the VIP speed factor and rounded. With levels {0, 10,
            // 20} and factor 1.5, that gives {0, 7, 13}. The summary price is the scaled count at
            // currLevel times the package price. currLevel must be a valid index into both the
            // gradient labels and these levels.
            int[] speedPackLevels = getSpeedLevels();
            for (int i = 0; i < speedPackLevels.length; i++) {
                speedPackLevels[i] = (int) Math.round(speedPackLevels[i] / goldRobAndVipRight.getSpeedFactor());
            }
            String speed_pack_title = "会员" + goldRobAndVipRight.getSpeedFactor() + "倍抢票速度";
            AppViewUtil.setVisibility(this, R.id.rob_rate_stub_simple_speedpack_id, View.VISIBLE);
            showSimpleSpeedPack(speed_pack_title, ZTConstant.SPEED_PACK_GRADIENT[currLevel],
                    speedPackLevels[currLevel] * cloudMonitor.getPackagePrice());
            AppViewUtil.setVisibility(this, R.id.rob_rate_stub_speedpack_id, View.GONE);
            showGrabSpeedBar(speed_pack_title, true, currLevel, speedPackLevels, false, countPassengers(),
                    cloudMonitor.getPackagePrice());
        }
    }

    private void showGoldSpeedPack() {
        if (hasCloudMonitor()) {
            // Gold mode shows the full bar locked at the top level and hides the collapsed row.
            // Because locked is true, showGrabSpeedBar leaves the bar's current position
            // unchanged.
            int[] speedPackLevels = getSpeedLevels();
            AppViewUtil.setVisibility(this, R.id.rob_rate_stub_simple_speedpack_id, View.GONE);
            int selectedSpeedLevel = speedPackLevels.length - 1;
            AppViewUtil.setVisibility(this, R.id.rob_rate_stub_speedpack_id, View.VISIBLE);
            String speed_pack_title = showContentState() ? "会员" + goldRobAndVipRight.getSpeedFactor() + "倍抢票速度" : "抢票速度";
            showGrabSpeedBar(speed_pack_title, showContentState(), selectedSpeedLevel, speedPackLevels,
                    true, countPassengers(), cloudMonitor.getPackagePrice());
        }
    }

    private void showNormalSpeedPack(int currLevel) {
        if (hasCloudMonitor()) {
            // Same flow as showVipSpeedPack, but the level counts are used unscaled and the title
            // is the plain speed label.
            int[] speedPackLevels = getSpeedLevels();
            AppViewUtil.setVisibility(this, R.id.rob_rate_stub_simple_speedpack_id, View.VISIBLE);
            showSimpleSpeedPack("抢票速度", ZTConstant.SPEED_PACK_GRADIENT[currLevel],
                    speedPackLevels[currLevel] * cloudMonitor.getPackagePrice());
            AppViewUtil.setVisibility(this, R.id.rob_rate_stub_speedpack_id, View.GONE);
            showGrabSpeedBar("抢票速度", false, currLevel, speedPackLevels, false, countPassengers(),
                    cloudMonitor.getPackagePrice());
        }
    }

    private int getDefaultSpeedLevel() {
        // Prefers the config's default count, then the cloud monitor's package count, and returns
        // 0 when neither exists. It returns -1 when the count is below the lowest edge, and
        // callers skip the speed pack in that case.
        int defaultLevel = 0;
        if (speedPointConfig2 != null) {
            defaultLevel = findSpeedLevelIndex(speedPointConfig2.getDefaultCount());
        } else if (cloudMonitor != null) {
            defaultLevel = findSpeedLevelIndex(cloudMonitor.getPackageNum());
        }
        return defaultLevel;
    }

    private void bindVipGoldInfo() {
        // Needs both the inflated layout and loaded rights. A load that finishes before
        // loadPassengers inflates the layout binds nothing.
        if (vipGoldLayout != null && goldRobAndVipRight != null) {
            vipGoldLayout.setVisibility(View.VISIBLE);
            boolean isShowGoldToken = getGoldGrabNum() > 0 && goldRobAndVipRight.getGoldGrabInfo() != null;
            boolean isShowVip = goldRobAndVipRight.getVipInfo() != null;

            // VIP already on: the upsell row is hidden, the brand tag shows only if a gold token
            // is available, and the VIP speed pack is shown at the default level.
            if (showContentState()) {
                AppViewUtil.setVisibility(vipGoldLayout, R.id.vip_layout, View.GONE);
                if (isShowGoldToken) {
                    AppViewUtil.setVisibility(vipGoldLayout, R.id.vip_right_tag_layout, View.VISIBLE);
                    AppViewUtil.setText(vipGoldLayout, R.id.vip_right_app_name, getString(R.string.vip_brand_name));
                } else {
                    AppViewUtil.setVisibility(vipGoldLayout, R.id.vip_right_tag_layout, View.GONE);
                }
                //默认使用会员条状展示
                if (getDefaultSpeedLevel() != -1) {
                    showVipSpeedPack(getDefaultSpeedLevel());
                }
            } else {
                //显示或者隐藏vip
                AppViewUtil.setVisibility(vipGoldLayout, R.id.vip_layout, isShowVip ? View.VISIBLE : View.GONE);

            }
            setGoldTokenLayoutVisible(isShowGoldToken);

            // A VIP user without gold grabs has nothing to show in the combined gold block, so the
            // whole block is hidden.
            if (!isShowGoldToken && showContentState()) {
                AppViewUtil.setVisibility(vipGoldLayout, R.id.rob_rate_vip_gold_layout, View.GONE);
            }

            //设置金抢信息
            if (goldRobAndVipRight.getGoldGrabInfo() != null) {

                ProductRightDesc gooldRobInfo = goldRobAndVipRight.getGoldGrabInfo();
                AppViewUtil.setText(vipGoldLayout, R.id.gold_token_title, gooldRobInfo.getTitle());
                AppViewUtil.setText(vipGoldLayout, R.id.gold_token_sub_title, gooldRobInfo.getSubTitle());
                AppViewUtil.displayImage((ImageView) vipGoldLayout.findViewById(R.id.gold_token_icon), gooldRobInfo.getIcon());
                IcoView checkBox = (IcoView) vipGoldLayout.findViewById(R.id.gold_token_check_box);
                AppViewUtil.setClickListener(vipGoldLayout, R.id.gold_token_layout, this);
                // The token is preselected exactly when the user owns grabs. applyGoldTokenState
                // then repaints and starts the first rate query with that choice.
                checkBox.setSelect(goldRobAndVipRight.getGoldGrabNum() > 0);
                applyGoldTokenState(checkBox.isSelect());
            }

            //设置Vip信息
            if (goldRobAndVipRight.getVipInfo() != null) {
                ProductRightDesc vipInfo = goldRobAndVipRight.getVipInfo();
                AppViewUtil.setText(vipGoldLayout, R.id.vip_guide_title, vipInfo.getTitle());
                AppViewUtil.setText(vipGoldLayout, R.id.vip_guide_price_unit, vipInfo.getDesc());
                bindVipDesc();
                AppViewUtil.setClickListener(vipGoldLayout, R.id.vip_guide_help, this);
                SwitchButton checkBox = (SwitchButton) vipGoldLayout.findViewById(R.id.vip_guide_check_box);
                // The switch is reset to off before its listener is attached, so this initial
                // state never opens the VIP dialog.
                checkBox.setChecked(false, false);
                checkBox.setOnCheckedChangeListener(vipCheckListener);
            }


        }
    }

    private void bindVipDesc() {
        if (vipGoldLayout != null && goldRobAndVipRight != null && goldRobAndVipRight.getVipInfo() != null) {
            ProductRightDesc vipInfo = goldRobAndVipRight.getVipInfo();
            //显示vip抢票额外提升百分比
            if (!TextUtils.isEmpty(vipInfo.getSubTitle()) && !TextUtils.isEmpty(vipRateText)) {
                StringBuilder builder = new StringBuilder();
                builder.append(vipInfo.getSubTitle()).append(vipRateText);
                AppViewUtil.setText(vipGoldLayout, R.id.vip_guide_desc, Html.fromHtml(builder.toString()));
            } else {
                AppViewUtil.setText(vipGoldLayout, R.id.vip_guide_desc, vipInfo.getSubTitle());
            }
        }
    }

    protected boolean showContentState() {
        // True only when rights are loaded and vipFlag equals 1; any other value counts as not
        // VIP.
        return goldRobAndVipRight != null && goldRobAndVipRight.getVipFlag() == 1;
    }

    private int getGoldGrabNum() {
        return goldRobAndVipRight != null ? goldRobAndVipRight.getGoldGrabNum() : 0;
    }

    private CompoundButton.OnCheckedChangeListener vipCheckListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            //选中打开dialog
            if (isChecked) {
                showVipRightDialog();
                if (getGoldGrabNum() > 0) {
                    addUmentEventWatch("HY_qptxy_yqpl");
                } else {
                    addUmentEventWatch("HY_qptxy_wqpl");
                }
            } else {
                applyVipFlag(false);
                setVipGuideChecked(false);
            }

        }
    };

    private void showVipRightDialog() {
        if (goldRobAndVipRight != null) {
            // The dialog is built from the loaded rights and reports its choice through
            // vipDialogListener. Without rights it is not shown, and the switch stays checked.
            VipRightDialog rightDialog = new VipRightDialog(this);
            rightDialog.setVipRightInfo(goldRobAndVipRight.getVipRightInfo());
            rightDialog.setButtonText("确认开通");
            rightDialog.setListener(vipDialogListener);
            rightDialog.show();
        }
    }

    private VipRightDialog.VipRightDialogListener vipDialogListener = new VipRightDialog.VipRightDialogListener() {
        @Override
        public void onVipRightChanged(boolean isSelect) {
            // The flag is written before setVipGuideChecked, because that method ends in
            // loadRecommendTrains, which reads showContentState. A dialog result of false also
            // turns the switch back off.
            applyVipFlag(isSelect);
            setVipGuideChecked(isSelect);
            if (isSelect) {
                addUmentEventWatch("HY_qptxy_tckt");
            }
        }
    };

    @Override
    protected void refresh(boolean isReset) {
        super.refresh(isReset);
        // A non-reset refresh moves the speed bar up one level unless it is already at the top or
        // negative. With four gradient steps, level 1 becomes 2 and level 3 stays.
        if (!isReset) {
            int currentLevel = grabSpeedSeekBar.getCurrentLevel();
            if (showContentState()) {
                if (currentLevel < ZTConstant.SPEED_PACK_GRADIENT.length - 1 && currentLevel >= 0) {
                    currentLevel = currentLevel + 1;
                    showVipSpeedPack(currentLevel);
                }
            } else {
                if (currentLevel < ZTConstant.SPEED_PACK_GRADIENT.length - 1 && currentLevel >= 0) {
                    currentLevel = currentLevel + 1;
                    showNormalSpeedPack(currentLevel);
                }
            }
        }
        // Gold handling runs only when the VIP row is visible with VIP on, or the user owns grabs.
        // A reset deselects the token. Otherwise the token is selected, or, if already selected,
        // the gold speed pack is redrawn.
        if (vipGoldLayout != null && ((vipGoldLayout.findViewById(R.id.vip_layout).getVisibility() == View.VISIBLE && showContentState()) || getGoldGrabNum() > 0)) {
            if (isReset) {
                if (isGoldTokenSelected()) {
                    toggleGoldToken();
                }
            } else {
                if (!isGoldTokenSelected()) {
                    toggleGoldToken();
                } else {
                    showGoldSpeedPack();
                }
            }
        }

        if (crossStationAdapter != null) {
            updateSelectedCrossStations(isReset);
        }

        if (nearTrainSwitch != null) {
            // Near train follows the refresh mode: on for an improvement refresh, off for a reset.
            // Changing the switch also fires nearTrainCheckListener.
            nearTrainSwitch.setChecked(!isReset);
        }
    }

    private void updateSelectedCrossStations(boolean isReset) {
        // Reset empties the selection and an improvement selects every station. The adapter is
        // notified, but no rate query is made here.
        if (isReset) {
            selectedCrossStations.clear();
        } else {
            selectedCrossStations.clear();
            selectedCrossStations.addAll(allCrossStations);
        }
        crossStationAdapter.notifyDataSetChanged();
    }

    @Override
    protected void updateImproveButton(boolean isEnable) {
        // Runs after the parent's enable logic. With the gold token selected, the improvement
        // button is golden, and when disabled it is relabelled to the continue-improving text.
        super.updateImproveButton(isEnable);
        if (vipGoldLayout != null) {
            TextView textView = (TextView) findViewById(R.id.rob_rate_improvement_button);
            if (textView != null) {
                if (isGoldTokenSelected()) {
                    textView.setTextColor(goldenTextColor);
                    if (!isEnable) {
                        textView.setText("继续提升");
                    }
                } else {
                    textView.setTextColor(normalTextColor);
                }
            }
        }
        // Seat choices may have changed, so the cross-station adapter's seat types are rebuilt on
        // every button refresh.
        updateCrossStationSeats();
    }

    protected void showLoadingState() {
        // Loads the gold/VIP rights. Errors are ignored, which leaves goldRobAndVipRight null and
        // the panel GONE.
        MonitorService.getInstance().loadGoldRobAndVipRight(new ZTCallbackBase<GoldRobAndVipRight>() {
            @Override
            public void onSuccess(GoldRobAndVipRight responseContent) {
                onGoldRobLoaded(responseContent);
            }

            @Override
            public void onError(TZError tzError) {

            }

            public void onGoldRobLoaded(GoldRobAndVipRight responseContent) {
                goldRobAndVipRight = responseContent;
                bindVipGoldInfo();
            }
        });
    }

    @Override
    protected void handleIntent(Intent intent) {
        super.handleIntent(intent);
        String near_train_dialog_content = ZTConstant.NEAR_TRAIN_DIALOG_CONTENT;
        // The near-train dialog model is parsed from a JSON constant only when that constant is
        // non-empty. Otherwise nearTrainModel stays null.
        if (!TextUtils.isEmpty(near_train_dialog_content)) {
            nearTrainModel = JsonTools.getBean(near_train_dialog_content, NearTrainModel.class);
        }
    }

    @Override
    protected void loadPassengers() {
        super.loadPassengers();
        // Inflation happens after super.loadPassengers. The layout stays hidden until the rights
        // callback binds it.
        vipGoldLayout = ((ViewStub) findViewById(R.id.rob_rate_stub_vip_gold)).inflate();
        vipGoldLayout.setVisibility(View.GONE);

        //隐藏监控和跨站抢票入口
        View along_monitor_simple_stub_id = findViewById(R.id.rob_rate_stub_monitor_id);
        if (along_monitor_simple_stub_id != null) {
            along_monitor_simple_stub_id.setVisibility(View.GONE);
        }
        View along_across_station_simple_stub_id = findViewById(R.id.rob_rate_stub_across_station_id);
        if (along_across_station_simple_stub_id != null) {
            along_across_station_simple_stub_id.setVisibility(View.GONE);
        }

        ((ViewStub) findViewById(R.id.rob_rate_stub_simple_speedpack)).inflate();
        AppViewUtil.setVisibility(this, R.id.rob_rate_stub_simple_speedpack_id, View.GONE);
        ((ViewStub) findViewById(R.id.rob_rate_stub_speedpack)).inflate();
        grabSpeedSeekBar = (GrabSpeedSeekBar) findViewById(R.id.grab_speed_seekbar);
        AppViewUtil.setVisibility(this, R.id.rob_rate_stub_speedpack_id, View.GONE);
    }

    private void initNearTrainView() {
        if (nearTrainInfo != null) {
            // An Android ViewStub is removed from the hierarchy once inflated. On later
            // refreshViews calls it is no longer found, so this block builds the near-train row
            // only once.
            ViewStub stub = (ViewStub) findViewById(R.id.rob_rate_stub_near_train);
            if (stub != null) {
                stub.inflate();
                TextView titleTv = (TextView) findViewById(R.id.near_train_title_tv);
                titleTv.setText(nearTrainInfo.getTitle());
                TextView descTv = (TextView) findViewById(R.id.near_train_desc_tv);
                if (!TextUtils.isEmpty(nearTrainInfo.getSubTitle())) {
                    descTv.setText(Html.fromHtml(nearTrainInfo.getSubTitle()));
                } else {
                    descTv.setVisibility(View.GONE);
                }
                nearTrainSwitch = (SwitchButton) findViewById(R.id.near_train_btn);
                // The switch starts on when defaultOpen is 1. Its listener is attached afterwards,
                // so the initial state does not trigger a rate query.
                nearTrainSwitch.setChecked(nearTrainInfo.getDefaultOpen() == 1);
                titleTv.setOnClickListener(this);
                nearTrainSwitch.setOnCheckedChangeListener(nearTrainCheckListener);
            }
        }
    }

    private void showNearTrainDialog() {
        // Expects nearTrainModel to have been parsed in handleIntent. Confirming the dialog
        // switches near train on, which runs nearTrainCheckListener.
        BaseBusinessUtil.showWaringDialog(this, nearTrainModel.getDialogTitle(),
                nearTrainModel.getDialogContent(), nearTrainModel.getDialogBtnText(),
                "main_color", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        nearTrainSwitch.setChecked(true);
                    }
                });
    }

    @Override
    protected TrainQuery getTrainQuery() {
        TrainQuery t = super.getTrainQuery();
        // The order type sent with the query depends only on whether the monitor is a rebooking.
        if (isResignMonitor(monitor)) {
            t.setOrderType("grabreschedule");
        } else {
            t.setOrderType("monitor");
        }
        return t;
    }

    @Override
    protected void onRecommendLoaded() {
        // Cross-station options are fetched only for non-rebooking monitors, and only after the
        // recommendations have loaded. Errors leave the list hidden.
        if (!isResignMonitor(monitor)) {
            MonitorService.getInstance().loadCrossStationRobInfos(monitor, new ZTCallbackBase<CrossStationRobInfosResponse>() {
                @Override
                public void onSuccess(CrossStationRobInfosResponse responseContent) {
                    onCrossStationLoaded(responseContent);
                }

                @Override
                public void onError(TZError tzError) {

                }

                public void onCrossStationLoaded(CrossStationRobInfosResponse content) {
                    showCrossStationList(content);
                }
            });
        }
    }

    @Override
    protected void loadImprovementRate() {
        // Sends the gold-token state, the train and seat snapshots, the speed config, the improve
        // limit, and the total and selected cross-station counts. The server sees partial
        // selections by count alone.
        MonitorService.getInstance().queryImprovementRate(monitor, isGoldTokenSelected(),
                trainList, trainSnapshot, seatSnapshot, speedPointConfig2, getImproveLimit(),
                allCrossStations.size(), selectedCrossStations.size(), new ZTCallbackBase<JSONObject>() {
                    @Override
                    public void onSuccess(JSONObject responseContent) {
                        onRateLoaded(responseContent);
                    }

                    @Override
                    public void onError(TZError tzError) {

                    }

                    public void onRateLoaded(JSONObject json) {
                        super.onSuccess(json);
                        // optDouble returns NaN for a missing key. A missing vipRate therefore
                        // fails the 0.1 test and leaves vipRateText as it was.
                        currentRate = json.optDouble("currRate");
                        double maxRate = json.optDouble("maxRate");
                        double vipRate = json.optDouble("vipRate");
                        //vip模块显示会员可达的成功率
                        if (vipRate > 0.1 && !TextUtils.isEmpty(vipRateAttractTip)) {
                            vipRateText = String.format(vipRateAttractTip, vipRate);
                        }
                        AppViewUtil.setText(MergeRobSuccessRateActivity.this,
                                R.id.rob_rate_improvement_tip_msg,
                                String.format(rateTipFormat, maxRate));
                        startRateAnimation();
                        // Re-binds the VIP description so the freshly formatted vipRateText
                        // appears next to its subtitle.
                        bindVipDesc();
                    }

                });
    }


    protected GoldRobAndVipRight getSelectedGoldRight() {
        // Builds a fresh object holding only the parts the user selected. When nothing is selected
        // or the panel is absent, the result is an empty object, not null.
        GoldRobAndVipRight param = new GoldRobAndVipRight();
        if (vipGoldLayout != null && goldRobAndVipRight != null) {
            SwitchButton cb_vip = (SwitchButton) vipGoldLayout.findViewById(R.id.vip_guide_check_box);
            if (cb_vip != null) {
                if (cb_vip.isChecked()) {
                    param.setVipInfo(goldRobAndVipRight.getVipInfo());
                }
            }
            IcoView cb_gold = (IcoView) vipGoldLayout.findViewById(R.id.gold_token_check_box);
            if (cb_gold != null) {
                if (cb_gold.isSelect()) {
                    param.setGoldGrabInfo(goldRobAndVipRight.getGoldGrabInfo());
                }
            }
        }
        return param;
    }

    private void prepareRobData() {
        // Each update writes part of the on-screen choices into the monitor. It must run before
        // the monitor is passed to payment or order creation.
        updateStopBuyTime();
        updateTrainCodes();
        updateSeatTypes();
        updateRushInsurance();
        updateRushCrossStation();
    }

    @Override
    protected void updateSeatTypes() {
        super.updateSeatTypes();
        // Merges the snapshot seats into the monitor's existing seat collection in place. When the
        // monitor has none, a new HashSet is created instead.
        if (!PubFun.isEmpty(monitor.getSeatNames())) {
            monitor.getSeatNames().addAll(seatSnapshot);
        } else {
            HashSet<String> allSeats = new HashSet<>();
            allSeats.addAll(seatSnapshot);
            monitor.setSeatNames(allSeats);
        }
    }

    @Override
    protected void submitMonitor() {
        addUmentEventWatch("QP_success_next");
        // Rebooking creates the order directly. Other monitors go through the presenter popup when
        // the A/B version is B, otherwise through the normal pay page.
        prepareRobData();
        if (isResignMonitor(monitor)) {
            createOrder(monitor);
        } else {
            if (isPayVersionB()) {
                openPresenterPay();
            } else {
                openNormalPay();
            }
        }
    }

    private void openNormalPay() {
        TrainNavigator.openNormalPay(this, monitor, getSelectedGoldRight(), selectedCrossStations);
    }

    private void openPresenterPay() {
        // The presenter is normally created in initPayViews for version B and is built here on
        // demand if missing. The latest monitor, rights and stations are pushed before each pay
        // call.
        if (payPresenter == null) {
            createPayPresenter();
        }
        payPresenter.setMonitor(monitor);
        payPresenter.setGoldRobAndVipRight(getSelectedGoldRight());
        payPresenter.setSelectedCrossStations(selectedCrossStations);
        payPresenter.pay();
    }

    protected boolean isResignMonitor(Monitor monitor) {
        return monitor != null && monitor.isResign();
    }

    protected void createOrder(Monitor monitor) {
        showProgressDialog("正在创建订单，请稍后");
        MonitorService.getInstance().createOrder(monitor, -1, getSelectedGoldRight(), selectedCrossStations, new ZTCallbackBase<BriefOrderPay>() {
            @Override
            public void onSuccess(BriefOrderPay responseContent) {
                onOrderCreated(responseContent);
            }

            public void onOrderCreated(BriefOrderPay responseContent) {
                dissmissDialog();
                // A null response only dismisses the progress dialog. An order that needs payment
                // goes to the pay flow with the order list and order detail as its two finish
                // targets. Otherwise the order detail opens directly.
                if (null != responseContent) {
                    //如果需要支付，直接走支付流程
                    if (responseContent.isNeedPay()) {
                        //构造订单详情查看
                        Intent orderDetailIntent = TrainNavigator.orderDetailIntent(context, responseContent.getOrderNumber());
                        Intent listIntent = TrainNavigator.orderIntent(context, responseContent.getOrderNumber(), new MonitorListAction(), 2);
                        BaseActivityHelper.switchToZTPayIntent(context, responseContent, new FinishActivityIntentAction(listIntent), new FinishActivityIntentAction(orderDetailIntent));
                    } else {
                        context.startActivity(TrainNavigator.orderDetailIntent(context, responseContent.getOrderNumber()));
                    }

                }

            }

        });
    }

    @Override
    protected void applyResponse(RecommendTrainInfoResponse content) {
        super.applyResponse(content);
        // Stores the near-train info and speed config for later views. actionCode is updated only
        // when a config is present.
        nearTrainInfo = content.getNearTrainInfo();
        speedPointConfig2 = content.getSpeedPoint();
        if (speedPointConfig2 != null) {
            actionCode = speedPointConfig2.getpActionCode();
        }
        // The default level follows the VIP flag. A selected gold token then overrides the display
        // with the locked top-level bar.
        if (showContentState()) {
            if (getDefaultSpeedLevel() != -1) {
                showVipSpeedPack(getDefaultSpeedLevel());
            }
        } else {
            if (getDefaultSpeedLevel() != -1) {
                showNormalSpeedPack(getDefaultSpeedLevel());
            }
        }
        if (isGoldTokenSelected()) {
            showGoldSpeedPack();
        }
    }

    @Override
    protected void refreshViews() {
        super.refreshViews();
        // Builds the near-train row only after the parent has refreshed with the new response.
        initNearTrainView();
    }

    /**
     * Only when getImproveLimit() is 0. For example, actionCode 1 outside sleep time gives true,
     * while actionCode 2 outside sleep time gives false.
     */
    protected boolean autoAddSpeedPacks() {
        //actionCode为1时只在非睡眠时段提示，为2时只在睡眠时段提示
        return getImproveLimit() == 0
                && (actionCode == 1 && notSleepTime
                || actionCode == 2 && !notSleepTime);
    }

    private View.OnClickListener dialogClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int vId = v.getId();
            if (R.id.btn_01 == vId) {
                // The first button opens the grab home page, and the second applies the config's
                // default speed packs. Other buttons do nothing here.
                TrainNavigator.openRobHome(MergeRobSuccessRateActivity.this);
            } else if (R.id.btn_02 == vId) {
                applyEditedSpeedPacks();
            }
        }
    };

    protected void showAccelerateHelp() {
        // Shows the login tip with its two action buttons, all wired to dialogClickListener.
        Dialog dialog = BaseBusinessUtil.showMultShareDialog(this, "温馨提示", loginTip, "登录/注册12306", "使用加速包，享私人购票", "",
                dialogClickListener, dialogClickListener, dialogClickListener);
        //睡眠时段禁用登录/注册12306按钮
        if (dialog != null && !notSleepTime) {
            TextView btn12306 = (TextView) dialog.findViewById(R.id.btn_01);
            btn12306.setEnabled(false);
            btn12306.setTextColor(ResourcesCompat.getColor(getResources(), R.color.gray_c, null));
        }
    }

    protected void applyEditedSpeedPacks() {
        // Without a speed config nothing is added. Otherwise the default count is added, the
        // accelerate views are redrawn, and the rate is re-queried.
        if (speedPointConfig2 != null) {
            addSpeedPacks(speedPointConfig2.getDefaultCount());
            refreshAccelerateViews();
            loadImprovementRate();
        }
    }

    @Override
    protected boolean checkCloudAccelerateNetwork() {
        // Always false while the keyboard is showing. When auto-add applies, the help dialog
        // replaces the parent's check and the caller is told not to proceed.
        if (!keyBoardShowing) {
            if (autoAddSpeedPacks()) {
                showAccelerateHelp();
                return false;
            } else {
                return super.checkCloudAccelerateNetwork();
            }
        }
        return false;
    }


    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        // Toggling the token also repaints and re-queries through applyGoldTokenState. The
        // analytics event records the state after the toggle.
        if (R.id.gold_token_layout == viewId) {
            toggleGoldToken();
            if (isGoldTokenSelected()) {
                addUmentEventWatch("QPL_qptxy_open");
            } else {
                addUmentEventWatch("QPL_qptxy_close");
            }
        } else if (R.id.vip_guide_help == viewId) {
            //帮助按钮在此不做处理
        } else if (R.id.near_train_title_tv == viewId) {
            showNearTrainDialog();
        } else if (R.id.rob_rate_credit_change == viewId || R.id.rob_rate_credit_change_tag == viewId) {
            // Switching the credit option goes through the presenter's submitRob, only for
            // non-rebooking monitors that pass the network check. It runs the same data
            // preparation as submitMonitor first.
            if (payPresenter != null && !isResignMonitor(monitor) && checkCloudAccelerateNetwork()) {
                prepareRobData();
                payPresenter.setMonitor(monitor);
                payPresenter.setGoldRobAndVipRight(getSelectedGoldRight());
                payPresenter.setSelectedCrossStations(selectedCrossStations);
                payPresenter.submitRob();
            }
        } else if (R.id.rob_rate_stub_simple_speedpack_id == viewId) {
            showFullSpeedPack();
        } else if (R.id.rob_rate_cross_station_title == viewId) {
            showCrossStationWarning();
        }
        // The parent handler runs after every branch, including the ones handled here.
        super.onClick(v);
    }

    private void showCrossStationWarning() {
        // Uses the parent's acrossStationModel for the dialog text. Confirming selects every
        // station and re-queries the rate.
        BaseBusinessUtil.showWaringDialog(this, acrossStationModel.getDialogTitle(),
                acrossStationModel.getDialogContent(), acrossStationModel.getDialogBtnTxt(),
                "main_color", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        resetCrossStationSelection();
                    }
                });
    }

    private void resetCrossStationSelection() {
        selectedCrossStations.clear();
        selectedCrossStations.addAll(allCrossStations);
        // Selecting all stations makes isAllCrossStationSelected true, which canSubmit requires.
        crossStationAdapter.notifyDataSetChanged();
        loadImprovementRate();
    }

    private void showFullSpeedPack() {
        // Swaps the collapsed summary for the full seek bar. No level or price is recomputed.
        AppViewUtil.setVisibility(this, R.id.rob_rate_stub_simple_speedpack_id, View.GONE);
        AppViewUtil.setVisibility(this, R.id.rob_rate_stub_speedpack_id, View.VISIBLE);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        super.onItemClick(parent, view, position, id);
        if (parent.getId() == R.id.rob_rate_cross_station_list_view) {
            // position indexes allCrossStations, the same list the adapter shows, and the adapter
            // toggles that station in selectedCrossStations.
            crossStationAdapter.toggleCrossStation(allCrossStations.get(position));
        }
        // Runs for clicks from any list, after the parent's handling, so both the button and the
        // rate reflect the new selection.
        updateImproveButton(canSubmit());
        loadImprovementRate();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A successful result clears actionCode, so autoAddSpeedPacks turns false and onSubmit is
        // no longer diverted into the help dialog. Any other result adds the default speed packs
        // instead.
        if (requestCode == 4118) {
            if (resultCode == Activity.RESULT_OK) {
                actionCode = 0;
                onSubmit();
            } else {
                applyEditedSpeedPacks();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Set when the pay flow left for the browser or the WeChat SDK. The presenter is told once
        // on the next resume, then the flag is cleared.
        if (waitingForReturn) {
            waitingForReturn = false;
            if (payPresenter != null) {
                payPresenter.onResume();
            }
        }
    }

    @Override
    public boolean onKeyBack(int keyCode, KeyEvent event) {
        boolean isShow = false;
        // Consumes back only while the pay popup is showing, letting the popup step back.
        // Otherwise it returns false.
        if (payPopupView != null && payPopupView.isShow()) {
            payPopupView.goBack();
            isShow = true;
        }
        return isShow;
    }

    @Override
    protected String zxGeneratePageId() {
        return "10320669268";
    }

    @Override
    protected String tyGeneratePageId() {
        return "10320669298";
    }

    private int[] getSpeedLevels() {
        // Uses the server range when it has more than one edge, otherwise the constant table.
        // calcSpeedRange must not return null, because its length is read directly.
        int[] speedRange = null;
        if (goldRobAndVipRight != null) {
            speedRange = goldRobAndVipRight.calcSpeedRange();
            if (speedRange.length > 1) {
                return speedRange;
            }
        }
        return ZTConstant.SPEED_PACK_COUNT_IN_LEVEL_INT;
    }

    private int findSpeedLevelIndex(int count) {
        int[] speedRange = getSpeedLevels();
        if (speedRange != null) {
            // Scans from the highest edge down and returns the first index whose edge is at or
            // below count. With edges {1, 5, 10, 20}, a count of 12 gives 2, 25 gives 3, and 0
            // gives -1.
            for (int i = speedRange.length - 1; i > -1; i--) {
                int curEdge = speedRange[i];
                if (count >= curEdge) {
                    return i;
                }
            }
        }
        return -1;
    }

    @Override
    protected boolean canSubmit() {
        // Starts from the parent's rule plus a full cross-station selection. An empty station list
        // counts as fully selected.
        boolean _canSubmit = super.canSubmit() && isAllCrossStationSelected();
        if (_canSubmit && vipGoldLayout != null) {
            // A visible gold-token row must also be selected.
            if (vipGoldLayout.findViewById(R.id.gold_token_layout).getVisibility() == View.VISIBLE) {
                _canSubmit = _canSubmit && isGoldTokenSelected();
            }
        }
        if (nearTrainSwitch != null) {
            // When the near-train switch exists, submission additionally requires it to be
            // checked. This is equivalent to _canSubmit && nearTrainSwitch.isChecked().
            _canSubmit = !_canSubmit || !nearTrainSwitch.isChecked() ? false : true;
        }
        return _canSubmit;
    }

    protected boolean isAllCrossStationSelected() {
        return allCrossStations.size() == selectedCrossStations.size();
    }

    /**
     * The popup exists only for pay version B. waitingForReturn marks a hand-off to an external
     * page so that onResume notifies the presenter.
     */
    private MergeRobPayPopupView payPopupView;
    private boolean waitingForReturn;

    private void initPayViews() {
        // The credit row stays hidden until the presenter supplies text through setCreditText.
        AppViewUtil.setVisibility(this, R.id.rob_rate_credit_layout, View.GONE);
        // Only version B wires the popup's listeners and initialises the presenter. Other versions
        // pay through openNormalPay.
        if (isPayVersionB()) {
            createPayPresenter();
            payPopupView = (MergeRobPayPopupView) findViewById(R.id.rob_rate_pay_popup);
            payPopupView.payView.setCreditPayListener(creditPayListener);
            payPopupView.payView.setMergeRobPayListener(mergeRobPayListener);
            payPresenter.init();
        }
    }

    private void createPayPresenter() {
        // The presenter receives the monitor as it is now, so openPresenterPay and the
        // credit-change click set it again before use.
        payPresenter = new MergeRobPayPresenterImpl(this, monitor, null, new MergeRobPayViewImpl());
    }

    private boolean isPayVersionB() {
        // Case-insensitive, so both "b" and "B" select the presenter flow.
        return "B".equalsIgnoreCase(ZTABHelper.getMergeRobPayVersion());
    }

    private MergeRobPayPresenter payPresenter;

    /**
     * Both listeners forward popup selections to the presenter and ignore them while no presenter
     * exists.
     */
    private MergeRobPayView.CreditPayListener creditPayListener = new MergeRobPayView.CreditPayListener() {
        @Override
        public void onCreditPaySelected(MergeRobCreditPay mergeRobCreditPay) {
            if (payPresenter != null) {
                payPresenter.onCreditPaySelected(mergeRobCreditPay);
            }
        }
    };

    private MergeRobPayView.MergeRobPayListener mergeRobPayListener = new MergeRobPayView.MergeRobPayListener() {
        @Override
        public void onPayItemSelected(MergeRobPayItem item) {
            if (payPresenter != null) {
                payPresenter.onPayItemSelected(item);
            }
        }
    };

    private void showMergeRobPay(MergeRobPayResponse response) {
        if (payPopupView != null) {
            payPopupView.payView.setMergeRobPayResponse(response);
            // Each show starts the popup at pay level 0, whatever level was used last.
            payPopupView.payView.setPayLevel(0);
            payPopupView.show();
        }
    }

    /**
     * View half of the pay contract. Presenter calls land here and are mapped onto the activity's
     * views, dialogs and navigation.
     */
    private class MergeRobPayViewImpl implements MergeRobPayViewContract {
        MergeRobPayPresenter presenter;

        @Override
        public void showPayResponse(MergeRobPayResponse response) {
            showMergeRobPay(response);
        }

        @Override
        public void setPayLevel(int payLevel) {
            if (payPopupView != null) {
                payPopupView.payView.setPayLevel(payLevel);
            }
        }

        public void bindPresenter(BasePresenter presenter) {
            // Presenters of other types are ignored, and the previous reference is kept.
            if (presenter instanceof MergeRobPayPresenter) {
                this.presenter = (MergeRobPayPresenter) presenter;
            }
        }

        @Override
        public void showLoadingDialog(String message) {
            showProgressDialog(message);
        }

        @Override
        public void dismissDialog() {
            dissmissDialog();
        }

        @Override
        public void setCreditText(CharSequence creditText) {
            // Non-empty text shows the credit layout and fills its text in one chained call. Empty
            // text hides the layout.
            if (!TextUtils.isEmpty(creditText)) {
                AppViewUtil.setText(AppViewUtil.setVisibility(MergeRobSuccessRateActivity.this, R.id.rob_rate_credit_layout, View.VISIBLE),
                        R.id.rob_rate_credit_text, creditText);
            } else {
                AppViewUtil.setVisibility(MergeRobSuccessRateActivity.this, R.id.rob_rate_credit_layout, View.GONE);
            }
        }

        @Override
        public void setCreditChangeVisible(boolean visible) {
            // The change buttons get the activity as click listener only while visible, so hidden
            // buttons do not react.
            AppViewUtil.setVisibility(MergeRobSuccessRateActivity.this, R.id.rob_rate_credit_change, visible ? View.VISIBLE : View.GONE);
            AppViewUtil.setVisibility(MergeRobSuccessRateActivity.this, R.id.rob_rate_credit_change_tag, visible ? View.VISIBLE : View.GONE);
            AppViewUtil.setClickListener(MergeRobSuccessRateActivity.this, R.id.rob_rate_credit_change, visible ? MergeRobSuccessRateActivity.this : null);
            AppViewUtil.setClickListener(MergeRobSuccessRateActivity.this, R.id.rob_rate_credit_change_tag, visible ? MergeRobSuccessRateActivity.this : null);
        }

        @Override
        public void setSubmitText(CharSequence submitText) {
            // Empty text leaves the current submit label untouched.
            if (!TextUtils.isEmpty(submitText)) {
                AppViewUtil.setText(MergeRobSuccessRateActivity.this, R.id.rob_rate_submit, submitText);
            }
        }

        @Override
        public void openPayPage(BriefOrderPay briefOrderPay) {
            Intent detailIntent = TrainNavigator.orderDetailIntent(context, briefOrderPay.getOrderNumber());
            // Only the order detail is given as a finish action; the list action is null, unlike
            // createOrder's flow.
            BaseActivityHelper.switchToZTPayIntent(context, briefOrderPay, null, new FinishActivityIntentAction(detailIntent));
        }

        @Override
        public void finishAndOpenOrder(BriefOrderPay briefOrderPay) {
            // Closes this screen before opening the order detail.
            MergeRobSuccessRateActivity.this.finish();
            startActivity(TrainNavigator.orderDetailIntent(MergeRobSuccessRateActivity.this, briefOrderPay.getOrderNumber()));
        }

        @Override
        public void showCreditPayGuide(CreditPayGuide creditPayGuide) {

        }

        @Override
        public void showToastMessage(CharSequence toast) {
            if (!TextUtils.isEmpty(toast)) {
                ToastView.showToast(toast.toString(), MergeRobSuccessRateActivity.this);
            }
        }

        @Override
        public void submitNormalPay() {
            openNormalPay();
        }

        @Override
        public void openWeChatWebview(String url) {
            // Sends an OpenWebview request through the WeChat SDK registered with Config.APP_ID,
            // then marks the screen as waiting for the user to return.
            OpenWebview.Req request = new OpenWebview.Req();
            WXAPIFactory.createWXAPI(context, Config.APP_ID).sendReq(request);
            waitingForReturn = true;
        }

        @Override
        public void openUrlInBrowser(String url) {
            Uri uri = Uri.parse(url);
            // Opens the URL with a standard ACTION_VIEW intent and marks the screen as waiting for
            // the user to return.
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
            waitingForReturn = true;
        }

        @Override
        public void setPresenter(Object presenter) {
            // Casts the untyped presenter to BasePresenter, and bindPresenter keeps it only if it
            // is a MergeRobPayPresenter.
            bindPresenter((BasePresenter) presenter);
        }

        @Override
        public void updatePayItems(List<MergeRobPayItem> data, boolean show) {

        }

        @Override
        public void onPayPanelShown() {

        }

        @Override
        public void onPayPanelHidden() {

        }
    }
}
