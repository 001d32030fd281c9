package ctrip.android.pay.view.listener;

import android.view.View;

import ctrip.android.pay.view.viewmodel.PayDiscountItemModelAdapter;
import ctrip.base.component.CtripServiceFragment;

/** A discount item was tapped (to use it). */
public interface OnDiscountItemClickListener {

    void onClick(CtripServiceFragment fragment, View view, PayDiscountItemModelAdapter model);
}
