/*
 * Hosts one of two order-input fragments, tagged "ZL" and "DG", in a single frame. It switches
 * between them by showing one and hiding the other, so a fragment added once is reused by tag. The
 * starting type comes from the launch extras, or from the saved bundle after recreation. Every
 * switch records the shown type in orderType, which routes back presses and is saved across
 * recreation. Passenger lists arrive as a result for request code 4100 or through event-bus tags,
 * and each is handed to the matching fragment through PassengerReceiver right after that fragment
 * is shown.
 */
package com.zt.train.activity;

import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.zt.base.ZTBaseActivity;
import com.zt.base.business.BusinessUtil;
import com.zt.base.model.Passenger;
import com.zt.base.model.PassengerModel;
import com.zt.base.model.train6.TrainQuery;
import com.zt.base.utils.SYLog;
import com.zt.train.R;
import com.zt.train.fragment.TBOrderInputDGFragment;
import com.zt.train.fragment.TBOrderInputZLFragment;
import com.zt.train.fragment.TBResignOrderInputZLFragment;

import java.util.List;

import org.json.JSONObject;
import org.simple.eventbus.Subcriber;
import org.simple.eventbus.EventBus;

public class TBOrderInputActivity extends ZTBaseActivity {
    public static final String TAG = "TB-OrderInputActivity";
    /**
     * Set from the TrainQuery in the launch extras. When true, the ZL slot gets the resign
     * fragment and the type is forced to ZL.
     */
    private boolean resign;
    /**
     * Tag of the fragment currently shown, "ZL" or "DG". It is written by both show methods and
     * read when saving state and dispatching back.
     */
    private String orderType;

    /**
     * Implemented by fragments that accept a picked passenger list. The element type differs per
     * fragment (Passenger for ZL, PassengerModel for DG), hence the wildcard.
     */
    public interface PassengerReceiver {
        void setPassengers(List<?> passengers);
    }

    /**
     * Implemented by fragments that take over the back key, since onKeyBack always consumes the
     * key itself.
     */
    public interface BackHandler {
        void handleBack();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SYLog.info(TAG, "onCreate");
        setContentView(R.layout.activity_frame_layout);

        Bundle extras = getIntent().getExtras();
        parseArguments(extras);

        // After recreation the saved type overrides the one parsed from extras, defaulting to ZL
        // if none was stored. parseArguments still runs first so that resign is set.
        if (savedInstanceState != null){
            orderType = savedInstanceState.getString("type", TYPE_ZL);
            SYLog.info(TAG, "onCreate savedInstanceState type : " + orderType);
        }
        switchOrderType(orderType);
        addUmentEventWatch("HB_orderedit");
    }

    void parseArguments(Bundle bundle){
        // The launch extras are expected to hold a TrainQuery under "cq" and may carry a preset
        // type under "type".
        TrainQuery originalQuery = (TrainQuery) bundle.getSerializable("cq");
        orderType = bundle.getString("type");
        resign = originalQuery.isResign();
        //申请改签始终是正常订票
        if (resign) {
            orderType = TYPE_ZL;
        } else {
            // A non-resign booking without an explicit type takes its default from
            // BusinessUtil.getABBookType().
            if (TextUtils.isEmpty(orderType)) {
                orderType = BusinessUtil.getABBookType();
            }
        }
    }

    void switchOrderType(String orderType){
        // Any value other than "ZL" or "DG" falls back to ZL. For example, "XX" shows the ZL
        // fragment and leaves orderType as "ZL".
        switch (orderType){
            case TYPE_ZL:
                showZlFragment();
                break;
            case TYPE_DG:
                showDgFragment();
                break;
            default:
                showZlFragment();
                break;
        }
    }

    public static final String TYPE_ZL = "ZL";
    void showZlFragment(){
        // Both fragments are looked up by tag, so one already held by the fragment manager, for
        // example after recreation, is shown instead of being added a second time.
        Fragment fragmentZl = getSupportFragmentManager().findFragmentByTag(TYPE_ZL);
        Fragment fragmentDg = getSupportFragmentManager().findFragmentByTag(TYPE_DG);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if(fragmentZl == null){
            fragmentZl = createZlFragment();
            // Each newly added fragment receives the activity's launch extras as its arguments.
            fragmentZl.setArguments(getIntent().getExtras());
            transaction.add(R.id.frame_layout, fragmentZl, TYPE_ZL);
        } else {
            transaction.show(fragmentZl);
        }
        if(fragmentDg != null){
            transaction.hide(fragmentDg);
        }
        orderType = TYPE_ZL;
        // Commits synchronously, so the fragment can be found by tag as soon as this returns,
        // which the sendPassengers methods rely on. State loss is allowed because this also runs
        // from onActivityResult and event-bus callbacks.
        transaction.commitNowAllowingStateLoss();
    }

    Fragment createZlFragment(){
        Fragment fragment;
        // Resign bookings get a separate ZL fragment; the DG slot has no resign variant.
        if(resign){
            fragment = new TBResignOrderInputZLFragment();
        } else {
            fragment = new TBOrderInputZLFragment();
        }
        return fragment;
    }

