package com.zt.train.activity;

import android.os.Bundle;

import com.zt.base.ZTBaseActivity;
import com.zt.base.jsonview.CollectionView;
import com.zt.base.utils.SYLog;
import com.zt.train.R;

import org.json.JSONObject;

/**
 * A page built from a JSON layout: the asset jsonview/CONFIG.json, CONFIG being the "config" of
 * the data the page is opened with; its "title" is the page's title. Subclasses look their views
 * up once the JSON has loaded (onJsonViewLoaded).
 */
public class JsonViewActivity extends ZTBaseActivity {

    protected CollectionView jsonRootView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_json_view);
        initContentView();
    }

    protected void initContentView() {
        jsonRootView = (CollectionView) findViewById(R.id.jsonRootView);
        String config = scriptData == null ? "" : scriptData.optString("config");
        JSONObject json;
        try {
            json = CollectionView.readAsset(this, "jsonview/" + config + ".json");
        } catch (IllegalStateException e) {
            SYLog.error("JsonViewActivity", "no json page " + config + ": " + e);
            finish();
            return;
        }
        initTitle(json.optString("title"));
        jsonRootView.setJson(json);
        onJsonViewLoaded(json);
    }

    protected void onJsonViewLoaded(JSONObject jsonObject) {
    }
}
