/*
 * Shows how an order is being handled: a header with status, the service agent's photo and name,
 * above a list of progress entries inside a pull-to-refresh view. The order model comes from the
 * intent when present; otherwise a refresh starts and onLoadData queries the order by number and
 * rebinds it on success. The header offers an online service web page and copies a public account
 * name to the clipboard before offering to launch an external app. A STOP_REFRESH event carrying
 * -1 ends a running refresh.
 */
package com.zt.train.activity;

import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zt.base.BaseActivity;
import com.zt.base.api.impl.BaseApiImpl;
import com.zt.base.model.ApiReturnValue;
import com.zt.base.model.KeyValueModel;
import com.zt.base.model.train.DGOrderDetailModel;
import com.zt.base.refresh.IOnLoadDataListener;
import com.zt.base.refresh.UIScrollRefreshSupportAbsListView;
import com.zt.base.uc.CircleImageView;
import com.zt.base.uc.IButtonClickListener;
import com.zt.base.uc.OnSelectDialogListener;
import com.zt.base.utils.AppUtil;
import com.zt.base.utils.BaseBusinessUtil;
import com.zt.base.utils.ImageLoader;
import com.zt.base.utils.PubFun;
import com.zt.base.utils.ThemeUtil;
import com.zt.train.R;
import com.zt.train.adapter.ProgressAdapter;
import com.zt.train.api.CancelOrderApi;
import com.zt.train.helper.TrainNavigator;

import ctrip.business.login.CTLoginManager;
import ctrip.business.login.businessmodel.UserInfoViewModel;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.Subcriber;

public class DGOrderProgressActivity extends BaseActivity implements IOnLoadDataListener {