    public static final String TYPE_DG = "DG";
    void showDgFragment(){
        Fragment fragmentZl = getSupportFragmentManager().findFragmentByTag(TYPE_ZL);
        Fragment fragmentDg = getSupportFragmentManager().findFragmentByTag(TYPE_DG);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if(fragmentDg == null){
            fragmentDg = new TBOrderInputDGFragment();
            fragmentDg.setArguments(getIntent().getExtras());
            transaction.add(R.id.frame_layout, fragmentDg, TYPE_DG);
        } else {
            transaction.show(fragmentDg);
        }
        if(fragmentZl != null){
            transaction.hide(fragmentZl);
        }
        orderType = TYPE_DG;
        transaction.commitNowAllowingStateLoss();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stored under "type", the key read back in onCreate and onRestoreInstanceState.
        outState.putString("type", orderType);
        SYLog.info(TAG, "onSaveInstanceState : " + orderType);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        orderType = savedInstanceState.getString("type");
        SYLog.info(TAG, "onRestoreInstanceState : " + orderType);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only successful results for request 4100 are handled. The "type" extra chooses the
        // receiver: "DG" maps to 1, "ZL" maps to 0, and anything else maps to -1, which is
        // ignored.
        if(resultCode == RESULT_OK && requestCode == 4100){
            int type = -1;
            switch (data.getStringExtra("type")){
                case TYPE_DG:
                    type = 1;
                    break;
                case TYPE_ZL:
                    type = 0;
                    break;
                default:
                    break;
            }
            switch (type){
                case 0:
                    List<Passenger> passengers = (List<Passenger>) data.getSerializableExtra("result");
                    // The fragment is shown first, so it exists and is committed before the list
                    // is delivered.
                    showZlFragment();
                    sendPassengersToZl(passengers);
                    break;
                case 1:
                    List<PassengerModel> dgPassengers = (List<PassengerModel>) data.getSerializableExtra("result");
                    showDgFragment();
                    sendPassengersToDg(dgPassengers);
                    break;
                default:
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onKeyBack(int keyCode, KeyEvent event) {
        //返回时去分发给Fragment进行处理
        dispatchBackToFragment();
        //这里总是拦截back方法的
        return true;
    }

    /**
     * Only the fragment matching orderType is notified. If that fragment is hidden or lacks
     * BackHandler, the back press does nothing.
     */
    void dispatchBackToFragment() {
        switch (orderType) {
            case TYPE_ZL:
                Fragment fragmentZl = getSupportFragmentManager().findFragmentByTag(TYPE_ZL);
                notifyFragmentBack(fragmentZl);
                break;
            case TYPE_DG:
                Fragment fragmentDg = getSupportFragmentManager().findFragmentByTag(TYPE_DG);
                notifyFragmentBack(fragmentDg);
                break;
        }
    }

    void notifyFragmentBack(Fragment fragment){
        if(fragment != null && fragment.isVisible() && fragment instanceof BackHandler){
            ((BackHandler) fragment).handleBack();
        }
    }

    void sendPassengersToZl(List<Passenger> passengers){
        Fragment fragmentZl = getSupportFragmentManager().findFragmentByTag(TYPE_ZL);
        // The instanceof test also skips a missing fragment, so the list is dropped when no
        // receiver exists.
        if(fragmentZl instanceof PassengerReceiver){
            ((PassengerReceiver) fragmentZl).setPassengers(passengers);
        }
    }

    void sendPassengersToDg(List<PassengerModel> passengers){
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(TYPE_DG);
        if(fragment instanceof PassengerReceiver){
            ((PassengerReceiver)fragment).setPassengers(passengers);
        }
    }

    /**
     * Receives a PassengerModel list under "ZL_TO_DG". It switches to DG, hands over the
     * passengers, then posts "zl_to_dg" under "SET_ORDER_CHANNEL". The next handler shares the
     * same tag and differs only in parameter type.
     */
    @SuppressWarnings("unused")
    @Subcriber(tag = "ZL_TO_DG")
    private void onZlToDgPassengers(List<PassengerModel> passengers){
        showDgFragment();
        sendPassengersToDg(passengers);

        EventBus.getDefault().post("zl_to_dg", "SET_ORDER_CHANNEL");
    }

    @SuppressWarnings("unused")
    @Subcriber(tag = "ZL_TO_DG")
    private void onZlToDgChannel(JSONObject o){
        // Same switch to DG without any passengers, for a JSONObject payload.
        showDgFragment();
        EventBus.getDefault().post("zl_to_dg", "SET_ORDER_CHANNEL");
    }

    @SuppressWarnings("unused")
    @Subcriber(tag = "ZL_BOOK")
    private void onZlBook(int type){
        // The int payload is not used; any "ZL_BOOK" event just brings the ZL fragment back.
        showZlFragment();

        addUmentEventWatch("force_login_12306");
    }
}
