package com.zt.base;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.ixvefen.jsc.BaseService;
import com.zt.base.jsonview.BaseView;
import com.zt.base.log.ZTUBTLogUtil;
import com.zt.base.uc.ToastView;
import com.zt.base.uc.UITitleBarView;
import com.zt.base.utils.AppUtil;
import com.zt.base.utils.BaseBusinessUtil;
import com.zt.base.utils.UmengEventUtil;

import org.json.JSONObject;
import org.simple.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import ctrip.business.ubt.CtripActionLogUtil;

/**
 * Base of the app's fragments: the same title-bar, message, loading-dialog, status-bar and logging
 * helpers as BaseActivity, applied to the hosting activity; the host's script parameters; the ids
 * of started requests, detached when the fragment goes; its @Subcriber methods, on the event bus
 * while it lives; and onPageFirstDisplay, run the first time a pager makes the fragment visible.
 */
public class BaseFragment extends Fragment implements BaseView.OnZTViewClickListener {

    protected FragmentActivity activity;
    protected Context context;
    protected JSONObject scriptData;
    protected final List<Long> callbackIds = new ArrayList<>();

    private boolean pageDisplayed;
    private boolean displayPending;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        this.activity = getActivity();
        if (activity instanceof ZTBaseActivity && ((ZTBaseActivity) activity).scriptData != null) {
            scriptData = ((ZTBaseActivity) activity).scriptData;
        } else if (activity != null) {
            scriptData = ZTBaseActivity.readScriptData(activity.getIntent());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (displayPending) {
            displayPending = false;
            firstDisplay();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && !pageDisplayed) {
            if (isResumed()) {
                firstDisplay();
            } else {
                displayPending = true;
            }
        }
    }

    private void firstDisplay() {
        if (!pageDisplayed) {
            pageDisplayed = true;
            onPageFirstDisplay();
        }
    }

    /**
     * Runs once, when a pager first shows this fragment to the user.
     */
    protected void onPageFirstDisplay() {
    }

    @Override
    public void onDestroy() {
        for (Long id : callbackIds) {
            if (id != null) {
                BaseService.getInstance().breakCallback(id);
            }
        }
        callbackIds.clear();
        dissmissDialog();
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Extra parameters (a JSON string) handed to a home tab when it is switched to; the tab
     * reads the script parameters from it.
     */
    public void initExt(String ext) {
        if (!TextUtils.isEmpty(ext)) {
            try {
                scriptData = new JSONObject(ext);
            } catch (org.json.JSONException ignored) {
            }
        }
    }

    /**
     * Extras a home tab is switched to with: they are merged into the fragment's arguments, where
     * the tab reads them.
     */
    public void initExtraBundle(Bundle bundle) {
        if (bundle == null) {
            return;
        }
        Bundle args = getArguments();
        if (args == null) {
            if (!isStateSaved()) {
                setArguments(new Bundle(bundle));
            }
        } else if (args != bundle) {
            args.putAll(bundle);
        }
    }

    /* ------------------------------ title bar ------------------------------ */

    public UITitleBarView initTitle(View root, String title) {
        return BaseActivity.bindTitle(root.findViewById(R.id.titleBarView), title, null, 0);
    }

    public UITitleBarView initTitle(View root, String title, String rightText) {
        return BaseActivity.bindTitle(root.findViewById(R.id.titleBarView), title, rightText, 0);
    }

    public UITitleBarView initTitle(View root, String title, int rightIconResId) {
        return BaseActivity.bindTitle(root.findViewById(R.id.titleBarView), title, null, rightIconResId);
    }

    public UITitleBarView initTitleSetColor(View root, String title, int backgroundColor) {
        return BaseActivity.colorTitle(initTitle(root, title), backgroundColor);
    }

    public void setStatusBarColor(int color, int alpha) {
        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).setStatusBarColor(color, alpha);
        }
    }

    public void setStatusBarForImageView(int alpha, View needOffsetView) {
        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).setStatusBarForImageView(alpha, needOffsetView);
        }
    }

    /* ------------------------------ messages ------------------------------ */

    public void showToast(String message) {
        if (!TextUtils.isEmpty(message) && context != null) {
            ToastView.showToast(message, context);
        }
    }

    public void showToast(int resId) {
        if (context != null) {
            showToast(context.getString(resId));
        }
    }

    public void showToastMessage(String message) {
        showToast(message);
    }

    public void showWaringMessage(String message) {
        if (getActivity() != null) {
            BaseBusinessUtil.showWaringDialog(getActivity(), message);
        }
    }

    public void showProgressDialog(String message) {
        if (getActivity() != null) {
            BaseBusinessUtil.showLoadingDialog(getActivity(), message);
        }
    }

    /**
     * The loading dialog of a request: cancelling it detaches the request's callback.
     */
    public void showProgressDialog(String message, final long callbackId) {
        if (getActivity() != null) {
            BaseBusinessUtil.showLoadingDialog(getActivity(), message,
                    dialog -> BaseService.getInstance().breakCallback(callbackId));
        }
    }

    /**
     * Same, for services that return the request id as text.
     */
    public void showProgressDialog(String message, String callbackTag) {
        try {
            showProgressDialog(message, Long.parseLong(callbackTag));
        } catch (NumberFormatException | NullPointerException e) {
            showProgressDialog(message);
        }
    }

    public void dissmissDialog() {
        if (getActivity() != null) {
            BaseBusinessUtil.dissmissDialog(getActivity());
        }
    }

    public void dismissProgressDialog() {
        dissmissDialog();
    }

    /**
     * True when a network is up; otherwise tells the user and returns false.
     */
    public boolean hasNetworkMsg() {
        if (context != null && BaseActivity.isNetworkUp(context)) {
            return true;
        }
        showToast(getString(R.string.base_no_network));
        return false;
    }

    /**
     * A tap on a JSON view: runs the view's action (its address).
     */
    @Override
    public void onZTViewClick(BaseView view) {
        AppUtil.runAction(context, view.getAction());
    }

    /* ------------------------------ logging ------------------------------ */

    public void addUmentEventWatch(String event) {
        UmengEventUtil.addUmentEventWatch(context, event);
    }

    public void addUmentEventWatch(String event, String label) {
        UmengEventUtil.addUmentEventWatch(event, label);
    }

    public void logCode(String code) {
        CtripActionLogUtil.logCode(code);
    }

    public void logTrace(String key, Map<String, Object> params) {
        ZTUBTLogUtil.logTrace(key, params);
    }

    public void actionZTLogPage(String zxPageId, String tyPageId) {
        String pageId = AppUtil.isZXApp() ? zxPageId : tyPageId;
        if (!TextUtils.isEmpty(pageId)) {
            CtripActionLogUtil.logPage(pageId);
        }
    }

    protected String generatePageId() {
        return AppUtil.isZXApp() ? zxGeneratePageId() : tyGeneratePageId();
    }

    protected String zxGeneratePageId() {
        return "";
    }

    protected String tyGeneratePageId() {
        return "";
    }
}
