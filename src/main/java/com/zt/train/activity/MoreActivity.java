/*
 * Builds the "more" settings page from a JSON-described layout and attaches behavior once the
 * layout loads. onJsonViewLoaded looks up three named action views, labels the version entry with
 * the installed version name, hides the recommendation entry for excluded channels, and registers
 * clicks on the version and rating entries. Clicks are matched by view name and either run an
 * update check from remote config or open rating.
 */
package com.zt.train.activity;

import android.view.View;

import com.zt.base.business.BusinessUtil;
import com.zt.base.config.ZTConfig;
import com.zt.base.jsonview.BaseView;
import com.zt.base.jsonview.SimpleActionView;
import com.zt.base.model.AppUpgradeConfigModel;
import com.zt.base.utils.AppUpgradeManager;
import com.zt.base.utils.AppUtil;
import com.zt.base.utils.BaseBusinessUtil;
import com.zt.base.utils.JsonTools;

import org.json.JSONObject;

public class MoreActivity extends JsonViewActivity {

    private SimpleActionView markButton;
    private SimpleActionView recommendView;
    private SimpleActionView versionView;
    private SimpleActionView markandhelpView;
    private boolean initialized = false;

    @Override
    protected void initContentView() {
        super.initContentView();
        addUmentEventWatch("PC_more");
    }

    @Override
    protected void onJsonViewLoaded(JSONObject jsonObject) {
        super.onJsonViewLoaded(jsonObject);
        bindViews();
        bindClickListeners();
    }

    /**
     * Views are looked up by their names in the JSON. A missing name leaves its field null, so
     * each later use checks for null.
     */
    private void bindViews() {
        markButton = (SimpleActionView) jsonRootView.findViewByName("actionMarK");
        recommendView = (SimpleActionView) jsonRootView.findViewByName("AppRecommend");
        versionView = (SimpleActionView) jsonRootView.findViewByName("VersionDetect");
        if (versionView != null) {
            versionView.setTitle("版本检测" + " (当前版本" + AppUtil.getVersionName(this) + ")");
        }
        if (recommendView != null) {
            if (isChannelDisplayed()) {
                recommendView.setVisibility(View.VISIBLE);
            } else {
                recommendView.setVisibility(View.GONE);
            }

        }
    }

    /**
     * Only the version and rating entries get this listener; the recommendation entry is not wired
     * here.
     */
    private void bindClickListeners() {
        if (versionView != null) versionView.setClickListener(this);
        if (markButton != null) markButton.setClickListener(this);
    }

    /**
     * Base handling runs first, then the name is compared with the names used in bindViews.
     */
    @Override
    public void onZTViewClick(BaseView v) {
        super.onZTViewClick(v);
        String name = v.getName();
        if ("VersionDetect".equals(name)) {
            checkAppUpdate();
            addUmentEventWatch("PC_more_version_detection");
        } else if ("actionMarK".equals(name)) {
            BaseBusinessUtil.setPingxing(this);
            addUmentEventWatch("PC_pingxing");
        }
    }

    /**
     * The recommendation entry is shown unless the current channel is in the undisplayed-channel
     * list.
     */
    public boolean isChannelDisplayed() {
        String currentChannelName = AppUtil.getUMChannel(context);
        return !BusinessUtil.getUndisplayChannel().contains(currentChannelName);
    }

    /**
     * 检查app升级
     */
    private void checkAppUpdate() {
        boolean isNetworkAvailable = AppUtil.isNetworkAvailable(context);
        if (isNetworkAvailable) {
            // With a network, the check runs only if the "app_update_info_v1" config exists and
            // parses into a model; otherwise nothing happens.
            JSONObject json = ZTConfig.getJSONObject("app_update_info_v1");

            if (json != null) {
                String configJSON = json.toString();
                AppUpgradeConfigModel upgradeModel = JsonTools.getBean(configJSON, AppUpgradeConfigModel.class);
                if (upgradeModel != null) {
                    AppUpgradeManager upgrade = new AppUpgradeManager(MoreActivity.this, upgradeModel);
                    upgrade.checkUpdate();
                }
            }

        } else {
            showToastMessage("您的网络未连接，请您检查下网络！");

        }
    }
}
