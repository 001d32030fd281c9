/*
 * Shows the signed-in user's hotel membership cards in a pull-to-refresh list that pages, or a
 * sign-in prompt when no user is signed in. onCreateView builds the views and the item click
 * handler. onResume then checks the sign-in state and starts a refresh only when the adapter holds
 * no cards, and the list view answers that refresh by calling onLoadData. onLoadData drops the
 * callback of any earlier request and fills the adapter from the new response. Tapping a card
 * opens the card page for that card's vendor id, and a STOP_REFRESH event carrying -1 stops the
 * refresh animation.
 */
package com.zt.hotel.fragment;

import android.os.Bundle;
import androidx.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;

import com.ixvefen.jsc.BaseService;
import com.zt.base.BaseFragment;
import com.zt.base.business.TZError;
import com.zt.base.business.ZTCallbackBase;
import com.zt.base.helper.BaseActivityHelper;
import com.zt.base.refresh.IOnLoadDataListener;
import com.zt.base.refresh.UIListRefreshView;
import com.zt.hotel.R;
import com.zt.hotel.api.HotelApiClient;
import com.zt.hotel.adapter.HotelCardAdapter;
import com.zt.hotel.helper.HotelNavigator;
import com.zt.hotel.model.HotelCardModel;
import com.zt.hotel.model.HotelCardResponseModel;

import ctrip.business.login.CTLoginManager;
import ctrip.business.login.businessmodel.UserInfoViewModel;

import org.simple.eventbus.Subcriber;

/**
 * 文件描述：会员卡列表
 */
public class HotelCardFragment extends BaseFragment implements View.OnClickListener, IOnLoadDataListener {
    private ViewGroup noLoginLayout;
    private Button loginButton;
    private UIListRefreshView cardList;
    private HotelCardAdapter cardAdapter;
    /**
     * Re-read on every resume; a non-null value is what counts as signed in.
     */
    private UserInfoViewModel userInfo;
    //网络请求编号
    private long requestId = 0;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_hotel_card_list, null);
        initViews(view);
        setupItemClick();
        return view;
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

        cardList = (UIListRefreshView) root.findViewById(R.id.listCard);
        // The leading newline moves the empty-list message down one line inside the list area.
        cardList.setEmptyMessage("\n您还没有会员卡哦");
        cardAdapter = new HotelCardAdapter(context);
        cardList.setOnLoadDataListener(this);
        // With load-more on, the list view calls onLoadData(true) for later pages, and the page
        // number is read back from getCurrentPage.
        cardList.setEnableLoadMore(true);
        cardList.setAdapter(cardAdapter);
    }

    private void setupItemClick() {
        cardList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                HotelCardModel model = (HotelCardModel) cardAdapter.getItem(position);
                // Vendor ids 0 and 1 each record their own event tag; any other id records none
                // but still opens the card page below.
                if (model.getVendorId() == 0) {
                    addUmentEventWatch("JDCardnCoupon_member");
                } else if (model.getVendorId() == 1) {
                    addUmentEventWatch("JDCardnCoupon_su8");
                }
                HotelNavigator.openHotelCard(context, model.getVendorId());
            }
        });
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
            // The refresh runs only while the adapter is empty, so coming back to this screen
            // keeps cards already loaded instead of reloading on every resume.
            if (cardAdapter != null && cardAdapter.getDataList().isEmpty()) {
                cardList.startRefresh();
            }
        } else {
            noLoginLayout.setVisibility(View.VISIBLE);
        }
        return loginFlag;
    }

    @Override
    public void onLoadData(final boolean loadMore) {
        // A non-zero id means an earlier request was sent; its callback is dropped so a late reply
        // cannot overwrite the list this load is about to fill.
        if (requestId != 0) {
            BaseService.getInstance().breakCallback(requestId);
        }
        // The returned id is kept so the next load can drop this callback; loadMore tells the
        // adapter whether to append the page or replace the list.
        requestId = HotelApiClient.getInstance().getCardList(cardList.getCurrentPage(), new ZTCallbackBase() {
            @Override
            public void onSuccess(Object ret) {
                handleCardResponse((HotelCardResponseModel) ret);
            }

            private void handleCardResponse(HotelCardResponseModel response) {
                // A null response leaves the adapter unchanged, but stopRefresh still runs so the
                // spinner always ends.
                if (response != null) {
                    cardAdapter.setData(response.getUserCardList(), loadMore);
                }
                cardList.stopRefresh(cardAdapter.getDataList());
            }

            @Override
            public void onError(TZError error) {
                cardList.stopRefresh(cardAdapter.getDataList());
                cardAdapter.clearData();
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
        // Only the value -1 acts, and the null check covers an event that arrives before
        // onCreateView has set up the list.
        if (param == -1 && cardList != null) {
            cardList.stopRefresh(null);
        }
    }
}
