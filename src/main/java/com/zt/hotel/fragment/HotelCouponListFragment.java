/*
 * Shows the signed-in user's coupons in a pull-to-refresh list that pages, or a sign-in prompt
 * when no user is signed in. onCreateView first reads the showBtn flag from the host activity's
 * intent, because the adapter and the item click handler are both built from it. On resume, a
 * first load starts only while no coupon response has arrived yet. onLoadData drops any earlier
 * request's callback, then appends or replaces the adapter's coupons and keeps a reference to that
 * list for click handling. When showBtn is set, tapping a coupon opens a home screen chosen by its
 * coupon type.
 */
package com.zt.hotel.fragment;

import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;

import com.ixvefen.jsc.BaseService;
import com.zt.base.BaseFragment;
import com.zt.base.BusObjectHelp;
import com.zt.base.adapter.CouponAdapter;
import com.zt.base.business.TZError;
import com.zt.base.business.ZTCallbackBase;
import com.zt.base.helper.BaseActivityHelper;
import com.zt.base.model.coupon.CouponListModelV2;
import com.zt.base.model.coupon.CouponModelV2;
import com.zt.base.refresh.IOnLoadDataListener;
import com.zt.base.refresh.UIListRefreshView;
import com.zt.base.utils.PubFun;
import com.zt.hotel.R;

import ctrip.business.login.CTLoginManager;
import ctrip.business.login.businessmodel.UserInfoViewModel;

import java.util.List;

import org.simple.eventbus.Subcriber;

/**
 * 文件描述：优惠券列表
 */
public class HotelCouponListFragment extends BaseFragment implements View.OnClickListener, IOnLoadDataListener {
    private ViewGroup noLoginLayout;
    private Button loginButton;
    private UIListRefreshView couponList;
    private CouponAdapter couponAdapter;
    private UserInfoViewModel userInfo;
    /**
     * Stays null until the first successful response; updateLoginState uses that null to decide
     * whether to load, and clicks index into it.
     */
    private List<CouponModelV2> coupons;
    //网络请求编号
    private long requestId = 0;
    /**
     * Replaced in readIntentArgs, where an intent without the extra yields true.
     */
    private boolean showButton = false;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_coupon_list, null);
        // Must run before initViews, since the adapter constructor and the click listener setup
        // both read showButton.
        readIntentArgs();
        initViews(view);
        return view;
    }

    private void readIntentArgs() {
        Intent intent = activity.getIntent();
        if (intent != null) {
            showButton = intent.getBooleanExtra("showBtn", true);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        updateLoginState();
    }

    private void initViews(View root) {
        noLoginLayout = (ViewGroup) root.findViewById(R.id.layNoLogin);
        loginButton = (Button) root.findViewById(R.id.btnLoginTY);
        loginButton.setOnClickListener(this);

        couponList = (UIListRefreshView) root.findViewById(R.id.listCoupon);
        couponList.setEmptyMessage("\n您还没有代金券哦");
        couponAdapter = new CouponAdapter(context, true, showButton);
        couponList.setOnLoadDataListener(this);
        couponList.setEnableLoadMore(true);
        couponList.setAdapter(couponAdapter);

        // Items are clickable only when showButton is true; otherwise no click listener is set.
        if(showButton){
            couponList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    onCouponClick(position);
                }
            });
        }
    }

    private void onCouponClick(int position) {
        // Guards a null or empty list, which is the state before any response has arrived.
        if(PubFun.isEmpty(coupons)){
            return;
        }
        int couponType = coupons.get(position).getCouponType();
        // Types 200 and 500 open the same screen, 300 and 400 each open their own, and any other
        // type does nothing.
        if(couponType == 200 || couponType == 500){
            BusObjectHelp.SwitchFlightHomeActivity(context);
        } else if(couponType == 300){
            BusObjectHelp.SwitchHotelHomeActivity(context);
        } else if(couponType == 400){
            BusObjectHelp.SwitchZCBusHomeActivity(context);
        }
    }

    /**
     * 更新登录态
     */
    private boolean updateLoginState() {
        boolean loginFlag = false;
        userInfo = CTLoginManager.getInstance().getUserInfoModel();
        if (userInfo != null) {
            noLoginLayout.setVisibility(View.GONE);
            loginFlag = true;
            // The check is on null, not on emptiness, so once a reply has come back, even an empty
            // one, later resumes do not reload.
            if (coupons == null) {
                couponList.startRefresh();
            }
        } else {
            noLoginLayout.setVisibility(View.VISIBLE);
        }
        return loginFlag;
    }

    @Override
    public void onLoadData(final boolean loadMore) {
        // A non-zero id means an earlier request is pending; its callback is dropped so only the
        // newest reply updates the list.
        if (requestId != 0) {
            BaseService.getInstance().breakCallback(requestId);
        }
        // The first and third arguments are fixed at 300 and 0, and only the page number comes
        // from the list view.
        requestId = BaseService.getInstance().getCouponList(300,couponList.getCurrentPage(), 0, new ZTCallbackBase() {
            @Override
            public void onSuccess(Object ret) {
                handleCouponResponse((CouponListModelV2) ret);
            }

            private void handleCouponResponse(CouponListModelV2 response) {
                if (response != null) {
                    couponAdapter.addAll(response.getCouponList(), loadMore);
                    // Re-read after every addAll so that click positions index the same list the
                    // adapter shows.
                    coupons = couponAdapter.getCouponModels();
                }
                // Runs whether or not the response was null, so the refresh animation always ends.
                couponList.stopRefresh(couponAdapter.getCouponModels());
            }

            @Override
            public void onError(TZError error) {
                couponList.stopRefresh(couponAdapter.getCouponModels());
                couponAdapter.clear();
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnLoginTY) {
            BaseActivityHelper.switchToLoginTyActivity(context);
        }
    }

    /**
     * 接收关闭下拉刷新动画的事件通知
     */
    @Subcriber(tag = "STOP_REFRESH")
    private void onStopRefresh(int param) {
        // Only -1 stops the animation; the null check covers an event that arrives before the list
        // exists.
        if (param == -1 && couponList != null) {
            couponList.stopRefresh(null);
        }
    }
}
