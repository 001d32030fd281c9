/*
 * Shows a user's upcoming travel orders in a pull-to-refresh list and switches between content,
 * empty, login and error states. When the page shows, a logged-in user triggers loadData, which
 * sends the T6 user's login to a service. Its callback fills a notice banner, then either shows
 * the empty view or fills orderList and asks loadRecommendShops to append a shop recommendation
 * row. The empty, login and error views are inflated from ViewStubs on first use, and each show
 * method hides the other state views. lastCode and lastUserId carry state between loads, and each
 * method, callback and listener first offers its call to PatchRouter and returns early if an
 * interface is returned.
 */
package com.zt.train.fragment.ordercenter;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvefen.jsc.ZTService;
import com.zt.base.business.ServiceCallback;
import com.zt.base.business.TZError;
import com.zt.base.helper.BaseActivityHelper;
import com.zt.base.home.HomeModuleFragment;
import com.zt.base.login.ZTLoginManager;
import com.zt.base.model.User;
import com.zt.base.refresh.ultraptr.PtrZTFrameLayout;
import com.zt.base.utils.ImageLoader;
import com.zt.base.utils.PubFun;
import com.zt.base.utils.UserUtil;
import com.zt.base.utils.uri.URIUtil;
import com.zt.base.widget.ZTTextView;
import com.zt.base.widget.state.StateViewLoading;
import com.zt.common.order.ecc.api.SaleShopRecommendApi;
import com.zt.common.order.ecc.model.SaleShopRecommendModel;
import com.zt.train.R;
import com.zt.train.adapter.UnusedOrderAdapter;
import com.zt.train.fragment.ordercenter.smarthint.SmartTripOrderHintView;
import com.zt.train.model.order.OrderEmptyModel;
import com.zt.train.model.order.TbcOrderNotice;
import com.zt.train.model.order.TravelOrderModel;
import com.zt.train.model.order.UnusedOrderModel;
import com.zt.train.model.order.WaitTravelOrdersData;

import hotfix.patch.router.PatchRouter;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 待乘车订单
 */
public class UnusedOrderFragment extends HomeModuleFragment {
    /**
     * Layout inflated in onCreateView; initView looks up every child view from it, so it must be
     * set before initView runs.
     */
    private View rootView;
    private PtrZTFrameLayout ptrLayout;
    private StateViewLoading loadingView;
    private SmartTripOrderHintView smartTripHintView;
    private FrameLayout contentLayout;
    /**
     * emptyView, loginView and errorView stay null until their ViewStub is first inflated, which
     * is why the show methods null-check them before hiding them.
     */
    private View emptyView;
    private View loginView;

    private View errorView;
    private UnusedOrderAdapter adapter;
    /**
     * Backing list shared with the adapter by reference; it is changed in place and followed by
     * notifyDataSetChanged, never replaced. It holds TravelOrderModel items and, once a
     * recommendation loads, one trailing SaleShopRecommendModel.
     */
    private List<Object> orderList;
    private ViewStub emptyViewStub;
    private ViewStub loginViewStub;
    private ViewStub errorViewStub;

    private ConstraintLayout noticeArea;
    private ImageView noticeIcon;
    private TextView noticeText;
    private ZTTextView noticeButton;

    /**
     * User id recorded after every load, successful or failed; onError compares it with the
     * current user to decide whether the rows on screen belong to someone else.
     */
    private String lastUserId;
    /**
     * Code from the last non-empty response; the list is rebuilt only when a new response's code
     * differs from it.
     */
    private int lastCode;
    /**
     * Travel orders from the last response that rebuilt the list; they are handed to
     * loadRecommendShops even when a later response with the same code skipped the rebuild.
     */
    private List<TravelOrderModel> travels;

