/*
 * Opens the round-trip list by URI with its search as script data, as a link from elsewhere would.
 * It reads the outward and return lists through their recycler views and drives the sort, the
 * filter dialog and the return-day calendar. Each check is worked from the seed fares in the class
 * comment: a pair's total is the outward fare plus the return fare.
 */
package com.zt.flight.inland.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zt.base.calender.DayDescriptor;
import com.zt.base.calender.MonthDescriptor;
import com.zt.base.model.flight.FlightModel;
import com.zt.base.model.flight.FlightQueryModel;
import com.zt.base.uc.IcoView;
import com.zt.base.utils.uri.URIUtil;
import com.zt.flight.activity.FlightDatePickActivity;
import com.zt.flight.activity.FlightDetailActivity;
import com.zt.flight.FlightTestSupport;
import com.zt.flight.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.temporal.TemporalAdjusters;

/**
 * The round-trip list opened at its route with a search as script data. The seed flies 上海-北京
 * MU5101 (07:00, ¥620, daily) and CA1858 (13:30, ¥480, Tue/Thu/Sat), and back MU5102 (10:00,
 * ¥650, daily): on a Tuesday out and the Wednesday back, the pairs are CA1858 ¥1130 and MU5101
 * ¥1270, each with MU5102. Booking opens the return flight's cabins, after the outward segment.
 */
@RunWith(RobolectricTestRunner.class)
public class FlightRoundTripListActivityTest extends FlightTestSupport {

    /**
     * Back the day after the outward Tuesday.
     */
    private FlightRoundTripListActivity open() throws Exception {
        return open(1);
    }

    private FlightRoundTripListActivity open(int backAfter) throws Exception {
        return open("上海", "SHA", "北京", "BJS", backAfter);
    }

    /** Out on the Tuesday, back backAfter days later. */
    private FlightRoundTripListActivity open(String from, String fromCode, String to, String toCode, int backAfter) throws Exception {
        // Tomorrow is the start, so the outward day is never today: the earliest Tuesday from
        // tomorrow on. If today is Monday, that is tomorrow.
        LocalDate tuesday = LocalDate.now().plusDays(1).with(TemporalAdjusters.nextOrSame(DayOfWeek.TUESDAY));
        // The search carries both cities by name and code, plus the outward day and the return
        // day.
        String search = "{\"departCityName\":\"" + from + "\",\"departCityCode\":\"" + fromCode + "\",\"arriveCityName\":\"" + to + "\","
                + "\"arriveCityCode\":\"" + toCode + "\",\"departDate\":\"" + tuesday + "\",\"nextDepartDate\":\"" + tuesday.plusDays(backAfter) + "\"}";
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Encoding keeps the Chinese names and the JSON punctuation whole in the query string.
        URIUtil.openURI(host, "/flight/flightRoundListPage?scriptData=" + Uri.encode(search));
        // The URI router's start is recorded, then replayed to build the list activity.
        Intent intent = shadowOf(host).getNextStartedActivity();
        FlightRoundTripListActivity page = Robolectric.buildActivity(FlightRoundTripListActivity.class, intent).setup().get();
        // Rows in the return list mean the search has answered.
        waitFor(() -> rows(page, R.id.flight_round_list_to_content).getAdapter().getItemCount() > 0);
        return page;
    }

    /**
     * Both lists use the same recycler id, so the lookup is scoped to the container passed in.
     */
    private static RecyclerView rows(Activity page, int list) {
        return page.findViewById(list).findViewById(R.id.recycler_view_flight_round_list_content);
    }

    private static String row(Activity page, int list, int position) {
        RecyclerView rows = rows(page, list);
        // A detached holder of view type 0 is bound directly, so any row can be read without
        // layout or scrolling.
        RecyclerView.ViewHolder holder = rows.getAdapter().createViewHolder(rows, 0);
        rows.getAdapter().bindViewHolder(holder, position);
        // Flight and price are joined by a space; the price text can carry a difference such as
        // "+140".
        return ((TextView) holder.itemView.findViewById(R.id.flight_round_item_flight)).getText() + " "
                + ((TextView) holder.itemView.findViewById(R.id.flight_round_item_price)).getText();
    }

