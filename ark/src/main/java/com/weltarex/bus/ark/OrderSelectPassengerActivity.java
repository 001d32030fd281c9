/*
 * Builds a choice list from the passengers stored for one booking channel, filtered by document
 * type, and returns the ticked ones. onCreate reads the limits from the intent and calls
 * loadPassengers. loadPassengers fills passengers and the adapter rows in the same order, so one
 * list position indexes both. The ListView itself holds the ticks: checked() reads them back,
 * onItemClick undoes a tick past the limit, and the OK button returns them. After the editor adds
 * a passenger, the current ticks plus the new one become the selection and the list is rebuilt.
 */
package com.weltarex.bus.ark;

import android.content.Intent;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.weltarex.bus.ark.bus.activity.BusPassengerEditActivity;
import com.weltarex.bus.ark.dao.PassengerDao;
import com.weltarex.bus.ark.model.AppChannel;
import com.weltarex.bus.ark.model.BookType;
import com.weltarex.bus.ark.model.keep.PassengerModel;

import java.util.ArrayList;

/**
 * The choice of an order's passengers (or, with "chooseFetcher", of the one who fetches the tickets)
 * among those kept on the device for the booking's channel: only the documents "supportPassengerTypes"
 * allows, at most "orderTicketCount"; the ones "selectPassengerList" gives are ticked. New passengers
 * are added in the passenger editor. Answers RESULT_OK with the chosen ones under "selectPassengerList".
 */
