/*
 * Shows an estimated success rate for a ticket-grab order and lets the user pick recommended
 * trains, seat types and add-on service products to raise it. onCreate reads the intent and
 * passengers through subclass hooks, builds the adapters, then requests recommendations. The
 * response fills trainList, seatNames, packageModel and tipText, after which the views refresh and
 * a second request fetches the current and maximum rate. Each selection change, or the one-tap
 * button, asks for the rate again and animates the shown number from its previous target.
 * Selections live in snapshot lists shared with the adapters, and submission is left to
 * subclasses.
 */
package com.zt.train.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zt.base.ZTBaseActivity;
import com.zt.base.business.TZError;
import com.zt.base.business.ZTCallbackBase;
import com.zt.base.config.ZTConfig;
import com.zt.base.helper.BaseActivityHelper;
import com.zt.base.model.PassengerModel;
import com.zt.base.model.ServicePackageModel;
import com.zt.base.model.TrainAppendProduct;
import com.zt.base.model.train6.Order;
import com.zt.base.model.train6.Ticket;
import com.zt.base.model.train6.TrainQuery;
import com.zt.base.uc.SwitchButton;
import com.zt.base.utils.AppUtil;
import com.zt.base.utils.AppViewUtil;
import com.zt.base.utils.StringUtil;
import com.zt.base.utils.ThemeUtil;
import com.zt.base.widget.StateLayout;
import com.zt.train.R;
import com.zt.train.adapter.SeatAdapter;
import com.zt.train.adapter.TrainAdapter;
import com.zt.train.helper.TrainNavigator;
import com.zt.train6.service.MonitorService;
import com.zt.train6.model.RecommendTrain;
import com.zt.train6.model.RecommendTrainInfoResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Subclasses supply the order, tickets, query and passengers and may override the hooks below;
 * onClick routes this screen's buttons and then still calls the base activity's handler.
 */
public abstract class RobSuccessRateActivity extends ZTBaseActivity implements AdapterView.OnItemClickListener {

    /**
     * Seat name for standing/no-seat tickets; it is the one seat that may stay unselected while
     * the seat selection still counts as complete.
     */
    private final String noSeatLabel;
    /**
     * Passed to String.format with maxRate, so it must hold a placeholder that accepts a double.
     */
    public final String rateTipFormat;
    /**
     * Read from config with false as the default; refreshViews hides the improvement section and
     * its tip unless this is true.
     */
    public final boolean showRateImprovement;

    protected final List<RecommendTrain> trainList;

    /**
     * Trains the user has selected; the same list instance is handed to TrainAdapter, which
     * toggles entries in it.
     */
    protected final List<RecommendTrain> trainSnapshot;
    private final List<String> seatNames;
    /**
     * Selected seat names, shared with SeatAdapter in the same way as trainSnapshot.
     */
    protected final List<String> seatSnapshot;
    private TrainAdapter trainAdapter;
    private SeatAdapter seatAdapter;
    /**
     * Taken from the recommendation response and may be null, which keeps the product section
     * hidden.
     */
    protected ServicePackageModel packageModel;

    private LinearLayout productContainer;
    private LayoutInflater inflater;
    private String tipText;

    private ImproveRateCounter improveCounter;
    /**
     * Latest rate from the service; the next animation runs toward it.
     */
    protected double currentRate;

    /**
     * Products whose switch is on; changed only by the switch listeners in addProductViews, which
     * keep it free of duplicates by equals.
     */
    protected ArrayList<TrainAppendProduct> selectedProducts;

    /**
     * Counts the rate text from startRate to endRate in a straight line, ticking every 20 ms over
     * a duration picked from the size of the change.
     */
    public static class ImproveRateCounter extends CountDownTimer {
        private static final long TICK_MS = 20;
        public final double startRate;
        public final double endRate;
        private TextView textView;
        private StringBuilder textBuilder = new StringBuilder();

