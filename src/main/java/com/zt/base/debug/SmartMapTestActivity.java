/*
 * Shows the location held in ZTConfig.location when the screen is created, in one padded text
 * view; the text is not refreshed while the screen stays open.
 */
package com.zt.base.debug;

import android.location.Location;
import android.os.Bundle;
import android.widget.TextView;

import com.zt.base.BaseActivity;
import com.zt.base.config.ZTConfig;

/** The position the app last knew (ZTConfig.location), as the map features get it. */
public class SmartMapTestActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Location location = ZTConfig.location;
        TextView text = new TextView(this);
        text.setPadding(24, 24, 24, 24);
        // A null location shows a no-location message instead of coordinates; accuracy is printed
        // in metres.
        text.setText(location == null ? "暂无定位" : "纬度：" + location.getLatitude() + "\n经度：" + location.getLongitude()
                + "\n精度：" + location.getAccuracy() + "米");
        setContentView(text);
    }
}