    /** The price the calendar shows under the day. */
    private static String price(FlightDatePickActivity picker, LocalDate day) {
        // Walks every day of every month shown and compares each as yyyy-MM-dd with the day asked
        // for, returning null if the day is not shown.
        ListView months = picker.findViewById(R.id.date_pick_listView);
        for (int i = 0; i < months.getAdapter().getCount(); i++) {
            for (DayDescriptor shown : ((MonthDescriptor) months.getAdapter().getItem(i)).getDays()) {
                if (day.toString().equals(new java.text.SimpleDateFormat("yyyy-MM-dd").format(shown.getDate()))) {
                    return shown.getChineseValue();
                }
            }
        }
        return null;
    }

    private static String total(Activity page) {
        return ((TextView) page.findViewById(R.id.text_flight_round_list_total_price)).getText().toString();
    }

    @Test
    public void listsThePairsOfTheSearchAndPricesThePairChosen() throws Exception {
        FlightRoundTripListActivity page = open();
        // Two outward flights on the Tuesday: CA1858 and MU5101.
        assertEquals(2, rows(page, R.id.flight_round_list_from_content).getAdapter().getItemCount());
        assertEquals("国际航空 CA1858 ¥1130", row(page, R.id.flight_round_list_from_content, 0));
        // +140 is 1270 less the cheapest pair's 1130.
        assertEquals("东方航空 MU5101 ¥1270 +140", row(page, R.id.flight_round_list_from_content, 1));
        // The return row prices the whole pair with the outward flight chosen: 480 + 650 = 1130.
        assertEquals("东方航空 MU5102 ¥1130", row(page, R.id.flight_round_list_to_content, 0));
        assertEquals("¥1130", total(page));

        RecyclerView outward = rows(page, R.id.flight_round_list_from_content);
        // Measure and layout make the recycler create holders on screen, so
        // findViewHolderForAdapterPosition has one to return.
        outward.measure(500, 2000);
        outward.layout(0, 0, 500, 2000);
        outward.findViewHolderForAdapterPosition(1).itemView.performClick();
        // After MU5101 is chosen, the total becomes 620 + 650 = 1270, and the wait allows for it
        // to update later.
        waitFor(() -> "¥1270".equals(total(page)));
        assertEquals("东方航空 MU5102 ¥1270", row(page, R.id.flight_round_list_to_content, 0));

        page.findViewById(R.id.btn_flight_round_list_book).performClick();
        Intent booking = shadowOf(page).getNextStartedActivity();
        assertEquals(FlightDetailActivity.class.getName(), booking.getComponent().getClassName());
        // Booking opens the return flight.
        assertEquals("MU5102", ((FlightModel) booking.getSerializableExtra("flightModel")).getFlightNumber());
        // The return leg's query starts from BJS and carries the outward MU5101 as its first
        // segment.
        FlightQueryModel returnLeg = (FlightQueryModel) booking.getSerializableExtra("queryModel");
        assertEquals("BJS", returnLeg.getDepartCityCode());
        assertEquals("MU5101", returnLeg.getFlightSegments().get(0).getFlightNumber());
        // the return leg's detail heads with its airports
        FlightDetailActivity detail = Robolectric.buildActivity(FlightDetailActivity.class, booking).setup().get();
        // The detail for the return leg heads from the arrival city's airport back to the
        // departure city's.
        assertEquals("首都国际机场", ((TextView) detail.findViewById(R.id.flight_detail_title_from_name)).getText().toString());
        assertEquals("虹桥国际机场", ((TextView) detail.findViewById(R.id.flight_detail_title_to_name)).getText().toString());
    }

