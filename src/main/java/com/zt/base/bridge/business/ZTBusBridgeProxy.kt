/*
 * Exposes native bus-screen actions to a bridge. Each public static method takes a MethodProxy,
 * reads its params and activity, runs a dialog, config lookup or date picker, and answers through
 * callSuccess, callSuccessWithData or callFailed. Dialog work is posted to the UI thread or wired
 * to listeners, so the caller is often answered after the method has returned. The date picker
 * starts an activity for result and passes its outcome on to successPickBusDate or failedExecute.
 */
package com.zt.base.bridge.business

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.text.TextUtils
import android.view.View
import com.facebook.react.bridge.UiThreadUtil
import com.zt.base.bridge.proxy.base.BaseBridgeProxy
import com.zt.base.bridge.proxy.base.MethodProxy
import com.zt.base.crn.util.CRNActivityResultManager
import com.zt.base.helper.ZTABHelper
import com.zt.base.result.ActivityResultManager
import com.zt.base.result.ResultListener
import com.zt.base.uc.OnSelectDialogListener
import com.zt.base.utils.BaseBusinessUtil
import com.zt.base.utils.DateUtil
import ctrip.android.service.mobileconfig.CtripMobileConfigManager
import hotfix.patch.dispatch.PatchDispatcher
import java.util.Date

object ZTBusBridgeProxy : BaseBridgeProxy() {

    // Each member first checks for an installed patch and hands the call over to it.
    var mResultManager: CRNActivityResultManager = CRNActivityResultManager.getInstance()
        get() {
            // The getter and setter both go through the same lookup, so a read may return a
            // manager other than the backing field and a write may never reach it.
            if (PatchDispatcher.getPatch("", 1) != null) {
                return PatchDispatcher.getPatch("", 1).dispatch(1, arrayOf(), this) as CRNActivityResultManager
            }
            return field
        }
        set(value) {
            if (PatchDispatcher.getPatch("", 2) != null) {
                PatchDispatcher.getPatch("", 2).dispatch(2, arrayOf(value), this)
                return
            }
            field = value
        }

    @JvmStatic
    fun showMaskLoading(methodProxy: MethodProxy) {
        if (PatchDispatcher.getPatch("", 8) != null) {
            PatchDispatcher.getPatch("", 8).dispatch(8, arrayOf(methodProxy), null)
            return
        }

        val activity = methodProxy.getActivity()
        val params = methodProxy.getParams()

        // The dialog is built inside a Runnable posted to the UI thread, so this method returns
        // before the dialog exists.
        UiThreadUtil.runOnUiThread(object : Runnable {
            override fun run() {
                if (PatchDispatcher.getPatch("", 1) != null) {
                    PatchDispatcher.getPatch("", 1).dispatch(1, arrayOf(), this)
                    return
                };

                // Cancelable defaults to true when the key is absent. For example,
                // {cancelable:false} gives a dialog that cannot be cancelled and {} gives one that
                // can. The text is null when params or the key is missing.
                BaseBusinessUtil.showLoadingDialog(activity, params?.getString("text"), if (params?.hasKey("cancelable") == true) params?.getBoolean("cancelable") ?: false else true, object : DialogInterface.OnCancelListener {
                    override fun onCancel(dialog: DialogInterface?) {
                        if (PatchDispatcher.getPatch("", 1) != null) {
                            PatchDispatcher.getPatch("", 1).dispatch(1, arrayOf(dialog), this)
                            return
                        };
                        // Success is reported only when the user cancels the dialog, not when it
                        // is shown.
                        methodProxy.callSuccessWithData("showLoading")
                    }
                })
            }
        })
    }

    @JvmStatic
    fun hideMaskLoading(methodProxy: MethodProxy) {

        if (PatchDispatcher.getPatch("", 9) != null) {
            PatchDispatcher.getPatch("", 9).dispatch(9, arrayOf(methodProxy), null)
            return
        }

        val activity = methodProxy.getActivity()
        UiThreadUtil.runOnUiThread(object : Runnable {
            override fun run() {
                if (PatchDispatcher.getPatch("", 1) != null) {
                    PatchDispatcher.getPatch("", 1).dispatch(1, arrayOf(), this)
                    return
                };

                // Dismissal and the reply both run in the posted Runnable, so the caller hears
                // back only after the dismiss call.
                BaseBusinessUtil.dissmissDialog(activity)
                methodProxy.callSuccessWithData("hideLoading")
            }
        })
    }

