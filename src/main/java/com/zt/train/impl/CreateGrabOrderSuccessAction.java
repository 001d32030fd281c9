/*
 * Carries a grab order's outcome to the step that runs when an activity finishes. The constructor
 * stores two success rates, a suppress flag, an order number and an Intent in static fields. The
 * static getters read those fields back, and onActivityFinishAction uses them to open a CRN page
 * unless the flag is set. Because the fields are static, each new instance overwrites the values
 * seen by every other instance and by the getters. Each interface method first asks
 * PatchDispatcher.getInterface for its own index. When that returns non-null, the method forwards
 * the call to accessFunc and skips its own body.
 */
package com.zt.train.impl;

import android.content.Context;
import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.JSONObject;
import com.zt.base.crn.util.CRNUtil;
import com.zt.base.interfaces.OnActivityFinish;

import app.train.grab.creator.GrabOrderSuccessActionCreator;
import hotfix.patch.dispatch.PatchDispatcher;

public class CreateGrabOrderSuccessAction implements OnActivityFinish {


    /**
     * Shared by all instances, so it holds whatever the most recent constructor call stored.
     */
    public static double currentSuccessRate;
    public static double vipSuccessRate;
    public static boolean suppressRobPage;
    public static Intent intent;
    public static String orderNumber;

    public CreateGrabOrderSuccessAction(double currentSuccessRate,
                                        double vipSuccessRate,
                                        boolean suppressRobPage,
                                        String orderNumber,
                                        Intent intent)
    {
        CreateGrabOrderSuccessAction.currentSuccessRate = currentSuccessRate;
        CreateGrabOrderSuccessAction.vipSuccessRate = vipSuccessRate;
        CreateGrabOrderSuccessAction.suppressRobPage = suppressRobPage;
        CreateGrabOrderSuccessAction.orderNumber = orderNumber;
        CreateGrabOrderSuccessAction.intent = intent;
    }

    public static double getCurrentSuccessRate() {
        return currentSuccessRate;
    }

    public static double getVipSuccessRate() {
        return vipSuccessRate;
    }

    public static boolean getSuppressRobPage() {
        return suppressRobPage;
    }

    public static String getOrderNumber() {
        return orderNumber;
    }

    public static Intent getIntent()
    {
        return intent;
    }

    /**
     * CREATOR is the field name Android looks up when it rebuilds a Parcelable from a Parcel, so
     * it must stay public, static and named exactly this.
     */
    public static final Parcelable.Creator<CreateGrabOrderSuccessAction> CREATOR = new GrabOrderSuccessActionCreator();

    @Override
    public void onActivityFinishAction(Context curContext) {
        if (PatchDispatcher.getInterface("", 1) != null) {
            PatchDispatcher.getInterface("", 1).accessFunc(1, new Object[]{curContext}, this);
            return;
        }
        if (!suppressRobPage)
        {
            // These keys are the names the target page receives. The order number can be null if
            // the constructor was given null, and both rates go in as doubles.
            JSONObject params = new JSONObject();
            params.put("orderNumber", orderNumber);
            params.put("currentSuccessRate", currentSuccessRate);
            params.put("vipSuccessRate", vipSuccessRate);
            CRNUtil.switchCRNPage(curContext, "/rn_melleRix/index.android.js?CRNModuleName=MelleRix&CRNType=1&reuseInstance=1&initialPage=StartRob", params);
        }
    }

    @Override
    public int describeContents() {
        if (PatchDispatcher.getInterface("", 2) != null) {
            // The forwarded result is cast to Integer and unboxed, so a null return from
            // accessFunc throws NullPointerException instead of returning 0.
            return (Integer) PatchDispatcher.getInterface("", 2).accessFunc(2, new Object[0], this);
        }
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (PatchDispatcher.getInterface("", 3) != null) {
            PatchDispatcher.getInterface("", 3).accessFunc(3, new Object[]{dest, flags}, this);
        }
    }

}
