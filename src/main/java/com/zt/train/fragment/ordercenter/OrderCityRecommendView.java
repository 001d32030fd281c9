/*
 * Horizontal strip of recommended nearby cities that loads its data each time it is attached to a
 * window. The constructor inflates the layout into this LinearLayout and binds a RecyclerView to
 * an adapter that shares the recommendCities list. On attach, the city id from the last known
 * location is sent in a service request; a non-empty answer replaces the list contents and
 * refreshes the adapter, while an empty answer or an error hides the view only when nothing has
 * been shown before. On detach the stored request id is passed to the rule server's breakCallback.
 */
package com.zt.train.fragment.ordercenter;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvefen.jsc.ZTService;
import com.zt.base.BaseApplication;
import com.zt.base.business.TZError;
import com.zt.base.business.ZTCallbackBase;
import com.zt.base.utils.AppViewUtil;
import com.zt.base.utils.PubFun;
import com.zt.train.R;
import com.zt.train.adapter.OrderCityRecommendAdapter;
import com.zt.train.helper.LinearDividerDecoration;
import com.zt.train.model.order.OrderCityRecommendModel;
import com.zt.train.model.order.OrderCityRecommends;

import ctrip.android.location.CTCtripCity;
import ctrip.android.location.CTLocationUtil;

import hotfix.patch.runtime.ChangeHandler;
import hotfix.patch.runtime.PatchRouter;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单城市推荐
 */
public class OrderCityRecommendView extends LinearLayout {

    /**
     * The same instance is given to the adapter, so it is only cleared and refilled, never
     * reassigned.
     */
    private List<OrderCityRecommendModel> recommendCities = new ArrayList<>();
    /**
     * Id of the latest request; each attach overwrites it, and detach uses whichever id was stored
     * last.
     */
    private long callbackId;
    private OrderCityRecommendAdapter recommendAdapter;

    public OrderCityRecommendView(@NonNull Context context) {
        this(context, null);
    }

    public OrderCityRecommendView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public OrderCityRecommendView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(LinearLayout.VERTICAL);
        // View.inflate with this as root adds the layout's views as children here, so findViewById
        // in initRecyclerView can find them.
        inflate(context, R.layout.fragment_order_city_recommend, this);
        initRecyclerView();
    }

    private void initRecyclerView() {
        // a registered patch takes over the call when present
        if (PatchRouter.getHandler("", 1) != null) {
            PatchRouter.getHandler("", 1).dispatch(1, new Object[0], this);
            return;
        }
        RecyclerView recyclerView = findViewById(R.id.order_city_recommend_rv);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recommendAdapter = new OrderCityRecommendAdapter(recommendCities);
        // A 10dp gap between items, plus 15dp before the first item and after the last, converted
        // to pixels.
        LinearDividerDecoration linearDividerDecoration = new LinearDividerDecoration(AppViewUtil.dp2px(10), 0, 0, 0);
        linearDividerDecoration.setStartSpace(AppViewUtil.dp2px(15));
        linearDividerDecoration.setEndSpace(AppViewUtil.dp2px(15));
        recyclerView.addItemDecoration(linearDividerDecoration);
        recyclerView.setAdapter(recommendAdapter);
    }

    @Override
    protected void onAttachedToWindow() {
        if (PatchRouter.getHandler("", 3) != null) {
            PatchRouter.getHandler("", 3).dispatch(3, new Object[0], this);
            return;
        }
        super.onAttachedToWindow();
        loadRecommendCities();
    }

    @Override
    protected void onDetachedFromWindow() {
        if (PatchRouter.getHandler("", 4) != null) {
            PatchRouter.getHandler("", 4).dispatch(4, new Object[0], this);
            return;
        }
        super.onDetachedFromWindow();
        // Hands the id of the request made on attach to breakCallback.
        BaseApplication.getApp().getRuleServer().breakCallback(callbackId);
    }

    private void loadRecommendCities() {
        ChangeHandler handler = PatchRouter.getHandler("", 2);
        // Stays 0 when there is no last city, its entity list is empty, the first entity is null
        // or its id does not parse as an integer; for example "2" gives 2, while "abc" lands in
        // the catch and leaves 0.
        int cityId = 0;
        if (handler != null) {
            PatchRouter.getHandler("", 2).dispatch(2, new Object[0], this);
            return;
        }
        CTCtripCity cityObj = CTLocationUtil.getLastCity();
        if (null != cityObj) {
            if (!PubFun.isEmpty(cityObj.CityEntities) && cityObj.getCityEntities().get(0) != null) {
                try {
                    cityId = Integer.parseInt(cityObj.getCityEntities().get(0).getCityID());
                } catch (Exception e) {

                }
            }
        }
        callbackId = ZTService.build("", "").addParam("", cityId)
                .addParam("", "")
                .call(new ZTCallbackBase<OrderCityRecommends>() {
                    @Override
                    public void onSuccess(OrderCityRecommends model) {
                        if (PatchRouter.getHandler("", 1) != null) {
                            PatchRouter.getHandler("", 1).dispatch(1, new Object[]{model}, this);
                            return;
                        }
                        // A non-empty list replaces the current contents and makes the view
                        // visible.
                        if (null != model && !PubFun.isEmpty(model.surroundingCityRecommends)) {
                            setVisibility(VISIBLE);
                            recommendCities.clear();
                            recommendCities.addAll(model.surroundingCityRecommends);
                            recommendAdapter.notifyDataSetChanged();
                        } else {
                            // An empty or null result hides the view only if no cities were loaded
                            // earlier, so cities from a previous attach stay on screen.
                            if (PubFun.isEmpty(recommendCities)) setVisibility(GONE);
                        }
                    }

                    @Override
                    public void onError(TZError tzError) {
                        if (PatchRouter.getHandler("", 2) != null) {
                            PatchRouter.getHandler("", 2).dispatch(2, new Object[]{tzError}, this);
                            return;
                        }
                        super.onError(tzError);
                        // Errors follow the same rule: earlier cities stay visible, otherwise the
                        // view is hidden.
                        if (PubFun.isEmpty(recommendCities)) setVisibility(GONE);
                    }
                });
    }

}
