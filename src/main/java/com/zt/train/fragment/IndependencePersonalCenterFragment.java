/*
 * Runs a personal center screen. onCreateView inflates the layout, and initView sets this fragment
 * as the click target for plain views and for named rows of a JSON-driven collection view. onClick
 * and onZTViewClick then send each tap to a login screen, a web page, a React Native member page,
 * feedback or a share sheet. onResume stores the current login model, and most click paths read
 * that stored copy to decide whether login comes first. Login redirects started from onClick carry
 * a request code built from the tapped view's id, and onActivityResult uses that code to resume
 * the interrupted action once login succeeds.
 */
package com.zt.train.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.sdk.android.feedback.impl.FeedbackAPI;
import com.alibaba.sdk.android.feedback.util.IWxCallback;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.zt.base.BaseFragment;
import com.zt.base.business.ZTCallback;
import com.zt.base.config.Config;
import com.zt.base.config.ZTConfig;
import com.zt.base.crn.util.CRNUtil;
import com.zt.base.helper.BaseActivityHelper;
import com.zt.base.helper.FeedbackManager;
import com.zt.base.jsonview.BaseView;
import com.zt.base.jsonview.CollectionView;
import com.zt.base.jsonview.SimpleActionView;
import com.zt.base.model.User;
import com.zt.base.model.WebDataModel;
import com.zt.base.uc.UIBottomPopupView;
import com.zt.base.utils.AppUtil;
import com.zt.base.utils.AppViewUtil;
import com.zt.base.utils.SYLog;
import com.zt.base.utils.ShareUtil;
import com.zt.base.utils.StatusBarUtil;
import com.zt.base.utils.StringUtil;
import com.zt.base.utils.UserUtil;
import com.zt.train.R;
import com.zt.train.helper.TrainNavigator;
import com.zt.train.model.PersonalVipGradeInfo;
import com.zt.train.model.UserProductSummary;
import com.zt.base.user.UserService;

import ctrip.android.bus.Bus;
import ctrip.android.login.manager.LoginManager;
import ctrip.android.login.provider.LoginUserInfoViewModel;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements View.OnClickListener so initView can register the fragment itself for plain views and
 * SimpleActionView rows alike.
 */
public class IndependencePersonalCenterFragment extends BaseFragment implements View.OnClickListener {
    public final static String TAG = "PersonalCenterFragment";

