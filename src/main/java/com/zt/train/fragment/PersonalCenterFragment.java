/*
 * Drives the personal-center tab: it inflates a layout whose action rows come from a configurable
 * collection view, puts the logged-in account in the header, and shows the wealth tiles (speed
 * points, coupons, grab tickets) and the VIP state from a product summary fetched on each resume.
 * Until that summary arrives, or when it fails or comes back null, the defaults from
 * showDefaultProducts stay on screen. Clicks on plain views go through onClick and clicks on named
 * collection rows go through onZTViewClick. Actions that need a login open the login page with a
 * request code and continue in onActivityResult. Unread feedback counts arrive on an SDK callback
 * and reach the feedback row through messageHandler.
 */
package com.zt.train.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.sdk.android.feedback.impl.FeedbackAPI;
import com.alibaba.sdk.android.feedback.util.IUnreadCountCallback;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.zt.base.BaseFragment;
import com.zt.base.BusObjectHelp;
import com.zt.base.business.TZError;
import com.zt.base.business.ZTCallbackBase;
import com.zt.base.config.Config;
import com.zt.base.config.ZTConfig;
import com.zt.base.helper.BaseActivityHelper;
import com.zt.base.helper.FeedbackManager;
import com.zt.base.helper.ZTABHelper;
import com.zt.base.jsonview.BaseView;
import com.zt.base.jsonview.CollectionView;
import com.zt.base.jsonview.SimpleActionView;
import com.zt.base.model.User;
import com.zt.base.uc.CircleImageView;
import com.zt.base.uc.UIBottomPopupView;
import com.zt.base.utils.AppUtil;
import com.zt.base.utils.AppViewUtil;
import com.zt.base.utils.ImageLoader;
import com.zt.base.utils.SYLog;
import com.zt.base.utils.ShareUtil;
import com.zt.base.utils.StringUtil;
import com.zt.base.utils.ThemeUtil;
import com.zt.base.utils.UserUtil;
import com.zt.train.R;
import com.weltarex.bus.main.MainActivity;
import com.zt.train.helper.TrainNavigator;
import com.zt.train.model.ProductInfo;
import com.zt.train.model.UserProductSummary;
import com.zt.train6.service.MonitorService;
import com.zt.train6.model.WechatBindModel;

import ctrip.business.login.CTLoginManager;
import ctrip.business.login.businessmodel.UserInfoViewModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fragment is its own click listener, so one onClick dispatches by view id for the header, VIP
 * and wealth tile views registered in initViews.
 */
