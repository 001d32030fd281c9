/*
 * Drives the personal-center screen: a label for the signed-in account plus menu rows that open
 * other screens, web pages, the feedback page, the app store or an update check. onCreateView
 * inflates the layout, caches the views it changes later and sends every row's click to onClick,
 * which dispatches on the clicked view's id. onResume reads the login manager's user each time the
 * screen becomes visible, so the label follows login changes; with no user it posts a CHECK_LOGIN
 * event. Rows for coupons, mileage, invitation code, passengers and the wealth page need a user
 * and otherwise switch to the login screen. Every handler uses the activity captured in onCreate.
 */
package com.weltarex.bus.main.fragment;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import androidx.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.sdk.android.feedback.impl.FeedbackAPI;
import com.weltarex.bus.navigation.BusNavigator;
import com.weltarex.bus.main.R;
import com.weltarex.bus.main.navigation.LaunchNavigator;
import com.zt.base.BaseFragment;
import com.zt.base.business.BusinessUtil;
import com.zt.base.config.ZTConfig;
import com.zt.base.helper.BaseActivityHelper;
import com.zt.base.model.WebDataModel;
import com.zt.base.uc.ToastView;
import com.zt.base.utils.AppUtil;
import com.zt.base.utils.AppViewUtil;
import com.zt.base.utils.BaseBusinessUtil;
import com.zt.base.utils.JsonTools;
import com.zt.base.utils.PubFun;
import com.zt.base.utils.StringUtil;
import com.zt.train.helper.TrainNavigator;

import ctrip.business.login.CTLoginManager;
import ctrip.business.login.businessmodel.UserInfoViewModel;

import org.json.JSONObject;
import org.simple.eventbus.EventBus;

public class PersonalCenterFragment extends BaseFragment implements View.OnClickListener {
    private TextView accountText;
    private LinearLayout recommendLayout;
    private UserInfoViewModel userInfo;
    private TextView versionText;
    private Activity activity;
    private View recommLine;


