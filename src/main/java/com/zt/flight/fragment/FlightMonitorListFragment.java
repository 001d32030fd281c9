/*
 * Lists the user's flight-monitoring tasks in a pull-to-refresh RecyclerView, with an empty state,
 * a flipper of strategy tips read from config, and optional recommendation and Q&A rows. Loading
 * is throttled: onResume (only inside FlightMonitorListActivity), setUserVisibleHint and setResume
 * all go through checkRefresh. checkRefresh reloads only when refreshInterval has passed since
 * lastRefreshTime, or when a date-change event has set needRefresh. A reload either starts the
 * pull-to-refresh animation, whose handler calls presenter.loadList(true), or calls
 * loadList(false) directly. The presenter answers through onListLoaded or onRefreshFailed; deletes
 * go through confirmation dialogs to presenter.deleteMonitor and end in an automatic refresh.
 */
package com.zt.flight.fragment;

import android.content.Context;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.zt.base.BaseFragment;
import com.zt.base.config.ZTConfig;
import com.zt.base.helper.BaseActivityHelper;
import com.zt.base.helper.FeedbackManager;
import com.zt.base.interfaces.OnMonitorHeadListener;
import com.zt.base.interfaces.OnResume;
import com.zt.base.model.FlightMonitorRecommend;
import com.zt.base.model.flight.FlightMonitor;
import com.zt.base.refresh.ultraptr.PtrZTFrameLayout;
import com.zt.base.uc.OnSelectDialogListener;
import com.zt.base.utils.AppUtil;
import com.zt.base.utils.AppViewUtil;
import com.zt.base.utils.BaseBusinessUtil;
import com.zt.base.utils.StringUtil;
import com.zt.base.utils.ThemeUtil;
import com.zt.flight.R;
import com.zt.flight.activity.FlightMonitorListActivity;
import com.zt.flight.adapter.item.FlightGrabListItem;
import com.zt.flight.adapter.common.MonitorItemListener;
import com.zt.flight.adapter.FlightMonitorAdapter;
import com.zt.flight.helper.FlightNavigator;
import com.zt.flight.helper.CouponUtil;
import com.zt.flight.helper.FlightMonitorManager;
import com.zt.flight.mvp.contract.FlightMonitorListContract;
import com.zt.flight.model.FlightGrabQA;
import com.zt.flight.model.FlightMonitorListRecommend;
import com.zt.flight.model.FlightMonitorListResponse;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrHandler;

import org.json.JSONArray;
import org.simple.eventbus.Subcriber;

/**
 * @className：com.zt.flight.fragment.FlightMonitorListFragment
 * @description：机票监控列表Fragment
 */
public class FlightMonitorListFragment extends BaseFragment implements View.OnClickListener, OnMonitorHeadListener, OnResume, FlightMonitorListContract.ListView {

    private View contentView;
    private PtrZTFrameLayout refreshLayout;
    private RecyclerView recyclerView;
    private FlightMonitorAdapter adapter;

