/*
 * Renders a trip's legs as a vertical stack of TextViews, rebuilt from nothing on each
 * bindSegments call. Each leg adds a header line with its label, MM-dd day, duration and first
 * transfer city. Each flight then adds two lines: times with airport short names, and airline,
 * flight number and aircraft. day and time cut fixed character ranges from the date-time strings
 * and give empty text when a string is null or too short.
 */
package global.zt.flight.uc;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zt.base.utils.AppViewUtil;
import com.zt.flight.R;

import java.util.List;

import global.zt.flight.model.GlobalFlight;
import global.zt.flight.model.GlobalFlightGroup;

/**
 * The legs of an international trip on its fares page: per leg its day, duration and stops, then
 * each flight with its times, airports, number and aircraft.
 */
public class GlobalFlightDetailView extends LinearLayout {

    public GlobalFlightDetailView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setBackgroundColor(getResources().getColor(R.color.white));
        // Padding is 12dp at the sides and half of that, 6dp, at the top and bottom.
        int padding = AppViewUtil.dp2px(12);
        setPadding(padding, padding / 2, padding, padding / 2);
    }

    /** tripType: 0 one way, 1 return (outward and return legs), 2 several legs. */
    public void bindSegments(List<GlobalFlightGroup> segments, int tripType) {
        // Clearing first makes a repeated bind replace the old rows instead of adding to them; a
        // null list therefore leaves the view empty.
        removeAllViews();
        if (segments == null) {
            return;
        }
        for (int i = 0; i < segments.size(); i++) {
            GlobalFlightGroup group = segments.get(i);
            // Example: tripType 1 gives 去程 for index 0 and 返程 for every later leg; tripType 2 with
            // i = 2 gives 第3程; any other type gives an empty label, and the two-space separator
            // after it is skipped.
            String label = tripType == 1 ? (i == 0 ? "去程" : "返程") : tripType == 2 ? "第" + (i + 1) + "程" : "";
            StringBuilder head = new StringBuilder(label);
            head.append(label.isEmpty() ? "" : "  ").append(day(group.getDepartDate())).append("  ").append(group.getCostTime());
            // Only the first transfer city is shown when a leg has several.
            if (group.getChangeCityList() != null && !group.getChangeCityList().isEmpty()) {
                head.append("  转").append(group.getChangeCityList().get(0).getCityName());
            }
            addView(line(head.toString(), R.color.gray_3, 14));
            // The flight list and each flight's depart and arrive airport infos must be non-null;
            // date, basic and craft info may be missing and then give empty text.
            for (GlobalFlight flight : group.getFlightList()) {
                String departs = flight.getDateInfo() == null ? "" : time(flight.getDateInfo().getDepartDate());
                String arrives = flight.getDateInfo() == null ? "" : time(flight.getDateInfo().getArriveDate());
                addView(line(departs + " " + flight.getDepartAirportInfo().getAirportShortName() + " — " + arrives + " "
                        + flight.getArriveAirportInfo().getAirportShortName(), R.color.gray_3, 15));
                String number = flight.getBasicInfo() == null ? "" : flight.getBasicInfo().getAirlineShortName() + " "
                        + flight.getBasicInfo().getFlightNo();
                String craft = flight.getCraftInfo() == null ? "" : " | " + flight.getCraftInfo().getCraftDisplayStr();
                addView(line(number + craft, R.color.gray_9, 12));
            }
        }
    }

    /**
     * Shared row factory: text with the given colour resource and size in sp and 3dp padding above
     * and below; horizontal spacing comes from the view's own padding.
     */
    private TextView line(String text, int colorRes, int sizeSp) {
        TextView view = new TextView(getContext());
        view.setText(text);
        view.setTextColor(getResources().getColor(colorRes));
        view.setTextSize(sizeSp);
        view.setPadding(0, AppViewUtil.dp2px(3), 0, AppViewUtil.dp2px(3));
        return view;
    }

    /** "yyyy-MM-dd HH:mm:ss" gives "MM-dd". */
    private static String day(String dateTime) {
        // Characters 5 to 9 are kept; a string under 10 characters gives empty text instead of an
        // exception from substring.
        return dateTime == null || dateTime.length() < 10 ? "" : dateTime.substring(5, 10);
    }

    /** "yyyy-MM-dd HH:mm:ss" gives "HH:mm". */
    private static String time(String dateTime) {
        return dateTime == null || dateTime.length() < 16 ? "" : dateTime.substring(11, 16);
    }
}