    @JvmStatic
    fun getMobileConfig(methodProxy: MethodProxy) {

        if (PatchDispatcher.getPatch("", 4) != null) {
            PatchDispatcher.getPatch("", 4).dispatch(4, arrayOf(methodProxy), null)
            return
        }

        val params = methodProxy.getParams()
        // Without a key the BusHomeIndex category is read. With a key, string interpolation turns
        // a null getString result into the text "null".
        val kVal = if (params.hasKey("key")) "${params.getString("key")}" else "BusHomeIndex"
        val model = CtripMobileConfigManager.getMobileConfigModelByCategory(kVal)

        // When no model exists for the category, callSuccess receives null.
        methodProxy.callSuccess(model?.configJSON())
    }

    @JvmStatic
    fun showSelectDialog(methodProxy: MethodProxy) {

        if (PatchDispatcher.getPatch("", 7) != null) {
            PatchDispatcher.getPatch("", 7).dispatch(7, arrayOf(methodProxy), null)
            return
        }

        val activity = methodProxy.getActivity()
        val params = methodProxy.getParams()
        var title = params.getString("title")
        val message = params.getString("message")
        val cancelButton = params.getString("cancelButton")
        val okButton = params.getString("okButton")
        val cancelable = params.getBoolean("cancelable")
        // A null or empty title becomes an empty string before it reaches the dialog.
        if (TextUtils.isEmpty(title)) {
            title = ""
        }

        // The dialog appears only for a non-empty message; otherwise the method returns without
        // calling back.
        if (!TextUtils.isEmpty(message)) {
            BaseBusinessUtil.selectDialog(activity, object : OnSelectDialogListener {
                override fun onSelect(choose: Boolean) {
                    if (PatchDispatcher.getPatch("", 1) != null) {
                        // The Boolean choice is passed on as a byte, 1 for true and 0 for false.
                        PatchDispatcher.getPatch("", 1).dispatch(1, arrayOf((if (choose) 1 else 0).toByte()), this)
                        return
                    };

                    // The user's choice reaches the caller as 1 or 0 through
                    // executeSuccessCallback.
                    executeSuccessCallback(methodProxy, choose)
                }
            }, title, message, cancelButton, okButton, cancelable)
        }

    }

    @JvmStatic
    fun showWaringDialog(methodProxy: MethodProxy) {

        if (PatchDispatcher.getPatch("", 6) != null) {
            PatchDispatcher.getPatch("", 6).dispatch(6, arrayOf(methodProxy), null)
            return
        }

        val activity = methodProxy.getActivity()
        val params = methodProxy.getParams()
        var title = params.getString("title")
        val message = params.getString("message")
        var button = params.getString("button")
        if (TextUtils.isEmpty(title)) {
            title = ""
        }
        // Like title, a null or empty button label is replaced with an empty string.
        if (TextUtils.isEmpty(button)) {
            button = ""
        }

        val cancelable = params.getBoolean("cancelable")

        // As with showSelectDialog, an empty message means no dialog and no reply.
        if (!TextUtils.isEmpty(message)) {
            BaseBusinessUtil.showWaringDialog(activity, title, message, button, object : View.OnClickListener {
                override fun onClick(v: View?) {
                    if (PatchDispatcher.getPatch("", 1) != null) {
                        PatchDispatcher.getPatch("", 1).dispatch(1, arrayOf(v), this)
                        return
                    };

                    // The reply is sent from the button click and carries only an empty lambda as
                    // its argument.
                    methodProxy.callSuccess { }
                }
            }, cancelable)
        }

    }

    @JvmStatic
    fun getABTestConfigValueByKey(methodProxy: MethodProxy) {

        if (PatchDispatcher.getPatch("", 5) != null) {
            PatchDispatcher.getPatch("", 5).dispatch(5, arrayOf(methodProxy), null)
            return
        }

        val params = methodProxy.getParams()
        val kVal = if (params.hasKey("key")) "${params.getString("key")}" else ""
        // replace removes every occurrence of k_flutter_list_, not only a leading one. For
        // example, key k_flutter_list_busHome is looked up as busHome.
        val version = ZTABHelper.getABTestVersion(kVal.replace("k_flutter_list_",""), "")
        methodProxy.callSuccess(version)
    }