    private UIScrollRefreshSupportAbsListView refreshView;
    private CancelOrderApi progressApi;
    private ProgressAdapter progressAdapter;
    private DGOrderDetailModel orderDetail;
    private String orderNumber;
    private ImageLoader imageLoader;
    private CircleImageView serverPhotoView;
    private TextView orderStateText, serverNameText, weChatInfoText;
    private LinearLayout weChatLayout;
    private boolean hasProgress = false;
    private List<KeyValueModel> progressItems = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_progress);
        refreshView = (UIScrollRefreshSupportAbsListView) findViewById(R.id.scrollRefreshView);
        initTitleBar();

        progressApi = new CancelOrderApi();
        progressAdapter = new ProgressAdapter(this);

        // The header is inflated separately and given to the refresh view as its content. This
        // activity is the click listener for the header's buttons, which onClick tells apart by
        // id.
        View progressScrollView = LayoutInflater.from(this).inflate(R.layout.layout_order_progress_scrollview, null);
        ImageButton callServerImageButton = (ImageButton) progressScrollView.findViewById(R.id.ibtnCallServer);
        callServerImageButton.setOnClickListener(this);
        serverPhotoView =(CircleImageView) progressScrollView.findViewById(R.id.ivServerPhoto);
        orderStateText = (TextView) progressScrollView.findViewById(R.id.txtOrderState);
        serverNameText = (TextView) progressScrollView.findViewById(R.id.txtServerName);
        weChatLayout = (LinearLayout) progressScrollView.findViewById(R.id.layWeiChat);
        weChatInfoText = (TextView)progressScrollView.findViewById(R.id.txtWeiChatInfo);
        weChatLayout.setOnClickListener(this);
        refreshView.setOnLoadDataListener(this);
        refreshView.setContentView(progressScrollView);
        refreshView.setAdapter(progressAdapter);
        // Load-more is off; new data arrives only through a refresh, started by pulling, by the
        // title button or at start-up.
        refreshView.setEnableLoadMore(false);

        orderDetail = (DGOrderDetailModel) getIntent().getSerializableExtra("orderDetailModel");
        orderNumber = getIntent().getStringExtra("orderNumber");

        // A model passed in the intent is bound at once without a network call; otherwise a
        // refresh is started on the view whose load listener is this activity.
        if (orderDetail != null) {
            bindOrderDetail();
        } else {
            refreshView.startRefresh();
        }
    }

    private void initTitleBar() {
        initTitle(getString(R.string.title_order_progress), "刷新")
                .setButtonClickListener(new IButtonClickListener() {
                    @Override
                    public void right(View v) {
                        super.right(v);
                        // Until a load has produced at least one entry, progressItems is null or
                        // empty and the refresh runs on the outer view. After that it runs on the
                        // inner scroll view. The model-from-intent path therefore also uses the
                        // outer view.
                        if (progressItems == null || progressItems.size() < 1)
                            refreshView.startRefresh();
                        else
                            refreshView.getScrollView().startRefresh();
                    }
                });
    }

    private void bindOrderDetail() {
        orderStateText.setText(orderDetail.getOrderStatusDesc());
        // hasProgress is false until a load returns at least one entry, and it is never reset
        // afterwards.
        progressAdapter.setData(orderDetail.getOrderProgress(), hasProgress);
        String orderType = orderDetail.getOrderType();
        // Type "P" hides the public-account row and its text; any other type, including null,
        // shows them.
        if (orderType != null && orderType.equalsIgnoreCase("P")) {
            weChatLayout.setVisibility(View.GONE);
            weChatInfoText.setVisibility(View.GONE);
        } else {
            weChatLayout.setVisibility(View.VISIBLE);
            weChatInfoText.setVisibility(View.VISIBLE);
        }
        // The layout text is used as a format string whose placeholder is filled with the short
        // app name from the current theme attribute.
        weChatInfoText.setText(String.format(weChatInfoText.getText().toString(), getResources().getString(ThemeUtil.getAttrsId(context, R.attr.short_app_name))));
        // The check is on getServerPhoto, but the larger getServerPhotoBig is what gets loaded,
        // with a default drawable as placeholder. The ImageLoader is created on first use.
        if (!TextUtils.isEmpty(orderDetail.getServerPhoto())) {
			if(imageLoader == null) 
				imageLoader = ImageLoader.getInstance(context);
			imageLoader.display(serverPhotoView, orderDetail.getServerPhotoBig(), R.drawable.ic_dafault_seller_big);
        }

        if (!TextUtils.isEmpty(orderDetail.getServerName())) {
            serverNameText.setVisibility(View.VISIBLE);
            // The name is rendered through Html.fromHtml, so it may carry markup; an empty name
            // hides the view.
            serverNameText.setText(Html.fromHtml(orderDetail.getServerName()));
        } else {
            serverNameText.setVisibility(View.GONE);
        }
    }

    @Override
    public void onLoadData(boolean isAutoRefresh) {
        // 加载最新的进度信息
        progressApi.queryOrderDetail(orderNumber, new BaseApiImpl.IPostListener() {
            @Override
            public void post(Object entity) {
                handleResult((ApiReturnValue<DGOrderDetailModel>) entity);
            }

            public void handleResult(ApiReturnValue<DGOrderDetailModel> resBody) {
                // Any ok response resets progressItems to an empty list. The model is replaced and
                // rebound only when the returned order has at least one progress entry, and the
                // adapter is cleared first. stopRefresh always runs, receiving the entries, an
                // empty list, or the previous value when the response was not ok.
                if (resBody.isOk()) {
                    progressItems = new ArrayList<>();
                    if ((resBody.getReturnValue() != null) && (resBody.getReturnValue().getOrderProgress() != null) && (resBody.getReturnValue().getOrderProgress().size() > 0)) {
                        orderDetail = resBody.getReturnValue();
                        progressItems = orderDetail.getOrderProgress();
                        if (progressItems.size() > 0) {
                            hasProgress = true;
                        }
                        if (hasProgress) {
                            progressAdapter.clearData();
                        }
                        bindOrderDetail();
                    }
                }
                refreshView.stopRefresh(progressItems);
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        int id = v.getId();
        if (id == R.id.ibtnCallServer) {
                // The chat address comes from the model. When it is empty, a fallback address is
                // built with the logged-in user's authentication, or an empty string when no user
                // info is available.
                String url = orderDetail != null ? orderDetail.getChatScenceUrl() : null;
                if(TextUtils.isEmpty(url)){
                    UserInfoViewModel userInfo = CTLoginManager.getInstance().getUserInfoModel();
                    url = String.format("https://trains.example/OrderService/ChatClientApp.aspx?cAuth=%s&Page_Id=%s&Order_Id=",userInfo != null?userInfo.authentication:"","weltarexAZFAQ");
                }
                TrainNavigator.openWebView(this, "在线客服", url);

        } else if (id == R.id.layWeiChat) {
                addUmentEventWatch("DGOW_attention_weixin");
                final ClipboardManager clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                String shareDesc = "railservice";
                // The account name depends on the app flavour. It is copied to the clipboard, and
                // a positive answer in the dialog launches the app with that package name and logs
                // an event.
                if(AppUtil.isZXApp())
                	shareDesc = "tripservice";
                clipboardManager.setText(shareDesc);
                String tips = String.format("公共号“%s”已复制。您可以在微信中直接粘贴搜索。", shareDesc);
                BaseBusinessUtil.selectDialog(DGOrderProgressActivity.this, new OnSelectDialogListener() {

                    @Override
                    public void onSelect(boolean isPositive) {
                        if (isPositive) {
                            PubFun.startAPP(DGOrderProgressActivity.this, "com.tencent.mm");
                            addUmentEventWatch("DGOW_qu_weixin");
                        }
                    }
                }, "温馨提示", tips, "取消", "去微信");
        }
    }

    @Subcriber(tag = "STOP_REFRESH")
    private void onStopRefresh(int activityType) {
        // Only the value -1 stops the refresh; null is passed because there are no new items to
        // show.
        if (activityType == -1) {
            if (refreshView != null)
                refreshView.stopRefresh(null);
        }
    }
}