    /**
     * Injected through setPresenter. onResume checks it for null, but refreshIfStale and
     * ptrHandler call it directly, so it must be set before any refresh can run.
     */
    private FlightMonitorListContract.Presenter presenter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.fragment_flight_monitor_list, container, false);
        initViews(contentView);
        initStrategy(contentView);
        return contentView;
    }

    @Override
    public void onResume() {
        // The presenter is told first; the refresh check runs here only when the host is
        // FlightMonitorListActivity, and other hosts rely on setUserVisibleHint or setResume.
        super.onResume();
        if (presenter != null) {
            presenter.onResume();
        }
        if ( activity instanceof FlightMonitorListActivity)
        {
            refreshData();
        }
    }

    /**
     * Set by the date-change event and cleared by the next checkRefresh that runs, forcing one
     * reload even inside the interval.
     */
    private boolean needRefresh = false;
    /**
     * Starting at 0 makes the first check pass, because the current time minus 0 exceeds any
     * realistic interval.
     */
    private long lastRefreshTime = 0L;
    /**
     * Read once, when the fragment is constructed, from config, with a default of 60,000 ms. With
     * that default, a check 30 s after the last reload does nothing, and one 61 s after it
     * reloads.
     */
    private long refreshInterval = ZTConfig.getLong("flight_get_monitor_time_interval",60*1000L);
    @Override
    public void setResume() {
        if (getView() != null) {
            refreshData();
        }
    }

    private void initViews(View contentView) {
        refreshLayout = (PtrZTFrameLayout) AppViewUtil.findViewById(contentView, R.id.flight_monitor_ptr_layout);
        recyclerView = (RecyclerView) AppViewUtil.findViewById(contentView, R.id.flight_monitor_recycle_view);
        adapter = new FlightMonitorAdapter(activity, monitorItemListener,"jk_list");
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        refreshLayout.setPtrHandler(ptrHandler);
        AppViewUtil.setClickListener(contentView, R.id.monitor_list_empty_add, this);
        ((ImageView) AppViewUtil.findViewById(contentView, R.id.monitor_list_empty_image)).setImageResource(ThemeUtil.getAttrsId(context,R.attr.flight_monitor_no_data));
        AppViewUtil.setVisibility(contentView,R.id.monitor_list_empty_text,View.VISIBLE);
        AppViewUtil.setText(contentView,R.id.monitor_list_empty_text,"低价监控，有票提醒秒抢\n省时 省钱 省心");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && activity != null)
        {
            refreshData();
            addUmentEventWatch("flt_jk_list");
        }
    }

    /** 刷新数据 */
    private void refreshData()
    {
        checkRefresh();
    }

    private void checkRefresh()
    {
        // Example: with a 60,000 ms interval and the last reload at time T, a call at T+45,000
        // runs only if needRefresh is true, while a call at T+70,000 runs regardless.
        if (System.currentTimeMillis() - lastRefreshTime > refreshInterval || needRefresh)
        {
            needRefresh = false;
            // The adapter is cleared only when a reload follows, so a skipped check keeps the list.
            clearAdapterCache();
            refreshIfStale();
        }
    }

    private void refreshIfStale()
    {
        if (adapter.getItemCount() > 0)
        {
            refreshLayout.autoRefresh();
        }
        else
        {
            presenter.loadList(false);
        }
        lastRefreshTime = System.currentTimeMillis();
    }

    private  void clearAdapterCache()
    {
        if (adapter != null)
            adapter.clear();
    }

    @Subcriber(tag = "flight_monitor_date_change")
    private void onDateChanged(int any)
    {
        needRefresh = true;
    }

    /**
     * 添加攻略信息
     */
    private void initStrategy(View contentView) {
        // removeAllViews makes repeated calls rebuild the flipper instead of adding to it. A
        // missing config array leaves the flipper empty, blank entries are skipped, and each other
        // entry becomes a vertically centred, full-width text child.
        AppViewUtil.setClickListener(contentView, R.id.flight_monitor_strategy_layout, this);
        ViewFlipper strategy = (ViewFlipper) AppViewUtil.findViewById(contentView, R.id.monitor_strategy_detail);
        strategy.removeAllViews();
        JSONArray strategyArray = ZTConfig.getJSONArray("flight_monitor_strategy_array");
        if (strategyArray != null) {
            for  (int i = 0, length = strategyArray.length(); i < length; i++) {
                final  String strategyString = strategyArray .optString(i);
                if (StringUtil.strIsNotEmpty(strategyString)) {
                    FrameLayout.LayoutParams frameParams =  new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                    frameParams.gravity = Gravity.CENTER_VERTICAL;
                    View childView = createStrategyView(strategyString);
                    strategy.addView(childView, frameParams);
                }
            }
        }
    }

    private View createStrategyView(String content) {
        // Each tip is limited to two lines at 15sp in gray_7.
        TextView strategyView = new TextView(getActivity());
        strategyView.setText(content);
        strategyView.setMaxLines(2);
        strategyView.setTextColor(getResources().getColor(R.color.gray_7));
        strategyView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        return strategyView;
    }

    @Override
    public void setPresenter(FlightMonitorListContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showQa(FlightGrabQA qa) {
        // A null Q&A is ignored here; clearQa is the path that passes null to the adapter.
        if (qa != null && adapter != null) {
            adapter.setQa(qa);
        }
    }

    @Override
    public void clearQa() {
        adapter.setQa(null);
    }

    @Override
    public void onEmptyState() {
        if (adapter.getItemCount() == 0) {
        }
    }

    @Override
    public void showProgress(String message) {
        showProgressDialog(message);
    }

    @Override
    public void onListLoaded(FlightMonitorListResponse response) {
        dissmissDialog();
        adapter.clear();
        adapter.setMonitorList(response.getOrders());
        refreshLayout.refreshComplete();
        updateEmptyLayout();
    }

    @Override
    public void onRefreshFailed() {
        dissmissDialog();
        refreshLayout.refreshComplete();
        updateEmptyLayout();
    }

    @Override
    public void autoRefreshList() {
        refreshLayout.autoRefresh();
    }

    @Override
    public void onDeleteSuccess() {
        dissmissDialog();
        showToast("删除成功");
        autoRefreshList();
    }

    @Override
    public void onDeleteFailed() {
        dissmissDialog();
        showToast("删除失败，请重试");
        autoRefreshList();
    }

    @Override
    public void showRecommend(FlightMonitorRecommend recommend) {
        if(adapter.getItemCount()==0)
        {
            AppViewUtil.setVisibility(contentView, R.id.flight_monitor_list_empty_layout, View.GONE);
        }
        AppViewUtil.setVisibility(contentView, R.id.strategy_line, View.GONE);
        adapter.addRecommend(new FlightMonitorListRecommend(recommend));
        addUmentEventWatch("fltjk_list_tjw_show");
    }

    @Override
    public void showStrategyLine() {
        AppViewUtil.setVisibility(contentView,R.id.strategy_line,View.VISIBLE);
    }

    /**
     * The empty layout is visible exactly when the adapter reports zero items, and hidden
     * otherwise.
     */
    private void updateEmptyLayout() {
        if (adapter.getItemCount() == 0) {
            AppViewUtil.setVisibility(contentView, R.id.flight_monitor_list_empty_layout, View.VISIBLE);
        } else {
            AppViewUtil.setVisibility(contentView, R.id.flight_monitor_list_empty_layout, View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        final int id = v.getId();
        if (id == R.id.flight_monitor_strategy_layout) {
            addUmentEventWatch("flt_jk_list_guide");
            if(AppUtil.isZXApp()){
                BaseActivityHelper.ShowBrowseActivity(activity, "抢票攻略", "http://pages.travel.example/document/grabflightstrategyzx.html");
            }else{
                BaseActivityHelper.ShowBrowseActivity(activity, "抢票攻略", "http://pages.travel.example/document/grabflightstrategyty.html");
            }
        }
        if (id == R.id.monitor_list_empty_add) {
            addMonitor();
        }
    }

    @Override
    public void onShare() {


    }

    @Override
    public void showWarning(String message) {
        BaseBusinessUtil.showWaringDialog(activity, message);
    }

    @Override
    public void addMonitor() {
        // Passing a null monitor opens the editor for a new task, tagged with the source
        // "home_qp".
        addUmentEventWatch("flt_jk_list_add");
        FlightNavigator.toEditMonitor((Context) activity,(FlightMonitor)null,"home_qp");
    }

    PtrHandler ptrHandler = new PtrHandler() {
        @Override
        public boolean checkCanDoRefresh(PtrFrameLayout ptrFrameLayout, View view, View view1) {
            return PtrDefaultHandler.checkContentCanBePulledDown(ptrFrameLayout, recyclerView, view1);
        }

        @Override
        public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
            presenter.loadList(true);
        }
    };

    MonitorItemListener monitorItemListener = new MonitorItemListener() {
        @Override
        public void onItemClick(FlightGrabListItem item) {
            Object model = item.getPrimitiveObj();
            if (model instanceof FlightMonitor) {
               FlightMonitorManager.getInstance().recordMonitor("flt_jk_list",(FlightMonitor) model,getActivity());
            }
        }

        @Override
        public void onItemAction(FlightGrabListItem item) {
            Object primitiveObj = item.getPrimitiveObj();
            if (primitiveObj instanceof FlightMonitor) {
                handleMonitorClick((FlightMonitor) primitiveObj);
            }
        }

        @Override
        public void onRecommendClick(FlightMonitorListRecommend recommend) {
            addUmentEventWatch("fltjk_list_tjw_click");
            FlightMonitor flightMonitor = new FlightMonitor();
            flightMonitor.setArrivalCityCode(recommend.getFlightMonitor().getToCityCode());
            flightMonitor.setDepartureCityCode(recommend.getFlightMonitor().getFromCityCode());
            if (recommend.getFlightMonitor().getAcceptablePrice() > 0)
            {
                flightMonitor.setAcceptablePrice(recommend.getFlightMonitor().getAcceptablePrice());
            }
            flightMonitor.setDepartureDateRange(recommend.getFlightMonitor().getDepartDate());

            if (StringUtil.strIsNotEmpty(recommend.getFlightMonitor().getMobile()))
            {
                flightMonitor.setContactPhone(recommend.getFlightMonitor().getMobile());
            }
            FlightNavigator.toEditMonitor(activity,flightMonitor,"fltjk_list_tjw");
        }

        @Override
        public void onRecommendClose() {
            BaseBusinessUtil.selectDialog(activity, new OnSelectDialogListener() {
                @Override
                public void onSelect(boolean isConfirm) {
                    if (isConfirm)
                    {
                        addUmentEventWatch("fltjk_list_tjw_close");
                        adapter.removeRecommend();
                        updateEmptyLayout();
                    }
                }
            },"提示","是否确定删除？","取消","确定");
        }

        @Override
        public void onRecommendFeedback() {
            addUmentEventWatch("flt_jk_feedback");
            FeedbackManager.getInstance(context).openFeedbackActivity();
        }

        @Override
        public void onQuestionClick() {
            FlightNavigator.toQuestionPage(activity,"机票监控咨询",CouponUtil.getQuestionUrl(""));
            addUmentEventWatch("jk_list_question_more");
        }
    };

    /**
     * 点击任务
     *
     * @param model
     */
    private void handleMonitorClick(final FlightMonitor model) {
        if (model.isDeleteFlag()) {
            confirmDelete(model);
        } else {
            showCannotDelete();
        }
    }

    /**
     * 确认删除
     * @param model
     */
    private void confirmDelete(final FlightMonitor model) {
        BaseBusinessUtil.selectDialog(activity, new OnSelectDialogListener() {
            @Override
            public void onSelect(boolean confirm) {
                if (confirm) {
                    presenter.deleteMonitor(model);
                }
            }
        },"提示","您是否确定要删除该任务","取消","确定");
    }

    private void showCannotDelete() {
        BaseBusinessUtil.showWaringDialog(activity, "该任务无法删除");
    }

    @Override
    protected String zxGeneratePageId() {
    return "10320669523";
    }

    @Override
    protected String tyGeneratePageId() {
       return "10320669527";
    }
}