        public ImproveRateCounter(double startRate, double endRate, TextView textView) {
            super(calcDuration(startRate, endRate), TICK_MS);
            this.startRate = startRate;
            this.endRate = endRate;
            this.textView = textView;
        }

        private static long calcDuration(double startRate, double endRate) {
            long duration;
            // The gap is scaled by the tick length and bucketed: a gap of 5 gives 100 and 250 ms,
            // 12.5 gives 250 and 500 ms, and 60 gives 1200 and the 1000 ms cap.
            double diff = Math.abs(startRate - endRate) * TICK_MS;
            if (diff < 200)
                duration = 250;
            else if (diff < 500)
                duration = 500;
            else if (diff < 1000)
                duration = 800;
            else
                duration = 1000;
            return duration;
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // The duration is not stored, so it is recomputed here; the offset shrinks as time
            // runs out, e.g. 0 to 12.5 over 500 ms with 250 ms left gives an offset of 6.25 and
            // shows 6.2.
            long duration = calcDuration(startRate, endRate);
            double offset = (endRate - startRate) / duration * millisUntilFinished;
            double newRate = endRate - offset;
            textView.setText(formatRate(newRate));
        }

        @Override
        public void onFinish() {
            textView.setText(formatRate(endRate));
        }

        /**
         * Cuts to one decimal instead of rounding, e.g. 12.38 becomes 123.8, floors to 123 and
         * shows 12.3; one StringBuilder is cleared and reused on every tick.
         */
        private CharSequence formatRate(double rate) {
            double newRate = rate;
            // 截取小数
            newRate *= 10;
            newRate = Math.floor(newRate);
            newRate /= 10;

            textBuilder.setLength(0);
            return textBuilder.append(newRate);
        }
    }

    {
        // The instance initializer runs before any constructor body, so these final fields and
        // lists exist before onCreate uses them.
        noSeatLabel = "无座";
        rateTipFormat = ZTConfig.getString("rob_success_rate_tip",
                "完成以下任务可提升至%.1f%%");
        showRateImprovement = ZTConfig.getBoolean("show_rob_success_rate", false);
        trainList = new ArrayList<>(5);
        trainSnapshot = new ArrayList<>(5);
        seatNames = new ArrayList<>(4);
        seatSnapshot = new ArrayList<>(4);
        selectedProducts = new ArrayList<>();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rob_success_rate);
        setStatusBarColor(ThemeUtil.getAttrsColor(context, R.attr.ty_night_blue_zx_blue), 0);
        // handleIntent runs first so subclasses can read extras before loading passengers; the
        // adapters and product container must exist before loadRecommendTrains, because its
        // callback uses them.
        handleIntent(getIntent());

        loadPassengers();

