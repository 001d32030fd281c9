/*
 * Inflates one notice row per call, fills its title and subtitle from a suggestion response, and
 * appends it to the given layout, so repeated calls stack rows one under another.
 */
package com.zt.flight.helper;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.zt.base.utils.AppViewUtil;
import com.zt.flight.R;
import com.zt.flight.model.FlightSuggestionResponse;

/** The suggestion above the older flight list (FlightQueryResultFragment): its title and subtitle. */
public class SuggestionViewHelper {

    public static void bindSuggestion(LinearLayout layout, FlightSuggestionResponse response) {
        View view = LayoutInflater.from(layout.getContext()).inflate(R.layout.list_item_flight_result_notice, layout, false);
        AppViewUtil.setText(view, R.id.flight_notice_title, response.getTitle());
        // A null subtitle is passed as an empty string, while the title is passed as it comes.
        AppViewUtil.setText(view, R.id.flight_notice_desc, response.getSubTitle() == null ? "" : response.getSubTitle());
        layout.addView(view);
    }
}
