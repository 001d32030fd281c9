/*
 * Lists recommended trip plans. Tapping one opens a bus list for that plan's stations and date,
 * using the city ids and filters from setSearchParams with from and to swapped. Plans arrive
 * through showRecommendList. If the fragment is not attached yet, a non-empty list is kept and
 * offered again through a Handler every 300 ms, for up to two more tries. The first load runs
 * once, when the page is both visible and has a view. Each method first defers to a PatchRouter
 * interface at its own index when one exists.
 */
package com.weltarex.bus.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.weltarex.bus.R;
import com.weltarex.bus.adapter.RecommendAdapter;
import com.weltarex.bus.adapter.BusListAdapter;
import com.weltarex.bus.api.request.BusApiRequest;
import com.weltarex.bus.helper.BusBookingHelper;
import com.weltarex.bus.model.NoResultRecommend;
import com.weltarex.bus.model.UpperLowerCityModel;
import com.zt.base.refresh.IOnLoadDataListener;
import com.zt.base.refresh.UIListRefreshView;
import com.zt.base.utils.AppUtil;
import com.zt.base.utils.DateUtil;
import com.zt.base.utils.PubFun;

import hotfix.runtime.patch.PatchRouter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.concurrent.atomic.AtomicInteger;

public class BusSelectNearByFragment extends BaseBusFragment implements IOnLoadDataListener, View.OnClickListener {

    public final static String EMPTY_TEXT = "";

    private View rootView;
    private UIListRefreshView listView;
    private TextView emptyView;

    private int toCityId;
    private int fromCityId;
    private String departureCity;
    private Calendar selectedDate;
    private boolean hasDiscount, hasSeat, isDirect;

    private RecommendAdapter adapter;

    /**
     * Stays true until loadDataIfVisible has fired once; onCreate sets it again, so a recreated
     * fragment loads again.
     */
    private boolean needsInitialLoad = true;

    private Handler uiHandler;
    private final String tag = "";
    private final int firstPage = 1;

    private BusApiRequest busRequest = new BusApiRequest();
    private ArrayList<NoResultRecommend.PlanA> recommendPlans = new ArrayList<>();
    /**
     * Counts handler retries of showRecommendList. It is reset to 0 whenever a list is actually
     * applied to the page.
     */
    private AtomicInteger retryCount = new AtomicInteger();