public class OrderSelectPassengerActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    private static final int REQUEST_ADD = 1;

    private final PassengerDao passengerDao = new PassengerDao();
    /**
     * Passengers in list order: row i of the ListView is passengers.get(i).
     */
    private final ArrayList<PassengerModel> passengers = new ArrayList<>();
    /**
     * Passengers to tick on the next rebuild. This is null when the caller gave none, and indexOf
     * treats null as an empty list.
     */
    private ArrayList<PassengerModel> selected;
    private BookType bookType;
    private ArrayList<String> supportedTypes;
    private boolean chooseFetcher;
    /**
     * The limit on ticks. It stays unbounded when the count extra is missing or not a number.
     */
    private int maxCount = Integer.MAX_VALUE;
    private ListView listView;

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_select_passenger);
        Intent intent = getIntent();
        selected = (ArrayList<PassengerModel>) intent.getSerializableExtra("selectPassengerList");
        bookType = (BookType) intent.getSerializableExtra("orderBookType");
        supportedTypes = intent.getStringArrayListExtra("supportPassengerTypes");
        chooseFetcher = intent.getBooleanExtra("chooseFetcher", false);
        try {
            // Integer.parseInt throws NumberFormatException on both null and text such as "abc",
            // so either one leaves the limit unbounded. Choosing a fetcher always allows exactly
            // one.
            maxCount = chooseFetcher ? 1 : Integer.parseInt(intent.getStringExtra("orderTicketCount"));
        } catch (NumberFormatException e) {
            maxCount = Integer.MAX_VALUE;
        }
        ((TextView) findViewById(R.id.select_passenger_title)).setText(chooseFetcher
                ? R.string.select_fetcher_title : R.string.select_passenger_title);
        listView = (ListView) findViewById(R.id.select_passenger_list);
        // In single choice the ListView unticks the previous fetcher by itself; in multiple choice
        // the limit is enforced by onItemClick.
        listView.setChoiceMode(chooseFetcher ? ListView.CHOICE_MODE_SINGLE : ListView.CHOICE_MODE_MULTIPLE);
        listView.setOnItemClickListener(this);
        findViewById(R.id.select_passenger_back).setOnClickListener(this);
        findViewById(R.id.select_passenger_add).setOnClickListener(this);
        findViewById(R.id.select_passenger_ok).setOnClickListener(this);
        loadPassengers();
    }

    /** The channel's passengers with an allowed document, the chosen ones ticked. */
    private void loadPassengers() {
        // Passengers are stored per channel: a 12306 booking reads the T612306 channel, and every
        // other book type reads the weltarex one.
        String channel = (bookType == BookType.Book12306 ? AppChannel.T612306 : AppChannel.weltarex).name();
        passengers.clear();
        ArrayList<String> rows = new ArrayList<>();
        for (PassengerModel passenger : passengerDao.getPassengers(channel)) {
            // A null support list means no filter. Otherwise a passenger whose document type is
            // not listed is left out of both lists.
            if (supportedTypes == null || supportedTypes.contains(passenger.getPassportType())) {
                passengers.add(passenger);
                rows.add(passenger.getPassengerName() + "  " + passenger.getPassengerType() + "\n"
                        + passenger.getPassportType() + " " + passenger.getPassportCode());
            }
        }
        listView.setAdapter(new ArrayAdapter<>(this, chooseFetcher ? android.R.layout.simple_list_item_single_choice
                : android.R.layout.simple_list_item_multiple_choice, rows));
        // Ticks are set after setAdapter and matched by passenger ID, so a passenger object from
        // the caller ticks its stored row.
        for (int i = 0; i < passengers.size(); i++) {
            listView.setItemChecked(i, indexOf(selected, passengers.get(i)) >= 0);
        }
    }

    private static int indexOf(ArrayList<PassengerModel> list, PassengerModel passenger) {
        for (int i = 0; list != null && i < list.size(); i++) {
            if (list.get(i).getPassengerID() == passenger.getPassengerID()) {
                return i;
            }
        }
        return -1;
    }

    private ArrayList<PassengerModel> checked() {
        ArrayList<PassengerModel> chosen = new ArrayList<>();
        // getCheckedItemPositions can return null, which the ticks != null test below covers.
        SparseBooleanArray ticks = listView.getCheckedItemPositions();
        for (int i = 0; i < passengers.size(); i++) {
            // The sparse array can keep false entries for rows that were unticked, so the stored
            // value is tested, not just its presence.
            if (ticks != null && ticks.get(i)) {
                chosen.add(passengers.get(i));
            }
        }
        return chosen;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The tap's tick is already applied when this runs, so a count above maxCount means this
        // tap went one past. With maxCount 2 and a third tick, checked() gives 3 and the tap is
        // undone.
        if (!chooseFetcher && listView.isItemChecked(position) && checked().size() > maxCount) {
            listView.setItemChecked(position, false);
            showToast(String.format(getString(R.string.select_passenger_max), maxCount));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.select_passenger_back:
                finish();
                break;
            case R.id.select_passenger_add:
                // Bus bookings use the bus editor, given the allowed documents and whether a
                // passenger rather than a fetcher is being added. Every other book type uses the
                // general editor.
                Intent editor = bookType == BookType.BookBus
                        ? new Intent(this, BusPassengerEditActivity.class).putExtra("supportPassport", supportedTypes)
                        .putExtra("isPassenger", !chooseFetcher)
                        : new Intent(this, PassengerEditActivity.class).putExtra("BookType", bookType);
                startActivityForResult(editor, REQUEST_ADD);
                break;
            case R.id.select_passenger_ok:
                ArrayList<PassengerModel> chosen = checked();
                if (chosen.isEmpty()) {
                    showToast(getString(chooseFetcher ? R.string.select_fetcher_none : R.string.select_passenger_none));
                } else {
                    setResult(RESULT_OK, new Intent().putExtra("selectPassengerList", chosen));
                    finish();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_ADD && resultCode == RESULT_OK) {
            // The current ticks are saved first, because loadPassengers below rebuilds the adapter
            // and resets every tick from selected.
            selected = checked();
            PassengerModel added = data == null ? null : (PassengerModel) data.getSerializableExtra("passengerModel");
            // The new passenger is ticked only if the limit allows. With maxCount 2 and two
            // already ticked, the new row appears but stays unticked. For a fetcher, the new
            // passenger replaces the earlier tick.
            if (added != null && (chooseFetcher || selected.size() < maxCount)) {
                if (chooseFetcher) {
                    selected.clear();
                }
                selected.add(added);
            }
            loadPassengers();
        }
    }
}