    private View rootView;
    /**
     * Set only by the loadUserProductSummary callback and reset to null when that call fails;
     * openUserInfo receives it even if it was never loaded.
     */
    private UserProductSummary userProductSummary;
    private FrameLayout userInfoLayout;
    private UIBottomPopupView bottomPopupView;
    /**
     * Copy taken in onResume. Null means nobody is logged in, and most click branches test this
     * field rather than asking LoginManager again.
     */
    private LoginUserInfoViewModel loginUserModel;
    private SimpleActionView pointsView;
    private SimpleActionView feedbackView,inviteView;
    private ImageView vipRecommendImage;
    private SimpleActionView questionView, moreNoticeView;
    private CollectionView personalCenterView;
    private TextView userAccountText;
    /**
     * Needs rootView to be inflated first. Rows inside personalCenterView are looked up by name
     * and may be absent, so each is null-checked, while views looked up by id are used directly.
     */
    private void initView(){
        userInfoLayout = (FrameLayout) rootView.findViewById(R.id.layUserInfo);
        userInfoLayout.setOnClickListener(this);
        userAccountText = (TextView) rootView.findViewById(R.id.txtUserAccount);
        bottomPopupView = (UIBottomPopupView) rootView.findViewById(R.id.bottomView);

        personalCenterView = (CollectionView) rootView.findViewById(R.id.personalCenterView);

        pointsView = (SimpleActionView) personalCenterView.findViewByName("PC_jifen");
        vipRecommendImage = (ImageView) rootView.findViewById(R.id.vip_recommend_image);
        vipRecommendImage.setOnClickListener(this);
        if (pointsView != null) {
            pointsView.setClickListener(this);
        }

        questionView =  (SimpleActionView)personalCenterView.findViewByName("PC_question");
        if(questionView != null){
            questionView.setClickListener(this);
        }

        moreNoticeView =  (SimpleActionView)personalCenterView.findViewByName("PC_more_notice");
        if(moreNoticeView != null){
            moreNoticeView.setClickListener(this);
        }

        feedbackView =  (SimpleActionView)personalCenterView.findViewByName("PC_feedback");
        if(feedbackView != null){
            feedbackView.setClickListener(this);
        }

        inviteView =  (SimpleActionView)personalCenterView.findViewByName("PC_invite");
        if(inviteView != null){
            inviteView.setClickListener(this);
        }

        // The PC_more row only has its divider hidden; it gets no click listener here.
        SimpleActionView moreView = (SimpleActionView) personalCenterView.findViewByName("PC_more");
        if (moreView != null) {
            moreView.setIsShowLine(false);
        }

        AppViewUtil.setClickListener(rootView, R.id.lay_vip_user_info, this);
        AppViewUtil.setClickListener(rootView, R.id.lay_goldgrab, this);
        AppViewUtil.setClickListener(rootView, R.id.lay_speedpoint, this);
        AppViewUtil.setClickListener(rootView, R.id.lay_coupon, this);
        // Sizes the fill view to the status bar height so the title content starts below the
        // status bar. The params type is RelativeLayout's, which matches a RelativeLayout parent.
        AppViewUtil.findViewById(rootView, R.id.title_bar_fill_view).setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, StatusBarUtil.getStatusBarHeight(context)));
    }

    /**
     * Reacts to two message ids; only pc_money_layout does anything, closing the progress dialog.
     */
    private Handler handler = new Handler(){
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case R.id.pc_middle_layout:
                    break;
                case R.id.pc_money_layout:
                    dismissProgressDialog();
                    break;
                default:
                    break;
            }
        };
    };

    /**
     * Passed to ShareUtil in shareContent. It shows a toast on success or failure and does nothing
     * on cancel.
     */
    UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA share_media) {
            Toast.makeText(context, R.string.str_share_succeed, Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            Toast.makeText(context, R.string.str_share_fail, Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {

        }
    };

    /**
     * Shows a progress dialog and closes it in the callback whatever the outcome. On failure the
     * error message is shown and the summary cleared.
     */
    private void loadUserProductSummary() {
        showProgressDialog("");
        UserService.getInstance().getUserProductSummary(new ZTCallback() {

            @Override
            public void onResult(boolean success, Serializable data, String errorMsg) {
                dismissProgressDialog();
                if (success) {
                    userProductSummary = (UserProductSummary) data;
                } else {
                    userProductSummary = null;
                    showToast(errorMsg);
                }
            }
        });
    }

    /**
     * Takes Object because it receives a view tag. Anything that is not a PersonalVipGradeInfo,
     * including null, and any empty jump URL are ignored.
     */
    private void openVipGradeJump(Object vipGradeInfo) {
        if (vipGradeInfo instanceof PersonalVipGradeInfo) {
            String jumpUrl = ((PersonalVipGradeInfo) vipGradeInfo).getJumpUrl();
            if (!TextUtils.isEmpty(jumpUrl)) {
                WebDataModel webDataModel = new WebDataModel("", jumpUrl);
                TrainNavigator.openWebPage(activity, webDataModel);
            }
        }
    }

    /**
     * Without a login this redirects with no request code, so the credit page does not open by
     * itself after login.
     */
    private void openCreditPage() {
        if (loginUserModel == null) {
            BaseActivityHelper.switchToLoginTyActivity(getActivity());
        } else {
            String sourceUrl = "https://m.rail.example/index.php?param=/credit/credit.html";
            // The base URL already has a query string, so the token is appended with '&'; a token
            // abc gives ...credit.html&cAuth=abc.
            String url = String.format("%s&cAuth=%s", sourceUrl, loginUserModel.authentication);
            TrainNavigator.openWebUrl(context, url);
        }
    }

    /**
     * Called on every onResume. The root view must be focusable in touch mode and hold focus to
     * receive key events.
     */
    private void setBackKeyListener() {
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (null != bottomPopupView && bottomPopupView.isShowing()) {
                        bottomPopupView.hiden();
                        // Back is consumed only while the popup shows; returning false otherwise
                        // lets the activity handle it.
                        return true;
                    }
                }
                return false;
            }
        });
    }

    /**
     * Chooses one of two account URLs by app flavour and opens it through a Bus call with a JSON
     * payload holding title and url. Any exception is swallowed, so the tap then does nothing.
     */
    private void openAccountWebView() {
        try {
            JSONObject params = new JSONObject();
            params.put("title", "");
            String url;
            if (AppUtil.isZXApp()) {
                url = "https://pages.travel.example/commerce/promote/train/account/?type=zx&version=1";
            } else {
                url = "https://pages.travel.example/commerce/promote/train/account/?type=ty&version=2";
            }
            params.put("url", url);
            Bus.callData(context, "trainbushost/openWebViewWithJson", params);
        } catch (Exception e) {
        }
    }

    /**
     * Logs a page view on every visibility change, either way; failures from the logging call are
     * swallowed so a visibility change cannot crash.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        try {
            actionZTLogPage("", "");
        } catch (Exception e) {
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        SYLog.info(TAG, "onResume");

        // Reloading on each resume picks up a login or logout made on another screen.
        loginUserModel = LoginManager.safeGetUserModel();
        if (loginUserModel != null) {
            String mobileNo = "";
            // Prefers the bound phone number and falls back to mobilephone when it is empty.
            if (StringUtil.strIsEmpty(loginUserModel.bindedMobilePhone)) {
                mobileNo = loginUserModel.mobilephone;
            } else {
                mobileNo = loginUserModel.bindedMobilePhone;
            }
            // startsWith with an empty prefix matches every string, so the label keeps only the
            // last two characters; a number ending in 5678 shows 78.
            if(mobileNo.startsWith("")){
                mobileNo = ""+ mobileNo.substring(mobileNo.length()-2);
            }
            userAccountText.setText(mobileNo);
        } else {
            // With no login model, the label falls back to the T6 user's login name, then to a
            // default string resource.
            User t6User = UserUtil.getUserInfo().getT6User();
            if (t6User != null) {
                userAccountText.setText(t6User.getLogin());
            } else {
                userAccountText.setText(getResources().getString(R.string.user_account));
            }
        }

        FeedbackAPI.getFeedbackUnreadCount(new IWxCallback() {
            @Override
            public void onSuccess(Object... objects) {
            }

            @Override
            public void onError(int i, String s) {

            }

            @Override
            public void onProgress(int i) {

            }
        });

        // Re-registers the back key listener each time the fragment resumes.
        setBackKeyListener();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        addUmentEventWatch("");
        SYLog.info(TAG, "onActivityCreated");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results act; a cancelled login leaves the screen as it was.
        if (resultCode == Activity.RESULT_OK) {
            // request codes come from the login redirects in onClick
            if (requestCode == (R.id.vip_recommend_image & 0xffff)) {
                // After login from the VIP banner this re-fetches the product summary; the member
                // page the banner opens when logged in is not opened.
                loadUserProductSummary();
            } else if (requestCode == (R.id.lay_speedpoint & 0xffff)) {
                // Both lay_goldgrab and lay_speedpoint send this code, so a login from either tap
                // continues to the account page.
                openAccountWebView();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        SYLog.info(TAG, "onCreateView");
        // With a null parent, layout_ attributes on the XML root are not applied.
        rootView = inflater.inflate(R.layout.fragment_independence_personal_center, null);
        initView();

        return rootView;
    }

    /**
     * Redirects that pass this fragment and a request code come back through onActivityResult;
     * those that pass only the activity do not resume anything.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.layUserInfo) {
            if (loginUserModel == null) {
                BaseActivityHelper.switchToLoginTyActivity(getActivity());
            } else {
                TrainNavigator.openUserInfo(getActivity(), userProductSummary);
            }
            addUmentEventWatch("PC_my_weltarex");
        } else if (id == R.id.btnCancel) {
            bottomPopupView.hiden();
        } else if (id == R.id.lay_vip_user_info) {
            // Version B opens the grade jump from the tag stored on the view; otherwise the React
            // Native member module opens at memberOpened.
            if (ZTConfig.isMembershipVersionB()) {
                addUmentEventWatch("");
                openVipGradeJump(v.getTag());
            } else {
                addUmentEventWatch("");
                String initialPage = "memberOpened";
                CRNUtil.switchCRNPage(context, "/rn_member/index.android.js?CRNModuleName=Member&CRNType=1&reuseInstance=1&initialPage=" + initialPage, null);
            }
        } else if (id == R.id.vip_recommend_image) {
            addUmentEventWatch("PC_HY_banner");
            if (loginUserModel == null) {
                // Fragment request codes must fit in the lower 16 bits, so the resource id is
                // masked with 0xffff, and onActivityResult compares against the same masked value.
                BaseActivityHelper.switchToLoginTyActivity(this, null, R.id.vip_recommend_image & 0xffff);
            } else {
                String initialPage = "memberUnOpened";
                CRNUtil.switchCRNPage(context, "/rn_member/index.android.js?CRNModuleName=Member&CRNType=1&reuseInstance=1&initialPage=" + initialPage, null);
            }
        } else if (id == R.id.lay_goldgrab) {
            addUmentEventWatch("");
            if (loginUserModel == null) {
                // Uses lay_speedpoint's code, which onActivityResult maps to the account page, the
                // same page this branch opens when already logged in.
                BaseActivityHelper.switchToLoginTyActivity(this, null, R.id.lay_speedpoint & 0xffff);
            } else {
                openAccountWebView();
            }
        } else if (id == R.id.lay_speedpoint) {
            addUmentEventWatch("");
            if (loginUserModel == null) {
                BaseActivityHelper.switchToLoginTyActivity(this, null, R.id.lay_speedpoint & 0xffff);
            } else {
                openAccountWebView();
            }
        } else if (id == R.id.lay_coupon) {
            addUmentEventWatch("");
            TrainNavigator.openCouponList(context);
        }
    }

    /**
     * Rows of the JSON-driven view arrive here and are matched by name, ignoring case. Any
     * exception, such as a missing params object, is printed and the tap does nothing.
     */
    @Override
    public void onZTViewClick(BaseView baseView) {
        super.onZTViewClick(baseView);
        try {
            String name = baseView.getName();
            if ("PC_question".equalsIgnoreCase(name)) {
                JSONObject action = baseView.getAction();
                // Prefers a stored _url template and falls back to url. Because _url is written
                // back below, later taps still find the template after url holds the formatted
                // result.
                String _url = action.optJSONObject("params").optString("_url");
                if (StringUtil.strIsEmpty(_url)) {
                    _url = action.optJSONObject("params").optString("url");
                }
                String authentication = "";
                if (loginUserModel != null) {
                    authentication = loginUserModel.authentication;
                }
                String url;
                if (AppUtil.isZXApp()) {
                    if (UserUtil.getUserInfo().getT6User() != null) {
                        // The template gets the auth token and a second string argument; a
                        // template a?x=%s&y=%s with token t becomes a?x=t&y=. Only the non-ZX app
                        // without a T6 user passes a non-empty second value.
                        url = String.format(_url, authentication, "");
                    } else {
                        url = String.format(_url, authentication, "");
                    }
                } else {
                    if (UserUtil.getUserInfo().getT6User() != null) {
                        url = String.format(_url, authentication, "");
                    } else {
                        url = String.format(_url, authentication, "weltarexAZFAQAll");
                    }
                }
                try {
                    action.optJSONObject("params").put("url", url);
                    action.optJSONObject("params").put("_url", _url);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The action runs with the params just rewritten, so the formatted url is what
                // opens.
                AppUtil.runAction(context, action);
            } else if ("PC_jifen".equalsIgnoreCase(name)) {
                openCreditPage();
            } else if ("PC_more_notice".equalsIgnoreCase(name)) {
                // Asks LoginManager directly instead of using the copy stored in onResume.
                if (LoginManager.safeGetUserModel() == null) {
                    showToast("");
                    BaseActivityHelper.switchToLoginTyActivity(context, "");
                } else {
                    JSONObject action = baseView.getAction();
                    AppUtil.runAction(context, action);
                }
            } else if ("PC_feedback".equalsIgnoreCase(name)) {
                FeedbackManager.getInstance(context).openFeedbackActivity();
            } else if ("PC_invite".equalsIgnoreCase(name)) {
                shareInvite();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the title from the app-name string resource and a download link whose channel is the
     * lower-cased client type, then shares with no image.
     */
    public void shareInvite() {
        String tittle = String.format("我在用%s抢票,成功率极高", getResources().getString(R.string.share_app_name));
        String content = "让大家都能回家过年的抢票神器";
        String ticketUrl = String.format("http://pages.travel.example/commerce/promote/train/download.html?channel=%s", Config.clientType.toString().toLowerCase());
        shareContent(tittle, ticketUrl, content, "", null);
    }

    /**
     * Offers five share targets. Result toasts come from shareListener, and ShareUtil is built on
     * the attached activity.
     */
    private void shareContent(String title, String url, String contentOrdeStationName, String img, Object obj) {
        SHARE_MEDIA[] share_mediae = new SHARE_MEDIA[]{
                SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE, SHARE_MEDIA.SMS};
        new ShareUtil(activity, share_mediae).setShareContent(title, contentOrdeStationName, img, url, obj).setCallback(shareListener).share();
    }
}
