/*
 * Search page for bank cards. The constructor stores the click listener, the list of cards to
 * search, a debit-card hint and an action code prefix, and it marks the page to be dismissed. Each
 * query is matched against that card list through PaymentDBUtil, and each result row is labelled
 * with the card's ItemName.
 */
package ctrip.android.pay.view.commonview;

import android.annotation.SuppressLint;

import ctrip.android.pay.R;
import ctrip.android.pay.business.db.PaymentDBUtil;
import ctrip.android.pay.foundation.init.CtripPayInit;
import ctrip.android.pay.foundation.viewmodel.CardTableModel;

import hotfix.patch.dispatch.PatchDispatcher;

import java.util.ArrayList;
import java.util.List;

public class ListSearchForBank extends ListSearchFragment<CardTableModel> {

    public ArrayList<CardTableModel> mCardsForSearch;

    /**
     * The no-argument form sets nothing, so a page built this way has no card list, listener or
     * hint.
     */
    public ListSearchForBank() {
    }

    @SuppressLint("ValidFragment")
    public ListSearchForBank(ListChoiceFragment.SearchPageItemClickListener<CardTableModel> pageItemClickListener, ArrayList<CardTableModel> cards, String actionCodePrefix) {
        this.pageItemClickListener = pageItemClickListener;
        mCardsForSearch = cards;
        mHintStr = CtripPayInit.INSTANCE.getApplication().getResources().getString(R.string.listchoice_debit_hint);
        mActionCodePrefix = actionCodePrefix;
        mNeedDismiss = true;
    }

    @Override
    public String getDataByPos(int index) {
        if (PatchDispatcher.getInterface("", 1) != null) {
            return (String) PatchDispatcher.getInterface("", 1).accessFunc(1, new Object[]{index}, this);
        }
        // A null result entry is shown as an empty label instead of null.
        return mSearchData.get(index) != null ? mSearchData.get(index).ItemName : "";
    }

    @Override
    public List<CardTableModel> getMatchResultList(String searchStr) {
        if (PatchDispatcher.getInterface("", 2) != null) {
            return (List<CardTableModel>) PatchDispatcher.getInterface("", 2).accessFunc(2, new Object[]{searchStr}, this);
        }
        // Matching is done over mCardsForSearch only, the list given to the constructor.
        return PaymentDBUtil.getAssioateCardForCredit(mCardsForSearch, searchStr);
    }
}