    private void initView(View view) {
        if (PatchRouter.getInterface("", 9) != null) {
            PatchRouter.getInterface("", 9).accessFunc(9, new Object[]{view}, this);
            return;
        }
        emptyView = view.findViewById(R.id.empty_view);
        emptyView.setText(EMPTY_TEXT);
        listView = (UIListRefreshView) view.findViewById(R.id.listSelect_nearby);
        listView.setOnLoadDataListener(this);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (PatchRouter.getInterface("", 1) != null) {
                    PatchRouter.getInterface("", 1).accessFunc(1, new Object[]{parent, view, position, id}, this);
                    return;
                }
                // The tapped plan supplies the stations and the date string, which is parsed to a
                // Calendar. The city ids and the discount, seat and direct flags are whatever
                // setSearchParams last stored.
                NoResultRecommend.PlanA plan = adapter.getItem(position);
                BusBookingHelper.startBusList(getActivity(),
                        fromCityId,
                        toCityId,
                        plan.from,
                        plan.to,
                        departureCity,
                        DateUtil.strToCalendar(plan.date),
                        hasDiscount,
                        hasSeat,
                        isDirect);

            }
        });
        // Pull-to-refresh and load-more are switched off, and the adapter is set only in
        // showRecommendList. The 10 dp divider is converted to pixels for the screen density.
        listView.setEnableRefresh(false);
        listView.setEnableLoadMore(false);
        listView.getRefreshListView().setDividerHeight(AppUtil.dip2px(getActivity(), 10));
        View emptyTipView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_bus_empty_view_tip, null);
        listView.getRefreshListView().setEmptyView(emptyTipView);
    }

    private void ensureHandler() {
        if (PatchRouter.getInterface("", 5) != null) {
            PatchRouter.getInterface("", 5).accessFunc(5, new Object[0], this);
            return;
        }
        // Creates the handler at most once. Handler(Callback) binds to the looper of the calling
        // thread, so the first call must come from a thread that has one, such as the main thread
        // running onCreateView.
        if (uiHandler != null) {
            return;
        }
        uiHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                if (PatchRouter.getInterface("", 1) != null) {
                    return (boolean) PatchRouter.getInterface("", 1).accessFunc(1, new Object[]{msg}, this);
                }
                if (msg == null) {
                    return false;
                }
                // Trace: the first not-ready call posts a message. Counts 1 and 2 each call
                // showRecommendList again, which posts another message while the page is still not
                // ready. Count 3 ends the chain, so the list is tried at about 0, 300 and 600 ms.
                if (msg.what == 1) {
                    int count = retryCount.addAndGet(1);
                    if (count < 3) {
                        showRecommendList(recommendPlans);
                    }
                }
                return false;
            }
        });
    }

    private boolean isPageReady() {
        if (PatchRouter.getInterface("", 6) != null) {
            return (boolean) PatchRouter.getInterface("", 6).accessFunc(6, new Object[0], this);
        }
        // Ready means the fragment is added and getActivity() returns non-null, which the adapter
        // and the item click need.
        return isAdded() && getActivity() != null;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        if (PatchRouter.getInterface("", 3) != null) {
            PatchRouter.getInterface("", 3).accessFunc(3, new Object[]{savedInstanceState}, this);
            return;
        }
        super.onActivityCreated(savedInstanceState);
        // One of two triggers for the one-shot first load. It loads here only if the page is
        // already marked visible; otherwise setUserVisibleHint triggers it later.
        loadDataIfVisible();
    }

    @Override
    public void onClick(View v) {
        if (PatchRouter.getInterface("", 13) != null) {
            PatchRouter.getInterface("", 13).accessFunc(13, new Object[]{v}, this);
            return;
        }
        switch (v.getId()) {
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        if (PatchRouter.getInterface("", 1) != null) {
            PatchRouter.getInterface("", 1).accessFunc(1, new Object[]{savedInstanceState}, this);
            return;
        }
        super.onCreate(savedInstanceState);
        needsInitialLoad = true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (PatchRouter.getInterface("", 2) != null) {
            return (View) PatchRouter.getInterface("", 2).accessFunc(2, new Object[]{inflater, container, savedInstanceState}, this);
        }
        super.onCreateView(inflater, container, savedInstanceState);
        rootView = inflater.inflate(R.layout.fragment_bus_select_nearby, null);
        initView(rootView);
        ensureHandler();
        return rootView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        if (PatchRouter.getInterface("", 4) != null) {
            PatchRouter.getInterface("", 4).accessFunc(4, new Object[]{new Byte(isVisibleToUser ? (byte) 1 : (byte) 0)}, this);
            return;
        }
        super.setUserVisibleHint(isVisibleToUser);
        loadDataIfVisible();
    }

    protected void loadDataIfVisible() {
        if (PatchRouter.getInterface("", 10) != null) {
            PatchRouter.getInterface("", 10).accessFunc(10, new Object[0], this);
            return;
        }
        // All three conditions must hold. Example: setUserVisibleHint(true) before onCreateView
        // finds getView() null and returns with the flag still set, so onActivityCreated can load
        // later. The flag is cleared before loadData, so the load cannot repeat.
        if (!needsInitialLoad || !getUserVisibleHint() || getView() == null) {
            return;
        }
        needsInitialLoad = false;
        loadData();
    }

    protected ArrayList<String> upCityNames = new ArrayList<>();
    protected ArrayList<String> downCityNames = new ArrayList<>();
    protected BusListAdapter upCityAdapter;
    protected BusListAdapter downCityAdapter;
    private HashSet<String> upCitySet = new HashSet<>();
    private HashSet<String> downCitySet = new HashSet<>();
    private ArrayList<UpperLowerCityModel> upLowerCities = new ArrayList<>();

    public void loadData() {
        if (PatchRouter.getInterface("", 11) != null) {
            PatchRouter.getInterface("", 11).accessFunc(11, new Object[0], this);
            return;
        }
        if (!getUserVisibleHint()) {
            return;
        }
    }

    public void setSearchParams(int fromCityId, int toCityId, String departureCity, Calendar selectedDate, boolean hasDiscount, boolean hasSeat, boolean isDirect) {
        if (PatchRouter.getInterface("", 7) != null) {
            PatchRouter.getInterface("", 7).accessFunc(7, new Object[]{fromCityId, toCityId, departureCity, selectedDate, new Byte(hasDiscount ? (byte) 1 : (byte) 0), new Byte(hasSeat ? (byte) 1 : (byte) 0), new Byte(isDirect ? (byte) 1 : (byte) 0)}, this);
            return;
        }
        // Example: setSearchParams(10, 20, ...) stores fromCityId 20 and toCityId 10, and a tapped
        // plan then opens its list with those swapped ids.
        this.toCityId = fromCityId; // 相反，设置为fromCity
        this.fromCityId = toCityId;
        this.departureCity = departureCity;
        this.hasDiscount = hasDiscount;
        this.hasSeat = hasSeat;
        this.isDirect = isDirect;
    }

    public void showRecommendList(ArrayList<NoResultRecommend.PlanA> recommendList) {
        if (PatchRouter.getInterface("", 8) != null) {
            PatchRouter.getInterface("", 8).accessFunc(8, new Object[]{recommendList}, this);
            return;
        }
        // When the page is not ready, a null or empty list is dropped. A non-empty list replaces
        // recommendPlans, and a retry message is posted 300 ms later.
        if (!isPageReady()) {
            if (!PubFun.isEmpty(recommendList)) {
                recommendPlans = recommendList;
                ensureHandler();
                if (uiHandler != null)
                    uiHandler.sendEmptyMessageDelayed(1, 300);
            }
            return;
        }
        // Reset here so that a later not-ready period gets its full set of retries again.
        retryCount.set(0);

        if (recommendList == null || recommendList.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
            // The adapter is built once from the first non-empty list and updated in place
            // afterwards. A null or empty list only shows emptyView and leaves the adapter's
            // earlier rows as they were.
            if (adapter == null) {
                adapter = new RecommendAdapter(getActivity(), recommendList);
                listView.setAdapter(adapter);
            } else {
                adapter.updateData(recommendList);
            }
        }
    }

    @Override
    protected String generateBusPageId() {
        if (PatchRouter.getInterface("", 16) != null) {
            return (String) PatchRouter.getInterface("", 16).accessFunc(16, new Object[0], this);
        }
        return "";
    }

    @Override
    public void onLoadData(boolean isRefresh) {
        if (PatchRouter.getInterface("", 12) != null) {
            PatchRouter.getInterface("", 12).accessFunc(12, new Object[]{new Byte(isRefresh ? (byte) 1 : (byte) 0)}, this);
            return;
        }
    }

    @Override
    protected String tyGeneratePageId() {
        if (PatchRouter.getInterface("", 15) != null) {
            return (String) PatchRouter.getInterface("", 15).accessFunc(15, new Object[0], this);
        }
        return "";
    }

    @Override
    protected String zxGeneratePageId() {
        if (PatchRouter.getInterface("", 14) != null) {
            return (String) PatchRouter.getInterface("", 14).accessFunc(14, new Object[0], this);
        }
        return "";
    }
}
