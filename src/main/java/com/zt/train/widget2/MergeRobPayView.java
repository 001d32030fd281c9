/*
 * Holds two list pages in a ViewAnimator: child 0 lists the pay items through
 * MergeRobPayTypeAdapter, and child 1 lists the credit pay ways as plain text rows.
 * setMergeRobPayResponse loads both lists, switchTo or setPayLevel picks the page shown and tells
 * the switch listener, and a tap on an item or a credit row is passed to the matching listener.
 * The three listeners can be set at any time, and each is checked for null when it fires.
 */
package com.zt.train.widget2;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.ViewAnimator;

import com.zt.train.adapter.MergeRobPayTypeAdapter;
import com.zt.train.model.MergeRobCreditPay;
import com.zt.train.model.MergeRobPayItem;
import com.zt.train.model.MergeRobPayResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * The two steps of paying a grab task in the pay popup: 0 the ways to pay, 1 the credit pay ways
 * (grab now, pay once a ticket is got). Picks are reported to the listeners.
 */
public class MergeRobPayView extends ViewAnimator {

    public interface PayViewSwitchListener {
        void onSwitch(ViewAnimator parent, int step);
    }

    public interface MergeRobPayListener {
        void onPayItemSelected(MergeRobPayItem item);
    }

    public interface CreditPayListener {
        void onCreditPaySelected(MergeRobCreditPay mergeRobCreditPay);
    }

    private final MergeRobPayTypeAdapter itemAdapter;
    private final ArrayAdapter<String> creditAdapter;
    /**
     * Parallel to creditAdapter: the row at position i has its label in the adapter and its model
     * here, so both are filled and cleared together.
     */
    private final List<MergeRobCreditPay> creditPays = new ArrayList<>();
    private PayViewSwitchListener payViewSwitchListener;
    private MergeRobPayListener mergeRobPayListener;
    private CreditPayListener creditPayListener;

    public MergeRobPayView(Context context) {
        this(context, null);
    }

    public MergeRobPayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        itemAdapter = new MergeRobPayTypeAdapter(context);
        itemAdapter.setOnTagClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only views whose tag is a MergeRobPayItem are reported; any other tag, or no
                // tag, is ignored.
                if (mergeRobPayListener != null && v.getTag() instanceof MergeRobPayItem) {
                    mergeRobPayListener.onPayItemSelected((MergeRobPayItem) v.getTag());
                }
            }
        });
        ListView itemList = new ListView(context);
        itemList.setAdapter(itemAdapter);
        // Added first, so it is child 0, the step that shows the pay items.
        addView(itemList);

        creditAdapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1);
        ListView creditList = new ListView(context);
        creditList.setAdapter(creditAdapter);
        creditList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (creditPayListener != null) {
                    creditPayListener.onCreditPaySelected(creditPays.get(position));
                }
            }
        });
        // Added second, so step 1 shows the credit list.
        addView(creditList);
    }

    public void setPayViewSwitchListener(PayViewSwitchListener listener) {
        payViewSwitchListener = listener;
    }

    public void setMergeRobPayListener(MergeRobPayListener listener) {
        mergeRobPayListener = listener;
    }

    public void setCreditPayListener(CreditPayListener listener) {
        creditPayListener = listener;
    }

    public void setMergeRobPayResponse(MergeRobPayResponse response) {
        itemAdapter.setListData(response.getPayItems());
        itemAdapter.setNeedCreditPay(response.isNeedCreditPay());
        itemAdapter.notifyDataSetChanged();
        // Both credit lists are emptied even when the response has no credit pays, so a null list
        // leaves page 1 empty rather than showing the last response's rows.
        creditPays.clear();
        creditAdapter.clear();
        if (response.getCreditPays() != null) {
            for (MergeRobCreditPay creditPay : response.getCreditPays()) {
                creditPays.add(creditPay);
                // The row label is the name plus a suffix that differs between signed and unsigned
                // ways.
                creditAdapter.add(creditPay.getName() + (creditPay.isSigned() ? "（已开通）" : "（去开通）"));
            }
        }
    }

    public void setPayLevel(int payLevel) {
        switchTo(payLevel);
    }

    /** Shows the step and tells the switch listener. */
    public void switchTo(int step) {
        // ViewAnimator takes the step as a child index; an index past the last child shows child
        // 0, yet the listener still gets the step as passed.
        setDisplayedChild(step);
        if (payViewSwitchListener != null) {
            payViewSwitchListener.onSwitch(this, step);
        }
    }
}