        initViews();
        initListAdapters();
        loadRecommendTrains();
    }

    protected void initViews() {
        ((TextView) findViewById(R.id.rob_rate_title)).setText("成功率预估");
        // The activity itself is the click listener; onClick below tells the buttons apart by id.
        AppViewUtil.setClickListener(this, R.id.rob_rate_back, this);
        AppViewUtil.setClickListener(this, R.id.rob_rate_right_title, this);
    }

    protected void handleIntent(Intent intent) {
    }

    protected void initListAdapters() {
        AppViewUtil.setClickListener(this, R.id.rob_rate_submit, this);
        AppViewUtil.setClickListener(this, R.id.rob_rate_improvement_button, this);
        // A tap on the error state reloads the recommendations.
        AppViewUtil.setClickListener(this, R.id.state_error, this);

        // The adapters get the same list instances, so changing the lists and calling
        // notifyDataSetChanged is enough to redraw them.
        trainAdapter = new TrainAdapter(this, trainList, trainSnapshot);
        seatAdapter = new SeatAdapter(this, seatNames, seatSnapshot);

        ListView trainsListView = findViewById(R.id.rob_rate_trains_list_view);
        trainsListView.setAdapter(trainAdapter);
        trainsListView.setOnItemClickListener(this);

        GridView seatsGridView = findViewById(R.id.rob_rate_seats_grid_view);
        seatsGridView.setOnItemClickListener(this);
        seatsGridView.setAdapter(seatAdapter);

        productContainer = findViewById(R.id.rob_rate_product);
        inflater = LayoutInflater.from(context);
    }

    protected void refreshViews() {

        // Each section title is hidden when its list is empty.
        int trainsTitleVisibility = trainList.isEmpty() ? View.GONE : View.VISIBLE;
        int seatsTitleVisibility = seatNames.isEmpty() ? View.GONE : View.VISIBLE;
        int productVisibility = View.GONE;
        // 默认不显示
        if (packageModel != null && packageModel.getTrainAppendProductList().size() > 0) {
            productVisibility = View.VISIBLE;
        }

        AppViewUtil.setVisibility(this, R.id.rob_rate_trains_title, trainsTitleVisibility);
        AppViewUtil.setVisibility(this, R.id.rob_rate_seats_title, seatsTitleVisibility);
        productContainer.setVisibility(productVisibility);
        // Product rows are built only when the container is being shown.
        if (productVisibility == View.VISIBLE) {
            addProductViews();
        }

        // The improvement tip needs at least one train or seat to choose from and the config flag
        // to be on.
        boolean showImproveHint = trainsTitleVisibility != View.GONE
                || seatsTitleVisibility != View.GONE;
        showImproveHint = showImproveHint && showRateImprovement;

        AppViewUtil.setVisibility(this, R.id.rob_rate_improvement_tip_layout, showImproveHint ? View.VISIBLE : View.GONE);

        if (showRateImprovement) {
            AppViewUtil.setVisibility(this, R.id.rob_rate_improvement_layout, View.VISIBLE);
        } else {
            AppViewUtil.setVisibility(this, R.id.rob_rate_improvement_layout, View.GONE);

        }
        GridView seatsGridView = findViewById(R.id.rob_rate_seats_grid_view);
        // A single seat gets one full-width column; any other count uses two.
        if (seatsGridView != null)
            seatsGridView.setNumColumns(seatNames.size() == 1 ? 1 : 2);

        trainAdapter.notifyDataSetChanged();
        seatAdapter.notifyDataSetChanged();

        // tipText from the response is rendered as HTML when present.
        if (TextUtils.isEmpty(tipText))
            AppViewUtil.setVisibility(this, R.id.rob_rate_tip, View.GONE);
        else {
            AppViewUtil.setVisibility(this, R.id.rob_rate_tip, View.VISIBLE);
            AppViewUtil.setText(this, R.id.rob_rate_tip, Html.fromHtml(tipText));
        }
    }

    /**
     * Inflates one row per product and binds icon, titles, price, tag and an optional info button,
     * plus a switch that keeps selectedProducts in step with it.
     */
    private void addProductViews() {
        ArrayList<TrainAppendProduct> data = packageModel.getTrainAppendProductList();
        if (data == null || data.isEmpty()) {
            return;
        }
        for (int i = 0; i < data.size(); i++) {

            View view = inflater.inflate(R.layout.item_success_rate_product, null);
            ImageView imgIcon = view.findViewById(R.id.imgIcon);
            TextView txtName = view.findViewById(R.id.txt_service_name);
            TextView productTitle = view.findViewById(R.id.rob_rate_product_title);
            ImageView imgInfo = view.findViewById(R.id.img_desc);
            TextView txtPrice = view.findViewById(R.id.txt_service_price);
            TextView txtDesc = view.findViewById(R.id.txt_desc);
            TextView txtTag = view.findViewById(R.id.txtTag);
            SwitchButton sbtnAppend = view.findViewById(R.id.sbtnAppend);

            final TrainAppendProduct product = data.get(i);
            String extendInfo = product.getExtendInfo();
            // ExtendInfo is parsed as JSON and only its Title is used; malformed JSON is logged
            // and the row is still shown, just without that title.
            try {
                if (StringUtil.strIsNotEmpty(extendInfo)) {
                    JSONObject extendInfoJsonObj = new JSONObject(extendInfo);
                    productTitle.setText(extendInfoJsonObj.optString("Title"));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            AppViewUtil.displayImage(imgIcon, product.getAppendIcon());
            txtName.setText(product.getAppendTitle());
            txtPrice.setText(product.getAppendRightTitle());
            txtDesc.setText(product.getAppendSubTitle());

            String tag = product.getAppendTag();
            if (StringUtil.strIsNotEmpty(tag)) {
                txtTag.setText(tag);
                txtTag.setVisibility(View.VISIBLE);
            } else {
                txtTag.setVisibility(View.GONE);
            }

            if (StringUtil.strIsNotEmpty(product.getAppendInfoUrl())) {
                imgInfo.setVisibility(View.VISIBLE);
                imgInfo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        //添加交互事件
                        TrainNavigator.openWebPage(context, product.getAppendInfoTitle(), product.getAppendInfoUrl());
                    }
                });
            } else {
                imgInfo.setVisibility(View.GONE);
            }

            sbtnAppend.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    int selectIndex = -1;//匹配出的索引
                    // A linear scan finds a matching entry so that a repeated check adds no
                    // duplicate and an uncheck removes the right one.
                    for (int j = 0; j < selectedProducts.size(); j++) {
                        TrainAppendProduct temp = selectedProducts.get(j);
                        if (temp.equals(product)) {
                            selectIndex = j;
                        }
                    }
                    if (isChecked) {
                        if (selectIndex == -1) {
                            selectedProducts.add(product);
                        }
                    } else {
                        if (selectIndex > -1) {//如果已经选择
                            selectedProducts.remove(selectIndex);
                        }
                    }
                }
            });
            // The initial state is set after the listener is attached, so a product that is on by
            // default enters selectedProducts through the listener.
            sbtnAppend.setChecked(product.isIsDefault());

            productContainer.addView(view);
        }
    }

    /**
     * true deselects all trains and seats, false selects all of them, and both adapters redraw.
     */
    protected void refresh(boolean clearSnapshot) {
        resetSelection(clearSnapshot);
        trainAdapter.notifyDataSetChanged();
        seatAdapter.notifyDataSetChanged();
    }

    protected boolean canSubmit() {
        return isTrainSelectionComplete() && isSeatSelectionValid();
    }

    protected boolean isTrainSelectionComplete() {
        // Compares sizes only: 3 trains with 3 selected entries count as complete, and two empty
        // lists also count as complete.
        return trainList.size() == trainSnapshot.size();
    }

    /**
     * Valid when all seats are selected, or all but one where the missing one is the no-seat
     * label. With seats A, B and no-seat, a selection of A and B is valid; a selection of A and
     * no-seat is not. With no seats and nothing selected the else branch gives 0 == 0, which is
     * true.
     */
    protected boolean isSeatSelectionValid() {
        int totalSeatCount = seatNames.size();
        int selectedSeatCount = seatSnapshot.size();

        boolean seatSelectionValid;
        if (totalSeatCount - 1 == selectedSeatCount) {
            seatSelectionValid = !seatSnapshot.contains(noSeatLabel)
                    && seatNames.contains(noSeatLabel);
        } else {
            seatSelectionValid = totalSeatCount == selectedSeatCount;
        }
        return seatSelectionValid;
    }

    /**
     * When everything is already selected the button offers one-tap undo, otherwise one-tap
     * improve.
     */
    protected void updateImproveButton(boolean canSubmit) {
        if (canSubmit)
            AppViewUtil.setText(this, R.id.rob_rate_improvement_button, "一键撤消");
        else
            AppViewUtil.setText(this, R.id.rob_rate_improvement_button, "一键提升");
    }

    /**
     * Called by the one-tap button: clearing deselects everything, otherwise the snapshots are
     * refilled to select all.
     */
    protected void resetSelection(boolean clearSnapshot) {
        if (clearSnapshot) {
            trainSnapshot.clear();
            seatSnapshot.clear();
        } else {
            snapshotTrains();
            snapshotSeats();
        }
    }

    protected void snapshotTrains() {
        trainSnapshot.clear();
        trainSnapshot.addAll(trainList);
    }

    protected void snapshotSeats() {
        // The no-seat label stays selected only if it was selected before, e.g. seats A, B,
        // no-seat with only A selected becomes A and B.
        boolean allSeatsEqual = seatSnapshot.contains(noSeatLabel);
        seatSnapshot.clear();
        seatSnapshot.addAll(seatNames);
        if (!allSeatsEqual)
            seatSnapshot.remove(noSeatLabel);
    }

    /**
     * The first run counts up from 0; later runs cancel the running timer and start from the
     * previous target, not the value on screen, reusing its TextView.
     */
    protected void startRateAnimation() {
        if (improveCounter == null) {
            TextView textView = findViewById(R.id.rob_rate_improvement_num);
            improveCounter = new ImproveRateCounter(0, currentRate, textView);
        } else {
            improveCounter.cancel();
            improveCounter = new ImproveRateCounter(improveCounter.endRate, currentRate, improveCounter.textView);
        }
        improveCounter.start();
    }

    private void loadRecommendTrains() {
        showLoadingState();
        // The request uses the order, tickets, query and passengers supplied by the subclass, with
        // the loading view shown until it answers.
        MonitorService.getInstance().getRecommendTrainInfo(getOrder(), getTickets(), getTrainQuery(), getPassengers(),
                new ZTCallbackBase() {
                    @Override
                    public void onSuccess(Object t) {
                        handleRecommendResponse((RecommendTrainInfoResponse) t);
                    }

                    @Override
                    public void onError(TZError e) {
                        // On failure the error view is shown, and tapping it reloads.
                        super.onError(e);
                        showErrorState();
                    }

                    public void handleRecommendResponse(RecommendTrainInfoResponse t) {
                        // A null response is handled like an error. applyResponse must run before
                        // refreshViews so the views show the new lists, and content is shown
                        // before the rate request is sent.
                        if (t != null) {
                            applyResponse(t);
                            refreshViews();
                            updateImproveButton(canSubmit());

                            showContentState();
                            loadImprovementRate();
                            onRecommendLoaded();
                        } else {
                            showErrorState();
                        }
                    }
                });
    }

    protected void onRecommendLoaded() {

    }

    /**
     * Each list is replaced only when the response carries one, and replacing it clears that
     * selection; packageModel and tipText are overwritten even when null.
     */
    protected void applyResponse(RecommendTrainInfoResponse t) {
        List<RecommendTrain> trainInfos = t.getTrainInfos();
        if (trainInfos != null) {
            trainList.clear();
            trainList.addAll(trainInfos);
            trainSnapshot.clear();
        }

        // This local shadows the field, hence the this. prefix below.
        List<String> seatNames = t.getSeatNames();
        if (seatNames != null) {
            this.seatNames.clear();
            this.seatNames.addAll(seatNames);
            seatSnapshot.clear();
        }
        packageModel = t.getPackageProduct();

        tipText = t.getTips();
    }

    private void showLoadingState() {
        AppViewUtil.setVisibility(this, R.id.rob_rate_sub_title_layout, View.GONE);

        StateLayout stateLayout = findViewById(R.id.rob_rate_state_layout);
        stateLayout.showLoadingView();
    }

    private void showContentState() {
        AppViewUtil.setVisibility(this, R.id.rob_rate_sub_title_layout, View.VISIBLE);

        StateLayout stateLayout = findViewById(R.id.rob_rate_state_layout);
        stateLayout.showContentView();
    }

    private void showErrorState() {
        AppViewUtil.setVisibility(this, R.id.rob_rate_sub_title_layout, View.GONE);

        StateLayout stateLayout = findViewById(R.id.rob_rate_state_layout);
        // Clicks on the error view reach onClick, where the state_error id triggers a reload.
        stateLayout.getErrorView().setOnClickListener(this);
        stateLayout.showErrorView();
    }

    /**
     * Only counts are sent: all trains and seats and how many of each are selected, plus the limit
     * and no-seat mode from the subclass hooks. Errors are ignored, so the last rate stays on
     * screen.
     */
    protected void loadImprovementRate() {
        MonitorService.getInstance().getSuccessRate(getTrainQuery(),
                trainList.size(), trainSnapshot.size(),
                seatNames.size(), seatSnapshot.size(),
                getImproveLimit(), isNoSeatMode(),
                new ZTCallbackBase() {
                    @Override
                    public void onSuccess(Object t) {
                        handleRateResponse((JSONObject) t);
                    }

                    @Override
                    public void onError(TZError error) {
                    }

                    public void handleRateResponse(JSONObject t) {
                        super.onSuccess(t);

                        // optDouble returns NaN when a key is missing, and that value would be
                        // passed on to the text and the animation.
                        currentRate = t.optDouble("currRate");
                        double maxRate = t.optDouble("maxRate");

                        // maxRate fills the tip with one decimal, e.g. 85 shows as 85.0%.
                        AppViewUtil.setText(RobSuccessRateActivity.this, R.id.rob_rate_improvement_tip_msg,
                                String.format(rateTipFormat, maxRate));
                        startRateAnimation();
                    }
                });
    }

    protected abstract void loadPassengers();

    protected abstract List<PassengerModel> getPassengers();

    protected abstract TrainQuery getTrainQuery();

    protected abstract Order getOrder();

    protected abstract List<Ticket> getTickets();

    /**
     * Default limit sent with the rate request; subclasses may override it.
     */
    protected int getImproveLimit() {
        return 0;
    }

    protected boolean isNoSeatMode() {
        return false;
    }

    protected void onSubmit() {
    }

    /**
     * Opens the rate explanation page, choosing the document variant by the kind of app.
     */
    protected void openRateExplanation() {
        BaseActivityHelper.ShowBrowseActivity(this, "成功率说明",
                AppUtil.isZXApp() ? "https://docs.rates.example/document/qpsuccess.html?type=zxcgl"
                        : "https://docs.rates.example/document/qpsuccess.html?type=tycgl");
    }

    @Override
    public void onClick(View v) {

        // Routes by view id; super.onClick runs after every branch.
        int id = v.getId();
        if (id == R.id.rob_rate_back) {
            finish();
        } else if (id == R.id.state_error) {
            loadRecommendTrains();
        } else if (id == R.id.rob_rate_improvement_button) {
            // If everything is selected this clears the selection, otherwise it selects all; the
            // label is then worked out from the new state and the rate is fetched again.
            refresh(canSubmit());
            updateImproveButton(canSubmit());
            loadImprovementRate();
        } else if (id == R.id.rob_rate_submit) {
            onSubmit();
        } else if (id == R.id.rob_rate_right_title) {
            openRateExplanation();
        }
        super.onClick(v);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        int parentId = parent.getId();
        if (parentId == R.id.rob_rate_trains_list_view) {
            addUmentEventWatch("QP_success_train");
            // Toggles the tapped train in trainSnapshot through the adapter; the seat branch does
            // the same for seats.
            trainAdapter.toggleTrain(trainList.get(position));
        } else if (parentId == R.id.rob_rate_seats_grid_view) {
            addUmentEventWatch("QP_success_seat");
            seatAdapter.toggleSeat(seatNames.get(position));
        }
        // Every tap updates the button label and asks the service for the new rate.
        updateImproveButton(canSubmit());
        loadImprovementRate();
    }
}
