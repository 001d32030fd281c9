package com.zt.base;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ixvefen.jsc.BaseService;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * Base of the business screens. Besides BaseActivity it reads the script parameters a page may be
 * opened with (the "scriptData" extra or URI parameter, a JSON object), keeps the ids of the
 * requests it started so that they are detached when it closes, and shows a loading / empty /
 * error state over the list or content view that initEmptyView names.
 */
public class ZTBaseActivity extends BaseActivity {

    public static final String SCRIPT_DATA = "scriptData";

    protected JSONObject scriptData;
    protected int openActivityType;
    protected final List<Long> callbackIds = new ArrayList<>();
    /** A popup window the screen shows over its content; back closes it first. */
    protected PopupWindow mPopopWindow;

    private TextView stateView;
    private View stateContentView;
    private String emptyMessage = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        JSONObject params = readScriptData(getIntent());
        if (params != null && params.length() > 0) {
            initScriptParams(params);
        }
    }

    static JSONObject readScriptData(Intent intent) {
        if (intent == null) {
            return null;
        }
        String json = intent.getStringExtra(SCRIPT_DATA);
        Uri data = intent.getData();
        if (TextUtils.isEmpty(json) && data != null && data.isHierarchical()) {
            json = data.getQueryParameter(SCRIPT_DATA);
        }
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return new JSONObject(json);
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * Receives the script parameters before the subclass's own onCreate code runs.
     */
    protected void initScriptParams(JSONObject params) {
        scriptData = params;
    }

    @Override
    protected void onDestroy() {
        for (Long id : callbackIds) {
            if (id != null) {
                BaseService.getInstance().breakCallback(id);
            }
        }
        callbackIds.clear();
        super.onDestroy();
    }

    /* ------------------------------ load state ------------------------------ */

    /**
     * Puts a state view over contentView: it shows the loading text, the empty message, or the
     * error text (a tap on which loads again) until stopRefresh brings the content back.
     */
    public void initEmptyView(View contentView) {
        ViewGroup parent = (ViewGroup) contentView.getParent();
        FrameLayout frame = new FrameLayout(this);
        int index = parent.indexOfChild(contentView);
        ViewGroup.LayoutParams lp = contentView.getLayoutParams();
        parent.removeView(contentView);
        frame.addView(contentView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        stateView = new TextView(this);
        stateView.setGravity(Gravity.CENTER);
        stateView.setVisibility(View.GONE);
        frame.addView(stateView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        parent.addView(frame, index, lp);
        stateContentView = contentView;
    }

    public void setEmptyMessage(String message) {
        emptyMessage = message == null ? "" : message;
    }

    public void startLoadData() {
        onLoadData();
    }

    /**
     * Subclasses load their data here after calling super, which shows the loading state.
     */
    public void onLoadData() {
        showState(getString(R.string.base_state_loading), null);
    }

    /**
     * Ends loading: an empty collection (or no data) shows the empty message, anything else the
     * content.
     */
    public void stopRefresh(Object data) {
        boolean empty = data == null
                || (data instanceof Collection && ((Collection<?>) data).isEmpty())
                || (data instanceof Map && ((Map<?, ?>) data).isEmpty());
        if (empty) {
            showState(emptyMessage, null);
        } else {
            showState(null, null);
        }
    }

    public void showErrorView() {
        showState(getString(R.string.base_state_error), v -> startLoadData());
    }

    private void showState(String text, View.OnClickListener onClick) {
        if (stateView == null) {
            return;
        }
        if (text == null) {
            stateView.setVisibility(View.GONE);
            stateContentView.setVisibility(View.VISIBLE);
        } else {
            stateView.setText(text);
            stateView.setOnClickListener(onClick);
            stateView.setClickable(onClick != null);
            stateView.setVisibility(View.VISIBLE);
            stateContentView.setVisibility(View.INVISIBLE);
        }
    }
}