    @Test
    public void sortAndFilterOrderAndNarrowTheOutwardFlights() throws Exception {
        FlightRoundTripListActivity page = open();
        ((ViewGroup) page.findViewById(R.id.lay_tab_flight_round_list_from_sort)).getChildAt(1).performClick();
        // After the second sort tab, MU5101 leads. With the leading pair chosen, it shows no
        // difference and the total follows.
        assertEquals("东方航空 MU5101 ¥1270", row(page, R.id.flight_round_list_from_content, 0));
        waitFor(() -> "¥1270".equals(total(page)));

        page.findViewById(R.id.lay_flight_round_list_title_filter).performClick();
        // The filter opens as a dialog, fetched as the latest one shown.
        Dialog dialog = ShadowDialog.getLatestDialog();
        // the return times: none flies before 06:00, marked once
        ListView returnTimes = dialog.findViewById(R.id.filterList2);
        // Row 1 of the return times is the 00:00--06:00 range.
        assertEquals("00:00--06:00", ((TextView) returnTimes.getAdapter().getView(1, null, returnTimes)
                .findViewById(R.id.flight_filter_option_text)).getText().toString());
        // The airline tab swaps the options in filterList for airlines.
        dialog.findViewById(R.id.rbtnAirlineFilter).performClick();
        ListView options = dialog.findViewById(R.id.filterList);
        for (int i = 0; i < options.getAdapter().getCount(); i++) {
            // Rows are matched on the option's text, ticking every airline whose text begins with
            // that name.
            if (options.getAdapter().getItem(i).toString().startsWith("东方航空")) {
                options.getAdapter().getView(i, null, options).performClick();
            }
        }
        // OK applies the filter, leaving the one outward flight of that airline.
        dialog.findViewById(R.id.txtOk).performClick();
        assertEquals(1, rows(page, R.id.flight_round_list_from_content).getAdapter().getItemCount());
        assertEquals("东方航空 MU5101 ¥1270", row(page, R.id.flight_round_list_from_content, 0));
    }

    @Test
    public void timeRangesWithAFlightCanBeTickedAfterANewReturnDayAndNarrowTheList() throws Exception {
        // back the same day: only MU5101 lands before MU5102 leaves, so no way out leaves 12:00-18:00
        FlightRoundTripListActivity page = open(0);
        // Then back on the Wednesday, chosen through the calendar the page opens.
        backOn(page, LocalDate.now().plusDays(1).with(TemporalAdjusters.nextOrSame(DayOfWeek.TUESDAY)).plusDays(1));
        // back the next day: CA1858 (13:30) joins, with MU5102 (10:00) back
        waitFor(() -> "¥1130".equals(total(page)));

        page.findViewById(R.id.lay_flight_round_list_title_filter).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView outTimes = dialog.findViewById(R.id.filterList);
        // Ticks row 3 of the outward times and row 2 of the return times. Each must hold a flight
        // on the new return day for the tick to stay.
        outTimes.getAdapter().getView(3, null, outTimes).performClick();
        ListView returnTimes = dialog.findViewById(R.id.filterList2);
        returnTimes.getAdapter().getView(2, null, returnTimes).performClick();
        // The return range stays ticked after the new search; a tick left over from the same-day
        // search would not hold.
        assertTrue(((IcoView) returnTimes.getAdapter().getView(2, null, returnTimes)
                .findViewById(R.id.flight_filter_option_check)).isSelect());
        // With both ranges applied, only CA1858 goes out, at 1130 with MU5102 back.
        dialog.findViewById(R.id.txtOk).performClick();
        assertEquals(1, rows(page, R.id.flight_round_list_from_content).getAdapter().getItemCount());
        assertEquals("国际航空 CA1858 ¥1130", row(page, R.id.flight_round_list_from_content, 0));
    }

