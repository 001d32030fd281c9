/*
 * Dialog that edits an adult and a child count with plus and minus buttons and reports them to the
 * listener only when confirm is pressed. The counts from the constructor are taken as given. Each
 * press that passes its guard changes one count, and both numbers are redrawn after every click.
 * Closing the dialog without confirm reports nothing.
 */
package global.zt.flight.uc;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zt.flight.R;

/**
 * The number of adults and children of an international search. An order takes at most 9
 * passengers, at least one adult and at most two children per adult.
 */
public class PassengerCountDialog extends Dialog implements View.OnClickListener {

    static final int MAX_PASSENGERS = 9;
    static final int CHILDREN_PER_ADULT = 2;

    public interface OnPassengerCountListener {
        void onPassengerCountChanged(int adultCount, int childCount);
    }

    private final OnPassengerCountListener listener;
    private int adultCount;
    private int childCount;
    private TextView adultText;
    private TextView childText;

    public PassengerCountDialog(Context context, int adultCount, int childCount, OnPassengerCountListener listener) {
        super(context);
        this.adultCount = adultCount;
        this.childCount = childCount;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_flight_passenger_count);
        adultText = findViewById(R.id.passenger_adult_count);
        childText = findViewById(R.id.passenger_child_count);
        findViewById(R.id.passenger_adult_minus).setOnClickListener(this);
        findViewById(R.id.passenger_adult_plus).setOnClickListener(this);
        findViewById(R.id.passenger_child_minus).setOnClickListener(this);
        findViewById(R.id.passenger_child_plus).setOnClickListener(this);
        findViewById(R.id.passenger_count_confirm).setOnClickListener(this);
        showCounts();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.passenger_adult_minus && adultCount > 1) {
            adultCount--;
            // Removing an adult also trims children to the new allowance: 3 adults with 6
            // children, minus one adult, leaves 2 adults and 4 children.
            childCount = Math.min(childCount, adultCount * CHILDREN_PER_ADULT);
        } else if (id == R.id.passenger_adult_plus && adultCount + childCount < MAX_PASSENGERS) {
            adultCount++;
        } else if (id == R.id.passenger_child_minus && childCount > 0) {
            childCount--;
        } else if (id == R.id.passenger_child_plus && adultCount + childCount < MAX_PASSENGERS
                && childCount < adultCount * CHILDREN_PER_ADULT) {
            childCount++;
        } else if (id == R.id.passenger_count_confirm) {
            listener.onPassengerCountChanged(adultCount, childCount);
            dismiss();
        }
        // Redraw runs for every click, including presses whose guard failed and the confirm press.
        showCounts();
    }

    private void showCounts() {
        adultText.setText(String.valueOf(adultCount));
        childText.setText(String.valueOf(childCount));
    }
}