    /**
     * Looks up the views, connects the RecyclerView to an adapter over orderList and installs the
     * pull-to-refresh handler.
     */
    private void initView() {
        if (PatchRouter.getInterface("", 2) != null) {
            PatchRouter.getInterface("", 2).accessFunc(2, new Object[0], this);
            return;
        }
        ptrLayout = rootView.findViewById(R.id.ptr_layout);
        loadingView = rootView.findViewById(R.id.state_loading_view);
        smartTripHintView = rootView.findViewById(R.id.view_smart_trip_hint);

        contentLayout = rootView.findViewById(R.id.unused_order_content_fl);
        emptyViewStub = rootView.findViewById(R.id.view_stub_order_no_content);
        loginViewStub = rootView.findViewById(R.id.view_stub_order_no_login);
        errorViewStub = rootView.findViewById(R.id.view_stub_order_network_error);

        noticeText = rootView.findViewById(R.id.unused_order_notify);
        noticeArea = rootView.findViewById(R.id.unused_order_notify_area);
        noticeIcon = rootView.findViewById(R.id.unused_order_notify_icon);
        noticeButton = rootView.findViewById(R.id.unused_order_notify_button);

        RecyclerView mRecyclerView = rootView.findViewById(R.id.unused_order_rv);
        // Items created without their own layout params fill the list's width and wrap their
        // height.
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getContext()) {
            @Override
            public RecyclerView.LayoutParams generateDefaultLayoutParams() {
                if (PatchRouter.getInterface("", 1) != null) {
                    return (RecyclerView.LayoutParams) PatchRouter.getInterface("", 1).accessFunc(1, new Object[0], this);
                }
                return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
        };
        // With no item animator, the full notifyDataSetChanged updates redraw without change
        // animations.
        mRecyclerView.setItemAnimator(null);
        mRecyclerView.setLayoutManager(mLayoutManager);
        // orderList is created here and handed to the adapter, so later in-place edits are what
        // the adapter shows.
        orderList = new ArrayList<>();
        adapter = new UnusedOrderAdapter(getContext(), orderList);
        mRecyclerView.setAdapter(adapter);

        // Horizontal drags do not start a pull-to-refresh.
        ptrLayout.disableWhenHorizontalMove(true);
        ptrLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                if (PatchRouter.getInterface("", 1) != null) {
                    PatchRouter.getInterface("", 1).accessFunc(1, new Object[]{frame}, this);
                    return;
                }
                // A logged-out pull ends the refresh indicator at once; for a logged-in pull,
                // onFinish of the load ends it.
                if (ZTLoginManager.isLogined()) {
                    loadData();
                } else {
                    frame.refreshComplete();
                }
            }
        });
    }

    /**
     * Requests the waiting-travel orders and routes the response to the matching view state, then
     * refreshes the smart trip hint. userId stays null when there is no T6 user and is sent that
     * way.
     */
    private void loadData() {
        if (PatchRouter.getInterface("", 6) != null) {
            PatchRouter.getInterface("", 6).accessFunc(6, new Object[0], this);
            return;
        }
        String userId = null;
        User t6User = UserUtil.getUserInfo().getT6User();
        if (t6User != null) {
            userId = t6User.getLogin();
        }
        // The returned call id is kept in callbackIds, and the callback is bound to the fragment's
        // lifecycle.
        long callId = ZTService.build("", "")
                .addParam("", userId)
                .call(new ServiceCallback<UnusedOrderModel>(getLifecycle()) {
                    @Override
                    public void onSuccess(UnusedOrderModel model) {
                        if (PatchRouter.getInterface("", 1) != null) {
                            PatchRouter.getInterface("", 1).accessFunc(1, new Object[]{model}, this);
                            return;
                        }
                        loadingView.setVisibility(View.GONE);
                        // Closes the progress dialog that the error view's reload button opens.
                        dissmissDialog();
                        if (model != null && model.getWaitTravelOrdersData != null) {
                            WaitTravelOrdersData data = model.getWaitTravelOrdersData;

                            // The banner is shown only when the response carries a notice; tapping
                            // it opens the notice's target URL.
                            if (data.tbcOrderNotice != null) {
                                noticeArea.setVisibility(View.VISIBLE);
                                TbcOrderNotice notice = data.tbcOrderNotice;
                                noticeText.setText(notice.getContent());
                                noticeButton.setText(notice.getButtonText());
                                ImageLoader.getInstance(getContext()).display(noticeIcon, notice.getIcon());
                                noticeArea.setOnClickListener((view) -> {
                                    if (PatchRouter.getInterface("", 4) != null) {
                                        PatchRouter.getInterface("", 4).accessFunc(4, new Object[]{notice, view}, this);
                                        return;
                                    }
                                    URIUtil.openURI(context, notice.getTargetUrl());
                                });
                            } else {
                                noticeArea.setVisibility(View.GONE);
                            }

                            // A missing or empty travels list shows the empty view with the texts
                            // from the response; otherwise the list is shown.
                            if (PubFun.isEmpty(data.travels)) {
                                showEmptyView(data.emptyData);
                            } else {
                                showContentView();
                                // Rebuilds the rows only when the code changed: codes 5 then 5
                                // keep the current rows, 5 then 7 replace them. The recommendation
                                // is requested either way, using the saved travels.
                                if (data.getCode() != lastCode) {
                                    travels = data.travels;
                                    orderList.clear();
                                    orderList.addAll(data.travels);
                                    adapter.notifyDataSetChanged();
                                }
                                lastCode = data.getCode();
                                loadRecommendShops(travels);
                            }
                        } else {
                            // A null model or missing order data shows the empty view with the
                            // texts it already holds.
                            showEmptyView(null);
                        }
                        // Recorded on success as well, so a later error compares against the user
                        // whose data is shown.
                        lastUserId = UserUtil.getUserInfo().getUserId();
                    }

                    @Override
                    public void onError(TZError error) {
                        if (PatchRouter.getInterface("", 2) != null) {
                            PatchRouter.getInterface("", 2).accessFunc(2, new Object[]{error}, this);
                            return;
                        }
                        super.onError(error);
                        dissmissDialog();
                        loadingView.setVisibility(View.GONE);
                        // Stale rows stay on error only when rows exist and were loaded for the
                        // same user id. For example, if user A has rows, then user B logs in and
                        // the request fails, the error view replaces A's rows.
                        if (PubFun.isEmpty(orderList) || !TextUtils.equals(lastUserId, UserUtil.getUserInfo().getUserId())) {
                            showErrorView();
                        }
                        lastUserId = UserUtil.getUserInfo().getUserId();
                    }

                    @Override
                    public void onFinish() {
                        if (PatchRouter.getInterface("", 3) != null) {
                            PatchRouter.getInterface("", 3).accessFunc(3, new Object[0], this);
                            return;
                        }
                        // Runs after success or error, so the pull-to-refresh indicator ends in
                        // both cases.
                        ptrLayout.refreshComplete();
                    }
                });
        callbackIds.add(callId);
        // The smart trip hint loads on its own, alongside the order request.
        smartTripHintView.loadData();
    }

    /**
     * Shows the list and hides whichever state views have been inflated.
     */
    private void showContentView() {
        if (PatchRouter.getInterface("", 8) != null) {
            PatchRouter.getInterface("", 8).accessFunc(8, new Object[0], this);
            return;
        }
        contentLayout.setVisibility(View.VISIBLE);
        if (null != loginView) {
            loginView.setVisibility(View.GONE);
        }
        if (null != errorView) {
            errorView.setVisibility(View.GONE);
        }
        if (null != emptyView) {
            emptyView.setVisibility(View.GONE);
        }
    }

    /**
     * Hides the list, login and empty views and shows the error view, inflating it on first use.
     */
    private void showErrorView() {
        if (PatchRouter.getInterface("", 9) != null) {
            PatchRouter.getInterface("", 9).accessFunc(9, new Object[0], this);
            return;
        }
        contentLayout.setVisibility(View.GONE);
        if (null != loginView) {
            loginView.setVisibility(View.GONE);
        }
        if (null != emptyView) {
            emptyView.setVisibility(View.GONE);
        }
        if (null == errorView) {
            errorView = errorViewStub.inflate();
        }
        errorView.setVisibility(View.VISIBLE);
        addUmentEventWatch("");
        // The listener is set each time the error view is shown, replacing the previous one.
        // Reload goes to the login view if the user has logged out since, otherwise it reloads,
        // then opens a progress dialog that the load's callbacks dismiss.
        errorView.findViewById(R.id.image_reload_btn).setOnClickListener(v -> {
            if (PatchRouter.getInterface("", 12) != null) {
                PatchRouter.getInterface("", 12).accessFunc(12, new Object[]{v}, this);
                return;
            }
            if (!ZTLoginManager.isLogined()) {
                showLoginView();
            } else {
                loadData();
            }
            showProgressDialog("");
        });
    }

    /**
     * Shows the login prompt, inflating it on first use, and hides the loading, list, empty and
     * error views; its button opens the login screen.
     */
    private void showLoginView() {
        if (PatchRouter.getInterface("", 4) != null) {
            PatchRouter.getInterface("", 4).accessFunc(4, new Object[0], this);
            return;
        }
        if (null == loginView) {
            loginView = loginViewStub.inflate();
        }
        loadingView.setVisibility(View.GONE);
        loginView.setVisibility(View.VISIBLE);
        contentLayout.setVisibility(View.GONE);
        if (null != emptyView) {
            emptyView.setVisibility(View.GONE);
        }
        if (null != errorView) {
            errorView.setVisibility(View.GONE);
        }
        addUmentEventWatch("");
        loginView.findViewById(R.id.unused_order_login_tv).setOnClickListener((v) -> {
            if (PatchRouter.getInterface("", 13) != null) {
                PatchRouter.getInterface("", 13).accessFunc(13, new Object[]{v}, this);
                return;
            }
            BaseActivityHelper.switchToLoginTyActivity(getContext());
        });
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (PatchRouter.getInterface("", 1) != null) {
            return (View) PatchRouter.getInterface("", 1).accessFunc(1, new Object[]{inflater, container, savedInstanceState}, this);
        }
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.fragment_unused_order, container, false);
        initView();
        return rootView;
    }

    /**
     * Runs every time the page is shown, so a logged-in user's orders reload on each appearance; a
     * logged-out user gets the login view instead.
     */
    @Override
    protected void onPageShow() {
        if (PatchRouter.getInterface("", 3) != null) {
            PatchRouter.getInterface("", 3).accessFunc(3, new Object[0], this);
            return;
        }
        super.onPageShow();
        addUmentEventWatch("");
        if (!ZTLoginManager.isLogined()) {
            showLoginView();
        } else {
            loadData();
        }
    }

    /**
     * Both page id methods return an empty string unless PatchRouter supplies a value.
     */
    @Override
    protected String zxGeneratePageId() {
        if (PatchRouter.getInterface("", 10) != null) {
            return (String) PatchRouter.getInterface("", 10).accessFunc(10, new Object[0], this);
        }
        return "";
    }

    @Override
    protected String tyGeneratePageId() {
        if (PatchRouter.getInterface("", 11) != null) {
            return (String) PatchRouter.getInterface("", 11).accessFunc(11, new Object[0], this);
        }
        return "";
    }

    /**
     * Shows the empty view, inflating it on first use. With a null model the view keeps its layout
     * texts, or whatever an earlier model set.
     */
    private void showEmptyView(OrderEmptyModel model) {
        if (PatchRouter.getInterface("", 5) != null) {
            PatchRouter.getInterface("", 5).accessFunc(5, new Object[]{model}, this);
            return;
        }
        contentLayout.setVisibility(View.GONE);
        if (null != loginView) {
            loginView.setVisibility(View.GONE);
        }
        if (null != errorView) {
            errorView.setVisibility(View.GONE);
        }
        if (null == emptyView) {
            emptyView = emptyViewStub.inflate();
        }
        emptyView.setVisibility(View.VISIBLE);

        if (null == model) return;
        TextView title = emptyView.findViewById(R.id.unused_order_empty_title_tv);
        TextView subtitle = emptyView.findViewById(R.id.unused_order_empty_subtitle_tv);
        title.setText(model.title);
        subtitle.setText(model.subtitle);
    }

    /**
     * Requests a shop recommendation and, on success, rebuilds orderList as the given travels
     * followed by the recommendation as the last row. A null or empty travelList leaves the list
     * unchanged.
     */
    private void loadRecommendShops(List<TravelOrderModel> travelList) {
        if (PatchRouter.getInterface("", 7) != null) {
            PatchRouter.getInterface("", 7).accessFunc(7, new Object[]{travelList}, this);
            return;
        }
        SaleShopRecommendApi.getSaleShopRecommend(new ServiceCallback<SaleShopRecommendModel>(this.getLifecycle()) {
            @Override
            public void onSuccess(SaleShopRecommendModel saleShopRecommendModel) {
                if (PatchRouter.getInterface("", 1) != null) {
                    PatchRouter.getInterface("", 1).accessFunc(1, new Object[]{saleShopRecommendModel}, this);
                    return;
                }
                // Rebuilding from travelList instead of appending keeps at most one recommendation
                // row when loads repeat; for example, 3 travels always give 4 rows.
                if (!PubFun.isEmpty(travelList)) {
                    orderList.clear();
                    orderList.addAll(travelList);
                    orderList.add(saleShopRecommendModel);
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }
}
