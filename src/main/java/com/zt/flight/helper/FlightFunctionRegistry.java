package com.zt.flight.helper;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zt.base.config.ZTConfig;
import com.zt.flight.R;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The function entries of a flight page, listed by a setting: a JSON array of
 * {"title", "function", "value"}. A tap hands the entry's function and value to the page.
 */
public class FlightFunctionRegistry {

    public interface FunctionClickListener {
        void onFunctionClick(String function, String value);
    }

    /** Fills the layout with the entries of the setting; the layout is hidden when there are none. */
    public static void bindFunctions(LinearLayout layout, String settingKey, final FunctionClickListener listener) {
        layout.removeAllViews();
        JSONArray functions = ZTConfig.getJSONArray(settingKey);
        LayoutInflater inflater = LayoutInflater.from(layout.getContext());
        for (int i = 0; functions != null && i < functions.length(); i++) {
            final JSONObject entry = functions.optJSONObject(i);
            if (entry == null) {
                continue;
            }
            TextView item = (TextView) inflater.inflate(R.layout.item_flight_home_function, layout, false);
            item.setText(entry.optString("title"));
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onFunctionClick(entry.optString("function"), entry.optString("value"));
                }
            });
            layout.addView(item);
        }
        layout.setVisibility(layout.getChildCount() > 0 ? View.VISIBLE : View.GONE);
    }

    /** A departure time as the day part of a mini-program scene: "2024-05-01 07:00:00" gives "20240501". */
    public static String formatSceneDate(String departTime) {
        return com.zt.base.utils.DateUtil.formatDate(departTime, "yyyyMMdd");
    }
}