    /** Picks the way back's day in the calendar the page opens. */
    private static void backOn(FlightRoundTripListActivity page, LocalDate day) {
        // Tapping the return date opens the calendar. The picker is built from that intent, the
        // day is chosen, and the picker's result is fed back to the list page.
        page.findViewById(R.id.lay_flight_round_list_to_date).performClick();
        Intent calendar = shadowOf(page).getNextStartedActivity();
        FlightDatePickActivity picker = Robolectric.buildActivity(FlightDatePickActivity.class, calendar).setup().get();
        // java.sql.Date.valueOf turns the LocalDate into the Date the picker takes.
        picker.onDaySelected(java.sql.Date.valueOf(day), false);
        shadowOf(page).receiveResult(calendar, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
    }

    @Test
    public void aReturnRangeGreyOnOneDayTicksAgainOnADayWithAFlightInIt() throws Exception {
        // 北京-上海 out on MU5102 (10:00, ¥650); back Tuesday on CA1858 (13:30, ¥480)
        FlightRoundTripListActivity page = open("北京", "BJS", "上海", "SHA", 0);
        LocalDate tuesday = LocalDate.now().plusDays(1).with(TemporalAdjusters.nextOrSame(DayOfWeek.TUESDAY));
        // Wednesday back only MU5101 (07:00) flies, so 12:00--18:00 greys
        backOn(page, tuesday.plusDays(1));
        // Wednesday: MU5102 at 650 out plus MU5101 at 620 back is 1270.
        waitFor(() -> "¥1270".equals(total(page)));
        // Thursday CA1858 flies back again
        backOn(page, tuesday.plusDays(2));
        // Thursday: 650 plus CA1858 at 480 is 1130, so the range greyed on Wednesday has a flight
        // again.
        waitFor(() -> "¥1130".equals(total(page)));

        page.findViewById(R.id.lay_flight_round_list_title_filter).performClick();
        ListView returnTimes = ShadowDialog.getLatestDialog().findViewById(R.id.filterList2);
        // Row 3 of the return times must tick now that the chosen day has a flight in it.
        returnTimes.getAdapter().getView(3, null, returnTimes).performClick();
        assertTrue(((IcoView) returnTimes.getAdapter().getView(3, null, returnTimes)
                .findViewById(R.id.flight_filter_option_check)).isSelect());
    }

    @Test
    public void aReturnDayPickedInTheCalendarSearchesAgain() throws Exception {
        FlightRoundTripListActivity page = open();
        page.findViewById(R.id.lay_flight_round_list_to_date).performClick();
        Intent calendar = shadowOf(page).getNextStartedActivity();
        // The picker runs as a real activity so the prices it loads can be read off its months.
        FlightDatePickActivity picker = Robolectric.buildActivity(FlightDatePickActivity.class, calendar).setup().get();
        LocalDate tuesday = LocalDate.now().plusDays(1).with(TemporalAdjusters.nextOrSame(DayOfWeek.TUESDAY));
        // priced by the way back: MU5102 ¥650 (the way out's Wednesday is MU5101 ¥620)
        waitFor(() -> "¥650".equals(price(picker, tuesday.plusDays(1))));
        LocalDate back = tuesday.plusDays(7);
        // Seven days after the outward Tuesday is another Tuesday.
        picker.onDaySelected(java.sql.Date.valueOf(back), false);
        shadowOf(page).receiveResult(calendar, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        String shown = ((TextView) page.findViewById(R.id.text_flight_round_list_to_date)).getText().toString();
        // The return date shows as zero-padded month and day first; only those six characters are
        // compared.
        assertEquals(String.format("%02d月%02d日", back.getMonthValue(), back.getDayOfMonth()), shown.substring(0, 6));
        waitFor(() -> rows(page, R.id.flight_round_list_to_content).getAdapter().getItemCount() > 0);
        // Out on the Tuesday on CA1858 at 480 and back on MU5102 at 650 is again 1130.
        assertEquals("¥1130", total(page));
        // The outward day stays as it was after the return day changes.
        assertEquals(String.format("%02d月%02d日", tuesday.getMonthValue(), tuesday.getDayOfMonth()),
                ((TextView) page.findViewById(R.id.text_flight_round_list_from_date)).getText().toString().substring(0, 6));
    }
}