    @Override
    public void onAttach(Activity attachedActivity) {

        super.onAttach(attachedActivity);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Captured before super.onCreate; the fragment is already attached at this point, and
        // onCreateView, onClick and checkUpdate all read this field rather than calling
        // getActivity again.
        activity = getActivity();
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater paramLayoutInflater,
                             ViewGroup paramViewGroup, Bundle paramBundle) {
        // Inflated with no parent, so the layout's root is not attached here; the fragment manager
        // adds the returned view to the container.
        View view = paramLayoutInflater.inflate(R.layout.bus_fragment_personal_center, null);
        accountText = (TextView) view.findViewById(R.id.txtUserAccount);
        recommendLayout = (LinearLayout) view.findViewById(R.id.layRecommendApp);
        versionText = (TextView) view.findViewById(R.id.txtVersion);
        recommLine = view.findViewById(R.id.lineRecomm);
        // The recommend row gets its listener directly because its view is already cached; the
        // other rows are looked up by id through AppViewUtil.
        recommendLayout.setOnClickListener(this);
        AppViewUtil.setClickListener(view, R.id.layShare, this);
        AppViewUtil.setClickListener(view, R.id.layPassenger, this);
        AppViewUtil.setClickListener(view, R.id.layMyCoupon, this);
        AppViewUtil.setClickListener(view, R.id.layMyMileage, this);
        AppViewUtil.setClickListener(view, R.id.layInvitationCode, this);
        AppViewUtil.setClickListener(view, R.id.layNotice, this);
        AppViewUtil.setClickListener(view, R.id.layFeedBack, this);
        AppViewUtil.setClickListener(view, R.id.layAboutUs, this);
        AppViewUtil.setClickListener(view, R.id.layProblem, this);
        AppViewUtil.setClickListener(view, R.id.layCheckUpdate, this);
        AppViewUtil.setClickListener(view, R.id.layMark, this);
        AppViewUtil.setClickListener(view, R.id.layUserInfo, this);
        AppViewUtil.setClickListener(view, R.id.layMoney, this);
        // The label text embeds the app's version name read from the package, so it changes with
        // each build without any other edit.
        versionText.setText("版本检测 (当前版本" + AppUtil.getVersionName(activity) + ")");

        // The recommend row and its divider are hidden whatever the channel; isDisplayableChannel
        // is not consulted here.
        recommendLayout.setVisibility(View.GONE);
        recommLine.setVisibility(View.GONE);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Reads the UMENG_CHANNEL key through PubFun and returns true unless that channel appears in
     * the list from BusinessUtil.getUndisplayChannel.
     */
    public boolean isDisplayableChannel() {
        String channel = PubFun.readKeyStr(activity, "UMENG_CHANNEL");
        if (!BusinessUtil.getUndisplayChannel().contains(channel)) {
            return true;
        } else {
            return false;
        }

    }

    @Override
    public void onClick(View view) {
        // Ids that match no branch below are ignored, so a new row must both get a listener in
        // onCreateView and have a branch here.
        int id = view.getId();
        if (id == R.id.layUserInfo) {
            TrainNavigator.openUserInfo(activity);
        } else if (id == R.id.layFeedBack) {
            FeedbackAPI.openFeedbackActivity();
        } else if (id == R.id.layNotice) {
            TrainNavigator.openNotice(activity);
        } else if (id == R.id.layProblem) {
            // The phone number comes from mobilephone when it is non-empty, otherwise from
            // telephone; with no user both values stay empty and the page still opens.
            UserInfoViewModel user = CTLoginManager.getInstance().getUserInfoModel();
            String user_id = "";
            String telephone = "";
            if (user != null) {
                user_id = user.userID;
                if (StringUtil.strIsNotEmpty(user.mobilephone))
                    telephone = user.mobilephone;
                else
                    telephone = user.telephone;
            }
            String url = "" + user_id + "}&busphone={" + telephone + "}";
            LaunchNavigator.openWebPage(activity, "", url);
        } else if (id == R.id.layAboutUs) {
            String url = ZTConfig.getString("about_us");
            LaunchNavigator.openWebPage(activity, "", url);
        } else if (id == R.id.layRecommendApp) {
            BusNavigator.openRecommendApp(activity);
        } else if (id == R.id.layCheckUpdate) {
            checkUpdate();
        } else if (id == R.id.layMark) {
            // The market URI carries this app's package name; when no installed app handles
            // ACTION_VIEW for it, startActivity throws ActivityNotFoundException, which the catch
            // turns into a toast instead of a crash.
            Uri uri = Uri.parse("market://details?id=" + activity.getPackageName());
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                ToastView.showToast("", activity);
            }
        } else if (id == R.id.layMyCoupon) {
            // The analytics event is recorded before the login check, so taps by logged-out users
            // are counted too.
            addUmentEventWatch("center_coupon");
            if (isLoggedIn()) {
                BusNavigator.openCoupon(activity, false);
            } else {
                BaseActivityHelper.switchToLoginTyActivity(activity);
            }
        } else if (id == R.id.layMyMileage) {
            addUmentEventWatch("My_Mileage");
            if (isLoggedIn()) {
                BusNavigator.openMileage(activity);
            } else {
                BaseActivityHelper.switchToLoginTyActivity(activity);
            }
        } else if (id == R.id.layInvitationCode) {
            // Unlike the neighbouring rows, this one records no analytics event.
            if (isLoggedIn()) {
                BusNavigator.openInvitationCode(activity, true);
            } else {
                BaseActivityHelper.switchToLoginTyActivity(activity);
            }
        } else if (id == R.id.layPassenger) {
            addUmentEventWatch("center_people");
            if (isLoggedIn()) {
                BusNavigator.openPassengerList(activity);
            } else {
                BaseActivityHelper.switchToLoginTyActivity(activity);
            }
        } else if (id == R.id.layMoney) {
            // Any exception from building the JSON or the bean is caught and dropped, so a failure
            // leaves the tap with no visible effect.
            try {
                if (isLoggedIn()) {
                    JSONObject json = new JSONObject("{\"title\":\"我的财富\",\"url\":\"http://pages.example/commerce/promote/train/account?type=bus\"}");
                    // The JSON has no requestCode key, so optInt returns 0 and the web view opens
                    // with request code 0.
                    int requestCode = json.optInt("requestCode");
                    WebDataModel webDataModel = JsonTools.getBean(json.toString(), WebDataModel.class);
                    TrainNavigator.openWebView(context, webDataModel, requestCode);
                } else {
                    BaseActivityHelper.switchToLoginTyActivity(activity);
                }
            } catch (Exception e) {

            }
        }
    }


    /**
     * Being logged in means only that the login manager holds a non-null user model.
     */
    private boolean isLoggedIn() {
        return CTLoginManager.getInstance().getUserInfoModel() != null;

    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshed on every resume, so coming back from the login screen updates the label
        // without recreating the view.
        userInfo = CTLoginManager.getInstance().getUserInfoModel();
        if (null != userInfo) {
            String name = "";
            // Picks the first of nickName, mobilephone, bindedMobilePhone that is not empty: with
            // an empty nickName and mobilephone, bindedMobilePhone is used.
            if (StringUtil.strIsEmpty(userInfo.nickName)) {
                if (StringUtil.strIsEmpty(userInfo.mobilephone)) {
                    name = userInfo.bindedMobilePhone;
                } else {
                    name = userInfo.mobilephone;
                }
            } else {
                name = userInfo.nickName;
            }
            String hintText = "";
            if (name.startsWith("")) {
                hintText += name.substring(name.length() - 2);
            } else {
                hintText = name;
            }
            accountText.setText(hintText);
        } else {
            accountText.setText("我的账号(登录或注册)");
            userInfo = null;
            // Posts true with the CHECK_LOGIN tag on the default EventBus; whatever subscribes to
            // that tag decides what happens next.
            EventBus.getDefault().post(true, "CHECK_LOGIN");
        }
    }

    /**
     * Does not ask any server: with a network it always shows the up-to-date dialog, and without
     * one it shows the no-network toast.
     */
    private void checkUpdate() {
        if (!AppUtil.isNetworkAvailable(activity)) {
            ToastView.showToast("您的网络未连接，请您检查下网络！", activity);
        } else {
            BaseBusinessUtil.showWaringDialog(activity, "", "您的版本已经是最新的！");
        }
    }
}
