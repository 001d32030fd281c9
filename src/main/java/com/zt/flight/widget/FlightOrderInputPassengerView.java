/*
 * Shows the passenger section of a flight order form: a three-column grid of candidate passengers,
 * a list of chosen passengers, and contact name, ID and phone fields. The host must call setup
 * first, which stores the ticket flags and callback, fills the phone field, builds both adapters
 * and runs refreshViews; setPassengers, showEmptyPassengers and refreshViews all use those
 * adapters. The chosen list in `passengers` is passed to the list adapter, and to the select
 * adapter with each candidate list. Removals reported by the list adapter change this list before
 * refreshViews runs. Every refresh ends in onPassengersChanged, so the host can recount tickets
 * with the get...Amount methods.
 */
package com.zt.flight.widget;

import android.content.Context;
import android.content.Intent;
import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.zt.base.helper.SharedPreferencesHelper;
import com.zt.base.model.PassengerModel;
import com.zt.base.refresh.UIScrollViewNestListView;
import com.zt.base.utils.AppViewUtil;
import com.zt.base.utils.RegularUtil;
import com.zt.base.utils.StringUtil;
import com.zt.flight.R;
import com.zt.flight.adapter.PassengerListAdapter;
import com.zt.flight.adapter.PassengerSelectAdapter;
import com.zt.flight.adapter.listener.PassengerClickListener;
import com.zt.flight.mvp.order.input.OrderInputPresenter;
import com.zt.flight.mvp.order.input.OrderInputView;

import ctrip.business.login.CTLoginManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Implements OrderInputView so a presenter can push candidate passengers in through setPassengers
 * or showEmptyPassengers; taps on the add-passenger icon, its text and the contact entry arrive in
 * onClick.
 */
public class FlightOrderInputPassengerView extends FrameLayout implements View.OnClickListener, OrderInputView {
    private RecyclerView passengerRecyclerView;
    private UIScrollViewNestListView passengerListView;
    /**
     * The chosen passengers; this one list object is passed to both adapters and returned by
     * getSelectPassengerList, and it starts empty, so the first refreshViews hides the passenger
     * divider.
     */
    private List<PassengerModel> passengers = new ArrayList<>();
    private PassengerSelectAdapter selectPassengerAdapter;
    private PassengerListAdapter passengerListAdapter;
    /**
     * Set by setup: the first two flags go to the list adapter and to the child check in
     * refreshViews, and contactRequired decides which contact rows refreshViews shows.
     */
    private boolean childTicketEnabled;
    private boolean infantTicketEnabled;
    private boolean contactRequired;
    /**
     * Set only in setup; the listeners, onClick and refreshViews call it without a null check, so
     * setup must run before any of them.
     */
    private PassengerInputCallback callback;
    private OrderInputPresenter presenter;
    /**
     * Tapping a candidate in the grid only reports the model at that adapter position to the
     * callback; this view does not add it to `passengers` here.
     */
    PassengerClickListener selectPassengerListener = new PassengerClickListener() {
        @Override
        public void onPassengerClick(int position) {
            callback.onPassengerSelected(selectPassengerAdapter.getPassenger(position));
        }
    };
    PassengerListAdapter.PassengerListListener passengerItemListener = new PassengerListAdapter.PassengerListListener() {
        @Override
        public void onPassengerRemoved(int position) {
            // Removes from the shared list before refreshViews, so the counts and the contact
            // prefill no longer see that passenger.
            passengers.remove(position);
            refreshViews();
        }

        @Override
        public void onPassengerChanged(int position) {
            refreshViews();
        }

        // Row taps in the chosen list are ignored.
        @Override
        public void onPassengerClicked(int position) {

        }
    };

    public FlightOrderInputPassengerView(@NonNull Context context) {
        this(context, null);
    }

