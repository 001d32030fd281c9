/*
 * Shows the ID card types in a RecyclerView and toggles a shadow on an attached PayView as the
 * list scrolls. getView creates the list with a LinearLayoutManager and fills an IDCardTypeAdapter
 * from IDCardUtil.getIdCardChildModels(mCardIDList, mMOTOName), with mPayController as its
 * listener. It also registers this object as the scroll listener, and onScrolled then reads the
 * layoutManager that getView stored. setPayView can be called at any time; until a view is set,
 * scrolling changes nothing.
 */
package ctrip.android.pay.presenter;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ctrip.android.pay.business.listener.OnIDCardChangeListener;
import ctrip.android.pay.business.utils.IDCardUtil;
import ctrip.android.pay.view.adapter.IDCardTypeAdapter;
import ctrip.android.pay.view.commonview.PayView;

import hotfix.patch.redirect.PatchDispatcher;

public class IDCardPresenter extends RecyclerView.OnScrollListener implements IPayPresenter{
    public Context         mContext        = null;
    public String          mMOTOName       = "";
    public String          mCardIDList     = "";
    public OnIDCardChangeListener mPayController = null;
    public LinearLayoutManager layoutManager = null;
    public IDCardTypeAdapter mAdapter      = null;

    public PayView mPayView = null;

    public void setPayView(PayView view){
        if (PatchDispatcher.getInterface("", 3) != null) {
            PatchDispatcher.getInterface("", 3).accessFunc(3, new Object[]{view}, this);
            return;
        }
        mPayView = view;
    }

    public IDCardPresenter(Context context, String motoName, String cardIDList, OnIDCardChangeListener controller){
        mContext = context;
        mMOTOName = motoName;
        mCardIDList = cardIDList;
        mPayController = controller;
    }

    @Override
    public View getView() {
        if (PatchDispatcher.getInterface("", 1) != null) {
            return (View) PatchDispatcher.getInterface("", 1).accessFunc(1, new Object[0], this);
        }
        RecyclerView view = new RecyclerView(mContext);
        // layoutManager is kept in a field because onScrolled reads it; it is assigned only here,
        // and the scroll listener is registered in the same call, so callbacks arrive after it
        // exists.
        layoutManager = new LinearLayoutManager(mContext);

        view.setLayoutManager(layoutManager);
        mAdapter = new IDCardTypeAdapter(IDCardUtil.getIdCardChildModels(mCardIDList, mMOTOName), mPayController);
        view.setAdapter(mAdapter);

        view.addOnScrollListener(this);

        return view;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        if (PatchDispatcher.getInterface("", 2) != null) {
            PatchDispatcher.getInterface("", 2).accessFunc(2, new Object[]{recyclerView, dx, dy}, this);
            return;
        }
        super.onScrolled(recyclerView, dx, dy);
        // first == 0 alone still holds while item 0 is partly scrolled off, so the top of the
        // first attached child must also sit at y 0.
        int first =  layoutManager.findFirstVisibleItemPosition();
        // Hide the shadow only while the list sits at its very top
        if (recyclerView.getChildAt(0).getY() == 0 && first == 0){
            if (mPayView != null)
                mPayView.setShowShadow(false);
        }
        else{
            if (mPayView != null)
                mPayView.setShowShadow(true);
        }
    }
}