    @JvmStatic
    fun showBusDatePicker(methodProxy: MethodProxy) {

        if (PatchDispatcher.getPatch("", 3) != null) {
            PatchDispatcher.getPatch("", 3).dispatch(3, arrayOf(methodProxy), null)
            return
        }

        val params = methodProxy.getParams()
        val intent = Intent()
        // When absent, isNativeHomeVer defaults to the string "0" and disabledDays to 0.
        val nativeHomeVer = if (params.hasKey("isNativeHomeVer")) "${params.getString("isNativeHomeVer")}" else "0"
        val disabledDays = if (params.hasKey("disabledDays")) params.getInt("disabledDays") else 0
        val select = params.getString("selectedDate")
        // selectedDate is formatted with the yyyy-MM-dd pattern before it goes into the intent.
        val selectDate = DateUtil.formatDate(select, "yyyy-MM-dd")
        intent.putExtra("selectedDate", selectDate)
        intent.putExtra("type", 1)
        intent.putExtra("needCheckStudentTicketDate", false)
        intent.putExtra("nativeHomeVer", nativeHomeVer)
        intent.putExtra("EXTRA_DISABLED_DAYS", disabledDays)
        // The picker activity is named by a string, so a rename of that class must also update
        // this literal.
        intent.setClassName(methodProxy.getActivity(), "com.zt.base.activity.DatePickActivity")
        // The listener runs when the picker finishes, which decides whether the caller gets
        // success or failure.
        ActivityResultManager.startForResult(methodProxy.getActivity(), intent, object : ResultListener {
            override fun onResult(resultCode: Int, data: Intent?) {
                if (PatchDispatcher.getPatch("", 1) != null) {
                    PatchDispatcher.getPatch("", 1).dispatch(1, arrayOf(resultCode, data), this)
                    return
                };

                // Any result other than RESULT_OK, such as RESULT_CANCELED from a back press, goes
                // to failedExecute.
                if (resultCode == Activity.RESULT_OK) {
                    val ztJsonObject: com.alibaba.fastjson.JSONObject = com.alibaba.fastjson.JSONObject()
                    val bundle = data?.extras
                    if (bundle != null) {
                        // Every extra is copied into a fastjson object, and currentDate is then
                        // looked up and type-checked there.
                        for (key in bundle.keySet()) {
                            ztJsonObject[key] = bundle[key]
                        }
                    }
                    // Only a currentDate of type Date produces a reply. It is formatted as
                    // yyyy-MM-dd and sent through successPickBusDate.
                    if (ztJsonObject["currentDate"] is Date) {
                        val dateStr = DateUtil.DateToStr(ztJsonObject["currentDate"] as Date, "yyyy-MM-dd")
                        successPickBusDate(methodProxy, dateStr)
                    }
                } else {
                    failedExecute(methodProxy)
                }

            }
        })

    }

    /**
     * Turns the dialog choice into an integer payload: true sends 1 and false sends 0.
     */
    fun executeSuccessCallback(methodProxy: MethodProxy, status: Boolean) {

        if (PatchDispatcher.getPatch("", 12) != null) {
            PatchDispatcher.getPatch("", 12).dispatch(12, arrayOf(methodProxy, (if (status) 1 else 0).toByte()), this)
            return
        };

        if (status) {
            methodProxy.callSuccessWithData(1)
        } else {
            methodProxy.callSuccessWithData(0)
        }
    }

    fun failedExecute(methodProxy: MethodProxy) {

        if (PatchDispatcher.getPatch("", 10) != null) {
            PatchDispatcher.getPatch("", 10).dispatch(10, arrayOf(methodProxy), this)
            return
        };

        // The failure message is fixed and does not include the result code that caused it.
        methodProxy.callFailed("result is canceled")
    }

    fun successPickBusDate(methodProxy: MethodProxy, date: String) {

        if (PatchDispatcher.getPatch("", 11) != null) {
            PatchDispatcher.getPatch("", 11).dispatch(11, arrayOf(methodProxy, date), this)
            return
        };
        
        // The already formatted date string is sent unchanged as the success payload.
        methodProxy.callSuccessWithData(date)
    }
}