    public FlightOrderInputPassengerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FlightOrderInputPassengerView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflates the layout into this frame before initViews looks up its child views.
        LayoutInflater.from(context).inflate(R.layout.layout_flight_order_input_passenger, this);
        initViews();
    }

    private void initViews() {
        this.passengerRecyclerView = (RecyclerView) this.findViewById(R.id.flight_input_select_passenger_recycler_view);
        this.passengerListView = (UIScrollViewNestListView) this.findViewById(R.id.listFlyPassenger);
        AppViewUtil.setClickListener(this, R.id.ico_flight_add_passenger, this);
        AppViewUtil.setClickListener(this, R.id.txt_flight_add_passenger, this);
        AppViewUtil.setClickListener(this, R.id.flyContact, this);
        // Candidate passengers are laid out three per row in a vertical grid.
        GridLayoutManager layoutManager = new GridLayoutManager(this.getContext(), 3, GridLayoutManager.VERTICAL, false);
        this.passengerRecyclerView.setLayoutManager(layoutManager);
    }

    public void setup(boolean childTicketEnabled, boolean infantTicketEnabled, boolean contactRequired, PassengerInputCallback callback) {
        this.childTicketEnabled = childTicketEnabled;
        this.infantTicketEnabled = infantTicketEnabled;
        this.contactRequired = contactRequired;
        this.callback = callback;
        // Order matters: refreshViews notifies both adapters and calls onPassengersChanged, so the
        // adapters and the callback must exist before it runs.
        fillLastBookPhone();
        initAdapters();
        refreshViews();
    }

    public void setPassengerInventory(int inventory) {
        // Counts of 9 or less, including zero or negative, show a remaining-tickets hint built
        // from the format, e.g. 3 gives 仅剩3张; larger counts show a fixed reminder to enter names
        // and ID documents correctly.
        if (inventory <= 9) {
            String inventoryMsg = String.format("仅剩%s张", inventory);
            AppViewUtil.setText(this, R.id.txtPassengerHint, inventoryMsg);
        } else {
            AppViewUtil.setText(this, R.id.txtPassengerHint, "请确保姓名证件填写正确");
        }
    }

    public void hideContactPhone() {
        AppViewUtil.setVisibility(this, R.id.lay_contact_phone, GONE);
    }

    private void fillLastBookPhone() {
        // The phone saved by saveLastBookPhone comes first. Only when nothing was saved is the
        // logged-in user's bound mobile used, and only if it passes the mobile-number check;
        // otherwise the field is set empty.
        String lastBookPhone = SharedPreferencesHelper.getString("flightLastBookPhone", "");
        if (StringUtil.strIsEmpty(lastBookPhone) && CTLoginManager.getInstance().getUserInfoModel() != null) {
            lastBookPhone = CTLoginManager.getInstance().getUserInfoModel().bindedMobilePhone;
            if (!RegularUtil.isMobileNo(lastBookPhone)) {
                lastBookPhone = "";
            }
        }
        setPhoneNumber(lastBookPhone);
    }

    private void initAdapters() {
        // Each call builds a new grid adapter and a new list adapter, and the list adapter is
        // filled from the current `passengers`.
        this.selectPassengerAdapter = new PassengerSelectAdapter(this.getContext(), this.selectPassengerListener);
        this.passengerRecyclerView.setAdapter(this.selectPassengerAdapter);
        this.passengerListAdapter = new PassengerListAdapter(this.getContext(), this.childTicketEnabled, this.infantTicketEnabled);
        this.passengerListAdapter.setPassengerListListener(this.passengerItemListener);
        this.passengerListAdapter.add(this.passengers);
        this.passengerListView.setAdapter(this.passengerListAdapter);
    }


    /**
     * Recomputes visibility from the chosen list and contactRequired, prefills the contact fields,
     * adjusts child tickets, then redraws both adapters and notifies the callback.
     */
    public void refreshViews() {
        // The divider under the chosen list shows only when at least one passenger is chosen; the
        // contactRequired branch below hides it again.
        if (this.passengers.size() > 0) {
            AppViewUtil.setVisibility(this, R.id.lineFlyPassenger, View.VISIBLE);
        } else {
            AppViewUtil.setVisibility(this, R.id.lineFlyPassenger, View.GONE);
        }

        if (this.contactRequired) {
            AppViewUtil.setVisibility(this, R.id.layoutFlyContactName, View.VISIBLE);
            AppViewUtil.setVisibility(this, R.id.layoutFlyContactCode, View.VISIBLE);
            AppViewUtil.setVisibility(this, R.id.lineFlyContactName, View.VISIBLE);
            AppViewUtil.setVisibility(this, R.id.lineFlyContactCode, View.VISIBLE);
            AppViewUtil.setVisibility(this, R.id.viewFLyContact, View.VISIBLE);
            // In this branch the passenger divider is forced hidden, even if the check above
            // showed it, and the email rows stay hidden.
            AppViewUtil.setVisibility(this, R.id.lineFlyPassenger, View.GONE);
            AppViewUtil.setVisibility(this, R.id.lineFlyEmail, View.GONE);
            AppViewUtil.setVisibility(this, R.id.layoutFlyEmail, View.GONE);
            // With no chosen passengers the add-passenger row is hidden; only showEmptyPassengers
            // shows it again.
            if (this.passengers.size() == 0) {
                AppViewUtil.setVisibility(this, R.id.lineFlyAddPassenger, View.GONE);
            }

            // Contact name and ID are prefilled only when both fields are still empty, so text the
            // user typed is not overwritten.
            if (this.passengers.size() > 0 && StringUtil.strIsEmpty(AppViewUtil.getText(this, R.id.etFlyContactName)) && StringUtil.strIsEmpty(AppViewUtil.getText(this, R.id.etFlyContactCode))) {
                for (int i = 0; i < this.passengers.size(); i++) {
                    PassengerModel passenger = this.passengers.get(i);
                    // Takes the first passenger whose document type is the resident ID card (身份证)
                    // and whose passenger type is adult (成人票); e.g. with [child, adult with
                    // passport, adult with ID card] the third one fills the fields.
                    if ("身份证".equals(passenger.getPassportType()) && "成人票".equals(passenger.getPassengerType())) {
                        // Falls back to the English name when the passenger name is empty.
                        String orderPerson = StringUtil.strIsEmpty(passenger.getPassengerName()) ? passenger.getEnglishName() : passenger.getPassengerName();
                        AppViewUtil.setText(this, R.id.etFlyContactName, orderPerson);
                        AppViewUtil.setText(this, R.id.etFlyContactCode, passenger.getPassportCode());
                        break;
                    }
                }
            }
        } else {
            // Without contactRequired the contact name, ID and email rows are all hidden; the
            // phone row is not touched here.
            AppViewUtil.setVisibility(this, R.id.layoutFlyContactName, View.GONE);
            AppViewUtil.setVisibility(this, R.id.layoutFlyContactCode, View.GONE);
            AppViewUtil.setVisibility(this, R.id.lineFlyContactName, View.GONE);
            AppViewUtil.setVisibility(this, R.id.lineFlyContactCode, View.GONE);
            AppViewUtil.setVisibility(this, R.id.viewFLyContact, View.GONE);
            AppViewUtil.setVisibility(this, R.id.lineFlyEmail, View.GONE);
            AppViewUtil.setVisibility(this, R.id.layoutFlyEmail, View.GONE);
        }

        Iterator<PassengerModel> iterator = this.passengers.iterator();

        while (iterator.hasNext()) {
            PassengerModel model = iterator.next();
            // A child passenger (儿童票) gets an adult ticket type when child tickets are off but
            // infant tickets are on; getChildToAdultAmount counts these passengers.
            if (model.getPassengerType().equals("儿童票") && !this.childTicketEnabled && this.infantTicketEnabled) {
                model.setTicketType("成人票");
            }
        }

        // Both adapters are notified because the select adapter was also given `passengers`; the
        // callback then lets the host recompute totals.
        this.passengerListAdapter.notifyDataSetChanged();
        this.selectPassengerAdapter.notifyDataSetChanged();
        this.callback.onPassengersChanged();
    }

    /**
     * Counts passengers whose ticket type and passenger type are both adult; e.g. [adult on adult
     * ticket, child on adult ticket] gives 1 here and 1 from getChildToAdultAmount.
     */
    public int getAdultAmount() {
        int adultAmount = 0;
        Iterator<PassengerModel> iterator = this.passengers.iterator();

        while (iterator.hasNext()) {
            PassengerModel model = iterator.next();
            if ("成人票".equals(model.getTicketType()) && "成人票".equals(model.getPassengerType())) {
                ++adultAmount;
            }
        }
        return adultAmount;
    }

    public int getChildToAdultAmount() {
        int toAdultAmount = 0;
        Iterator<PassengerModel> iterator = this.passengers.iterator();
        while (iterator.hasNext()) {
            PassengerModel model = iterator.next();
            if ("成人票".equals(model.getTicketType()) && "儿童票".equals(model.getPassengerType())) {
                ++toAdultAmount;
            }
        }
        return toAdultAmount;
    }

    /**
     * Counts by ticket type only, so a child passenger moved to an adult ticket is not included.
     */
    public int getChildAmount() {
        int childAmount = 0;
        Iterator<PassengerModel> iterator = this.passengers.iterator();

        while (iterator.hasNext()) {
            PassengerModel model = iterator.next();
            if ("儿童票".equals(model.getTicketType())) {
                ++childAmount;
            }
        }
        return childAmount;
    }

    /**
     * Counts passengers holding an infant ticket (婴儿票), whatever their passenger type.
     */
    public int getBabyAmount() {
        int babyAmount = 0;
        Iterator<PassengerModel> iterator = this.passengers.iterator();

        while (iterator.hasNext()) {
            PassengerModel model = iterator.next();
            if ("婴儿票".equals(model.getTicketType())) {
                ++babyAmount;
            }
        }
        return babyAmount;
    }

    @Override
    public void setPresenter(OrderInputPresenter presenter) {
        // Only stored; no method here calls the presenter.
        this.presenter = presenter;
    }

    @Override
    public void setPassengers(List<PassengerModel> passengers) {
        // The select adapter gets the candidate list together with the chosen list; the
        // add-passenger row is hidden on every call, even for an empty list.
        this.selectPassengerAdapter.setPassengers(passengers, this.passengers);
        AppViewUtil.setVisibility(this, R.id.lineFlyAddPassenger, View.GONE);
    }

    @Override
    public void showEmptyPassengers() {
        // An empty candidate list clears the grid, and the add-passenger row is shown instead.
        ArrayList<PassengerModel> empty = new ArrayList<>();
        this.selectPassengerAdapter.setPassengers(empty, this.passengers);
        AppViewUtil.setVisibility(this, R.id.lineFlyAddPassenger, View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ico_flight_add_passenger || id == R.id.txt_flight_add_passenger) {
            callback.onAddPassengerClick();
        } else if (id == R.id.flyContact) {
            callback.onContactClick();
        }
    }

    /**
     * Saves the phone field under the key that fillLastBookPhone reads, so the next order form
     * starts with it.
     */
    public void saveLastBookPhone() {
        SharedPreferencesHelper.setString("flightLastBookPhone", this.getPhoneNumber());
    }

    /**
     * Unlike fillLastBookPhone, this copies the bound mobile without the mobile-number check, and
     * only when the phone field is empty.
     */
    public void fillContactPhone() {
        if (StringUtil.strIsEmpty(this.getPhoneNumber())) {
            if (CTLoginManager.getInstance().getUserInfoModel() != null) {
                this.setPhoneNumber(CTLoginManager.getInstance().getUserInfoModel().bindedMobilePhone);
            }
        }
    }

    /**
     * Replaces the chosen passengers with the Intent extra selectedPassengers and then refreshes;
     * clear and addAll keep the same list object that was given to the adapters.
     */
    public void setPassengerAfterLogin(Intent data) {
        passengers.clear();
        ArrayList<PassengerModel> selectedPas = (ArrayList) data.getSerializableExtra("selectedPassengers");
        passengers.addAll(selectedPas);
        refreshViews();
    }

    public ArrayList<PassengerModel> getSelectPassengerList() {
        // The field is created as an ArrayList and never reassigned, so this cast holds; callers
        // get the live list, not a copy.
        return (ArrayList<PassengerModel>) this.passengers;
    }

    /**
     * 设置手机号码
     */
    public void setPhoneNumber(String phone) {
        AppViewUtil.setText(this, R.id.etFlyPhoneNumber, phone);
    }

    /**
     * 获取手机号码
     */
    public String getPhoneNumber() {
        // Returns the phone field's current text as a String.
        return AppViewUtil.getText(this, R.id.etFlyPhoneNumber).toString();
    }

    /**
     * Implemented by the host screen: onPassengersChanged follows every refreshViews, and the
     * other three report taps on a candidate, on the add-passenger controls and on the contact
     * entry.
     */
    public interface PassengerInputCallback {
        void onPassengersChanged();

        void onPassengerSelected(PassengerModel passenger);

        void onAddPassengerClick();

        void onContactClick();
    }
}