public class PersonalCenterFragment extends BaseFragment implements
        View.OnClickListener {

    private static final String TAG = "PersonalCenterFragment";

    private View rootView;

    private FrameLayout userInfoLayout;

    private TextView userAccountText;

    private UIBottomPopupView bottomPopupView;

    private CollectionView collectionView;

    private CircleImageView userHeaderImage;
    private ImageView vipRecommendImage;

    /**
     * Null means the login manager has no logged-in user; it is re-read in every onResume, and the
     * click handlers check it before login-gated actions.
     */
    private UserInfoViewModel userInfoModel;

    private SimpleActionView pointsAction;
    private SimpleActionView questionAction;
    private SimpleActionView feedbackAction;
    private SimpleActionView inviteAction;
    private SimpleActionView wechatNotificationAction;

    /**
     * Set from the bind-status response (status 1 means bound) or from the isBind extra of a
     * returned result, and passed along when the notification page is opened.
     */
    private boolean wechatBound;

    /**
     * A no-argument Handler binds to the looper of the thread that creates the fragment, so the
     * feedback badge is updated there and not inside the SDK callback; msg.what carries the unread
     * count.
     */
    Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int unreadCount = msg.what;
            if (feedbackAction != null) {
                // A count of 3 sets the tag to "3"; zero or a negative count clears it to an empty
                // string.
                if(unreadCount > 0){
                    feedbackAction.setTag(String.valueOf(unreadCount));
                }else{
                    feedbackAction.setTag("");
                }
            }
        }
    };

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        SYLog.info(TAG, "onCreateView");
        // With a null parent the layout's root params are not resolved against the container;
        // rootView must be assigned before initViews, which finds every view through it.
        rootView = inflater.inflate(R.layout.fragment_personal_center, null);
        initViews();
        return rootView;
    }

    private void initViews() {
        userHeaderImage = (CircleImageView) rootView
                .findViewById(R.id.ivUserHeader);

        userInfoLayout = (FrameLayout) rootView
                .findViewById(R.id.layUserInfo);
        userInfoLayout.setOnClickListener(this);

        userAccountText = (TextView) rootView.findViewById(R.id.txtUserAccount);

        bottomPopupView = (UIBottomPopupView) rootView
                .findViewById(R.id.bottomView);
        collectionView = (CollectionView) rootView
                .findViewById(R.id.personalCenterView);

        // findViewByName returns a row by its configured name and can return null when the
        // configuration omits that row, hence the null checks on each action.
        pointsAction = (SimpleActionView) collectionView.findViewByName("PC_jifen");
        vipRecommendImage = (ImageView) rootView.findViewById(R.id.vip_recommend_image);
        vipRecommendImage.setOnClickListener(this);
        // Must run after userInfoLayout, userHeaderImage and vipRecommendImage are found, because
        // showNoVip and updateVipRecommend use all three; it seeds the screen before any summary
        // is loaded.
        showDefaultProducts();

        if(pointsAction != null) {
            pointsAction.setClickListener(this);
        }

        questionAction = (SimpleActionView) collectionView.findViewByName("PC_question");
        if(questionAction != null) {
            questionAction.setClickListener(this);
        }

        feedbackAction = (SimpleActionView) collectionView.findViewByName("PC_feedback");
        if(feedbackAction != null) {
            feedbackAction.setClickListener(this);
        }

        inviteAction = (SimpleActionView) collectionView.findViewByName("PC_invite");
        if(inviteAction != null) {
            inviteAction.setClickListener(this);
        }

        // The "PC_more" row gets no divider line, unlike the other rows.
        SimpleActionView version = (SimpleActionView) collectionView.findViewByName("PC_more");
        if(version != null) {
            version.setIsShowLine(false);
            version.setClickListener(this);
        }

        // Each of these four ids has a matching branch in onClick.
        AppViewUtil.setClickListener(rootView, R.id.lay_vip_user_info, this);
        AppViewUtil.setClickListener(rootView, R.id.lay_goldgrab, this);
        AppViewUtil.setClickListener(rootView, R.id.lay_speedpoint, this);
        AppViewUtil.setClickListener(rootView, R.id.lay_coupon, this);
    }

    /**
     * 读取微信通知设置是否显示
     */
    private void initWechatNotification() {
        // Set up only when the configuration contains the notification row; the server's
        // bindSwitch then decides whether the row is visible.
        if (collectionView != null && collectionView.findViewByName("PC_WechatNotification") != null) {
            wechatNotificationAction = (SimpleActionView) collectionView.findViewByName("PC_WechatNotification");
            wechatNotificationAction.setClickListener(this);
            MonitorService.getInstance().getWechatBindStatus(new ZTCallbackBase<WechatBindModel>() {
                @Override
                public void onSuccess(WechatBindModel result) {
                    super.onSuccess(result);
                    // A null context means the fragment was detached before the response came
                    // back, so no views are touched.
                    if (getContext() == null || result == null) {
                        return;
                    }
                    // status 1 counts as bound; bindSwitch 1 shows the row and any other value
                    // hides it. The description reads 未开通 when unbound and 已开通 when bound.
                    wechatBound = result.getStatus() == 1;
                    wechatNotificationAction.setVisibility(result.getBindSwitch() == 1 ? View.VISIBLE : View.GONE);
                    if (!wechatBound) {
                        wechatNotificationAction.setDescription("未开通");
                    } else {
                        wechatNotificationAction.setDescription("已开通");
                    }
                }

                @Override
                public void onError(TZError error) {

                    if (getContext() == null || wechatNotificationAction == null) {
                        return;
                    }
                    // On a failed status request the row is hidden, not left showing stale text.
                    wechatNotificationAction.setVisibility(View.GONE);
                }
            });
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        addUmentEventWatch("PC");

        SYLog.info(TAG, "onActivityCreated");
    }

    @Override
    public void onResume() {
        super.onResume();
        SYLog.info(TAG, "onResume");

        // Re-read on each resume so that returning from the login page updates both the header and
        // the login checks in the click handlers.
        userInfoModel = CTLoginManager.getInstance().getUserInfoModel();

        if (userInfoModel != null) {

            String accountText;
            // Precedence is nickname, then the bound mobile number, then mobilephone; an empty
            // nickname with bound mobile "138..." shows the bound number.
            if (StringUtil.strIsEmpty(userInfoModel.nickName)) {
                if (StringUtil.strIsEmpty(userInfoModel.bindedMobilePhone)) {
                    accountText = userInfoModel.mobilephone;
                } else {
                    accountText = userInfoModel.bindedMobilePhone;
                }
            } else {
                accountText = userInfoModel.nickName;
            }
            // Names with the "wx_" prefix are masked down to their last two characters, e.g.
            // "wx_abc123" becomes "wx_*****23".
            if (accountText.startsWith("wx_")) {
                String getN2 = accountText.substring(accountText.length() - 2);
                accountText = "wx_*****" + getN2;
            }
            userAccountText.setText(accountText);
        } else {
            // With no login-manager user, the header falls back to the T6 user's login, and then
            // to the default account string.
            User user = UserUtil.getUserInfo().getT6User();
            if(user != null){
                userAccountText.setText(user.getLogin());
            }else{
                userAccountText.setText(getResources().getString(R.string.user_account));
            }
        }

        // The summary is fetched again on each resume, so counts and VIP state follow changes made
        // on other pages.
        loadUserProductSummary();

        // Errors are ignored, so a failed unread-count call leaves the badge as it was.
        FeedbackAPI.getFeedbackUnreadCount(new IUnreadCountCallback() {
            @Override
            public void onSuccess(int unreadCount) {
                messageHandler.sendEmptyMessage(unreadCount);
            }

            @Override
            public void onError(int errorCode, String errorMessage) {

            }
        });
        // Uses getView(), which is only non-null after onCreateView; onResume runs after that, so
        // the call is placed here.
        setupBackKeyListener();

        // If the host is not a MainActivity the cast throws and the exception is swallowed, so no
        // page log is recorded; otherwise the log is recorded only when the current tab index is
        // 3.
        try {
            MainActivity activity = (MainActivity)getActivity();
            int selectIndex = activity.getCurrentTabIndex();
            if(selectIndex == 3) {
                actionZTLogPage("10320660232", "10320660236");
            }
        } catch (Exception e) {

        }

        // Re-queries the bind status on every resume.
        initWechatNotification();
    }

    /**
     * Defaults are the non-VIP header, plain icons in place of counts, and the grab tile with no
     * number, or hidden when it is not configured.
     */
    private void showDefaultProducts() {
        showNoVip();
        showSpeedPoint(null);
        showCoupon(null);
        showGoldGrab(null);
    }

    private void loadUserProductSummary() {
        MonitorService.getInstance().getUserProductSummary(new ZTCallbackBase<UserProductSummary>() {

            @Override
            public void onSuccess(UserProductSummary result) {
                handleSummary(result);
            }

            public void handleSummary(UserProductSummary result) {
                showProductSummary(result);
            }

            @Override
            public void onError(TZError error) {

               // Resetting to defaults on error replaces any counts left from an earlier resume.
               showDefaultProducts();
            }
        });
    }

    private void showProductSummary(UserProductSummary result) {
        if (result != null) {
            showSpeedPoint(result.getSpeedPointInfo());
            showCoupon(result.getCouponInfo());
            showGoldGrab(result.getGoldGrabInfo());
            // Only vipFlag 1 counts as VIP; a missing vipInfo or any other flag falls back to the
            // non-VIP layout.
            if (result.getVipInfo() != null && result.getVipInfo().getVipFlag() == 1) {
                showVipInfo(result.getVipInfo());
            } else {

                showNoVip();
            }
        } else {

            showDefaultProducts();
        }
    }

    /**
     * Switches the header to the gold background and hides the recommendation banner. When vipInfo
     * is null only these background changes happen and the card row's visibility is left
     * unchanged.
     */
    private void showVipInfo(ProductInfo vipInfo) {
            userInfoLayout.setBackgroundResource(R.drawable.bg_gradient_gold);
            AppViewUtil.setVisibility(rootView, R.id.lay_recommend_image, View.GONE);
            AppViewUtil.setVisibility(rootView, R.id.bg_user_vip, View.VISIBLE);
            AppViewUtil.setVisibility(rootView, R.id.user_vip_image, View.VISIBLE);
            AppViewUtil.setVisibility(rootView, R.id.vip_divider, View.VISIBLE);
            AppViewUtil.setVisibility(rootView, R.id.view_space_novip, View.GONE);
            if(vipInfo != null) {
                ImageView vIPImage = (ImageView) rootView.findViewById(R.id.vip_image_icon);
                ImageLoader.getInstance(context).display(vIPImage, vipInfo.getUrl(), R.drawable
                        .icon_vip_tag_white);
                AppViewUtil.setVisibility(rootView, R.id.lay_vip_user_info, View.VISIBLE);
                AppViewUtil.setText(rootView, R.id.vip_deadline, vipInfo.getDesc());
                AppViewUtil.setText(rootView, R.id.vip_card_name, vipInfo.getName());
            }
    }

    /**
     * The reverse of showVipInfo: it restores the theme colour and the default avatar, hides all
     * VIP parts, and then lets updateVipRecommend decide on the banner.
     */
    private void showNoVip() {
        userInfoLayout.setBackgroundColor(ThemeUtil.getAttrsColor(getContext(),R.attr.ty_night_blue_zx_light_blue));
        userHeaderImage.setImageResource(R.drawable.btn_user_default);
        AppViewUtil.setVisibility(rootView, R.id.bg_user_vip, View.GONE);
        AppViewUtil.setVisibility(rootView, R.id.user_vip_image, View.GONE);
        AppViewUtil.setVisibility(rootView, R.id.lay_vip_user_info, View.GONE);
        AppViewUtil.setVisibility(rootView, R.id.vip_divider, View.GONE);
        AppViewUtil.setVisibility(rootView, R.id.view_space_novip, View.VISIBLE);
        updateVipRecommend();
    }

    /**
     * A non-null info shows its number and hides the icon; null shows the icon. showCoupon follows
     * the same pattern.
     */
    private void showSpeedPoint(ProductInfo speedPointInfo) {
        if (speedPointInfo != null) {
            AppViewUtil.setVisibility(rootView, R.id.lay_speedpoint_num, View.VISIBLE);
            AppViewUtil.setVisibility(rootView, R.id.iv_speedpoint, View.GONE);
            AppViewUtil.setText(rootView, R.id.tv_speedpoint_num, speedPointInfo.getNum());
        } else {
            AppViewUtil.setVisibility(rootView, R.id.lay_speedpoint_num, View.GONE);
            AppViewUtil.setVisibility(rootView, R.id.iv_speedpoint, View.VISIBLE);
        }
    }

    private void showCoupon(ProductInfo couponInfo) {
        if (couponInfo != null) {
            AppViewUtil.setVisibility(rootView, R.id.lay_coupon_num, View.VISIBLE);
            AppViewUtil.setVisibility(rootView, R.id.iv_coupon, View.GONE);
            AppViewUtil.setText(rootView, R.id.tv_coupon_num, couponInfo.getNum());
        } else {
            AppViewUtil.setVisibility(rootView, R.id.lay_coupon_num, View.GONE);
            AppViewUtil.setVisibility(rootView, R.id.iv_coupon, View.VISIBLE);
        }
    }

    private void showGoldGrab(ProductInfo grabInfo) {
        // Scans the config array for an entry named "PC_qpq". Entries that are not objects are
        // skipped, and if several match the last one's title wins. With no array or no match, the
        // tile and its divider are hidden, and this method never makes them visible again.
        JSONArray array = ZTConfig.getJSONArray("personalCenterWealthItems");
        boolean isShow = false;
        String titleName = "抢票券";
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                if (array.optJSONObject(i) == null) {
                    continue;
                }
                if ("PC_qpq".equals(array.optJSONObject(i).optString("name"))) {
                    isShow = true;
                    titleName = array.optJSONObject(i).optString("title");
                }
            }
        }
        if (isShow) {
            if (grabInfo != null) {
                AppViewUtil.setVisibility(rootView, R.id.lay_goldgrab_num, View.VISIBLE);
                AppViewUtil.setVisibility(rootView, R.id.iv_goldgrab, View.GONE);
                AppViewUtil.setText(rootView, R.id.tv_goldgrab, titleName);
                AppViewUtil.setText(rootView, R.id.tv_goldgrab_num, grabInfo.getNum());
            } else {
                AppViewUtil.setVisibility(rootView, R.id.lay_goldgrab_num, View.GONE);
                AppViewUtil.setVisibility(rootView, R.id.iv_goldgrab, View.VISIBLE);
                AppViewUtil.setText(rootView, R.id.tv_goldgrab, titleName);
            }
        } else {
            AppViewUtil.setVisibility(rootView, R.id.lay_goldgrab, View.GONE);
            AppViewUtil.setVisibility(rootView, R.id.line_grab, View.GONE);
        }

    }

    private void updateVipRecommend() {
        // The config switch defaults to true when the key is absent, so the A/B flag alone then
        // decides.
        boolean allowRecommend = ZTConfig.getBoolean("personal_center_allow_vip_recommend", true);

        if (ZTABHelper.isMergeRobB() && allowRecommend) {
            AppViewUtil.setVisibility(rootView, R.id.lay_recommend_image, View.VISIBLE);
            // Picks the banner image by client type; any type other than the two checked uses the
            // third image.
            if (Config.clientType == Config.ClientType.ZX) {
                vipRecommendImage.setImageResource(R.drawable.icon_vip_recommend_zx);
            } else if (Config.clientType == Config.ClientType.TY) {
                vipRecommendImage.setImageResource(R.drawable.icon_vip_recommend_ty);
            } else {
                vipRecommendImage.setImageResource(R.drawable.icon_vip_recommend_zh);
            }
        } else {
            AppViewUtil.setVisibility(rootView, R.id.lay_recommend_image, View.GONE);
        }
    }

    /**
     * Fetches the summary again behind a progress dialog, which is dismissed on both success and
     * error. A null result or null vipInfo dismisses the dialog without navigating anywhere.
     */
    private void openUserDetail() {
        //是会员就跳转到user/userDetailAccess  不是会员就跳转到user/userDetailNoAccess
        showProgressDialog("请稍后 ...");
        MonitorService.getInstance().getUserProductSummary(new ZTCallbackBase<UserProductSummary>() {

            @Override
            public void onSuccess(UserProductSummary result) {
                handleSummary(result);
            }

            public void handleSummary(UserProductSummary result) {
                dissmissDialog();
                if(result != null && result.getVipInfo() != null){
                    if(result.getVipInfo().getVipFlag() == 1) {
                        BaseActivityHelper.switchWeexPageActivity(getActivity(), "file:///user/userDetailAccess.js", null);
                    } else {
                        BaseActivityHelper.switchWeexPageActivity(getActivity(), "file:///user/userDetailNoAccess.js", null);
                    }
                }
            }

            @Override
            public void onError(TZError error) {
                dissmissDialog();
            }
        });
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.layUserInfo)//个人信息
        {
            TrainNavigator.openUserInfo(getActivity());
            addUmentEventWatch("PC_my_weltarex");
        } else if (viewId == R.id.btnCancel) {
            bottomPopupView.hiden();
        } else if (viewId == R.id.lay_vip_user_info) {
            addUmentEventWatch("PC_HY");
            BaseActivityHelper.switchWeexPageActivity(getActivity(), "file:///user/userDetailAccess.js", null);
        } else if (viewId == R.id.vip_recommend_image) {
            addUmentEventWatch("PC_HY_banner");
            if (userInfoModel == null) {
                // The id is masked to its low 16 bits because fragment request codes may use only
                // 16 bits; onActivityResult compares against the same masked value.
                BaseActivityHelper.switchToLoginTyActivity(this, null, (R.id.vip_recommend_image & 0xffff));
            } else {
                //跳到用户详情页
                BaseActivityHelper.switchWeexPageActivity(getActivity(), "file:///user/userDetailNoAccess.js", null);
            }
        } else if (viewId == R.id.lay_goldgrab) {
            addUmentEventWatch("PC_qpq");
            if (userInfoModel == null) {
                // This uses the speed-point request code, so after a successful login it continues
                // into openWealthPage, the same as the speed-point tile.
                BaseActivityHelper.switchToLoginTyActivity(this, null, (R.id.lay_speedpoint & 0xffff));
            } else {
                openWealthPage();
            }
        } else if (viewId == R.id.lay_speedpoint) {
            addUmentEventWatch("PC_jsb");
            if (userInfoModel == null) {
                BaseActivityHelper.switchToLoginTyActivity(this, null, (R.id.lay_speedpoint & 0xffff));
            } else {
                openWealthPage();
            }
        } else if (viewId == R.id.lay_coupon) {
            addUmentEventWatch("PC_yhq");
            // The coupon tile is not login-gated.
            TrainNavigator.openCoupon(context);
        }
    }

    private void openWealthPage() {
        try {
            // The web view receives a JSON object holding a title and a URL chosen by app flavor;
            // any exception is swallowed and nothing opens.
            JSONObject jo = new JSONObject();
            jo.put("title", "我的财富");
            jo.put("url", AppUtil.isZXApp() ? "https://pages.travel.example/promote/train/account/?type=zx"
                    + "&version=1" : "https://pages.travel.example/promote/train/account/?type=ty" +
                    "&version=2");
            BusObjectHelp.openWebView(context, jo);
        } catch (Exception e) {

        }
    }

    /**
     * When logged out it opens the login page without a request code, so nothing reopens the page
     * afterwards; otherwise it appends the user's authentication token as the cAuth query
     * parameter.
     */
    private void openCreditPage() {
        if (userInfoModel == null) {
            BaseActivityHelper.switchToLoginTyActivity(getActivity());
            return;
        }
        final String url = "https://m.tickets.example/index.php?param=/credit/credit.html";
        // For a token "abc" the result is the base URL followed by "&cAuth=abc".
        String realUrl = String.format("%s&cAuth=%s", url, userInfoModel.authentication);
        TrainNavigator.openWebUrl(context, realUrl);
    }

    private void setupBackKeyListener() {

        // The view has to be focusable in touch mode and hold focus to receive key events.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                boolean handled = false;
                // Back is consumed only while the bottom popup is showing; otherwise it returns
                // false and the activity handles the key.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (bottomPopupView != null && bottomPopupView.isShow()) {
                        bottomPopupView.hiden();
                        handled = true;
                    }
                }
                return handled;
            }
        });
    }

    @Override
    public void onZTViewClick(BaseView v) {
        super.onZTViewClick(v);
        try {
            // Row names are matched case-insensitively.
            String name = v.getName();
            if ("PC_question".equalsIgnoreCase(name)) {
                JSONObject action = v.getAction();
                // "_url" is preferred because the lines below overwrite "url" with the formatted
                // result and keep the raw template in "_url", so a repeat click formats the
                // template and not an already-filled URL.
                String url = action.optJSONObject("params").optString("_url");
                if (StringUtil.strIsEmpty(url)) {
                    url = action.optJSONObject("params").optString("url");
                }
                // Stays an empty string when logged out, so the template gets an empty auth value.
                String authen = "";
                if (userInfoModel != null) {
                    authen = userInfoModel.authentication;
                }
                String realUrl;
                // The template is filled with two values, the auth token and a channel code picked
                // by app flavor and by whether a T6 user exists.
                if (AppUtil.isZXApp()) {
                    if (UserUtil.getUserInfo().getT6User() != null) {
                        realUrl = String.format(url, authen,"zxAZgrzx12306All");
                    } else {
                        realUrl = String.format(url, authen,"zxAZgrzxdgAll");
                    }
                } else {
                    if (UserUtil.getUserInfo().getT6User() != null) {
                        realUrl = String.format(url, authen,"tieyouAZ12306All");
                    } else {
                        realUrl = String.format(url, authen,"weltarexAZFAQAll");
                    }
                }
                try {
                    action.optJSONObject("params").put("url", realUrl);
                    action.optJSONObject("params").put("_url", url);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Runs the action after its params were rewritten, so the opened page uses the
                // formatted URL.
                AppUtil.runAction(context, action);
            } else if ("PC_jifen".equalsIgnoreCase(name)) {
                openCreditPage();
            } else if ("PC_feedback".equalsIgnoreCase(name)) {
                FeedbackManager.getInstance(context).openFeedbackActivity();
            } else if ("PC_invite".equalsIgnoreCase(name)) {
                shareInvite();
            }else if ("PC_WechatNotification".equalsIgnoreCase(name)) {
                TrainNavigator.openWechatNotification(this, wechatBound);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled, so a cancelled login does nothing.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == (R.id.vip_recommend_image & 0xffff)) {
                openUserDetail();
            } else if (requestCode == (R.id.lay_speedpoint & 0xffff)) {
                openWealthPage();
            }else if (requestCode == 4131){
                wechatBound = data.getBooleanExtra("isBind", false);
                if(wechatNotificationAction != null){
                    if (wechatBound) {
                        wechatNotificationAction.setDescription("已开通");
                    } else {
                        wechatNotificationAction.setDescription("未开通");
                    }
                }
            }
        }
    }

    protected void shareInvite() {
        // The title is built from the app-name string, and the download link's channel parameter
        // is the lowercased client type.
        String title = String.format("我在用%s抢票,成功率极高", getResources().getString(R.string.share_app_name));
        String url = String.format("http://pages.travel.example/promote/train/download.html?channel=%s",
                ZTConfig.clientType.toString().toLowerCase());
        String description = "让大家都能回家过年的抢票神器";
        share2(title, url, description, "", null);
    }


    /**
     * Each share outcome shows a toast; only success also records the invite-success event.
     */
    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
        }

        @Override
        public void onResult(SHARE_MEDIA share_media) {
            showToast("分享成功");
            addUmentEventWatch("PC_invite_success");
        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            showToast("分享失败");
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {
            showToast("分享取消");
        }
    };

    private void share2(String title, String url, String description, String imageUrl, Object img) {
        // Share targets are offered in this array's order.
        SHARE_MEDIA[] shareMedias = {
                SHARE_MEDIA.WEIXIN,
                SHARE_MEDIA.WEIXIN_CIRCLE,
                SHARE_MEDIA.QQ,
                SHARE_MEDIA.QZONE,
                SHARE_MEDIA.SMS,
        };

        // Content is passed as title, description, image URL, link and image, and shareListener
        // reports the outcome.
        new ShareUtil(activity,shareMedias).setShareContent(title, description, imageUrl, url, img).
                setCallback(shareListener).share();
    }

}
