/*
 * Shows the ShowDiscountResultPresenter page as a custom dialog and marks the task successful once
 * that dialog returns. provideData copies the activity and the params bundle from the TaskConfig
 * into the two properties, and execute later reads them to call addCustomDialog, so provideData
 * must run first. Every accessor and method first asks PatchDispatcher for a redirect under its
 * own index; when one exists, its accessDispatch result is returned and the body is skipped.
 */
package ctrip.android.pay.business.task.impl.discount

import android.os.Bundle
import android.os.Parcel
import androidx.fragment.app.FragmentActivity
import ctrip.android.pay.business.dialog.util.addCustomDialog
import ctrip.android.pay.business.task.AbsTask
import ctrip.android.pay.business.task.TaskConfig
import ctrip.android.pay.foundation.callback.Result
import ctrip.android.pay.foundation.callback.ResultCallback
import patch.hotfix.dispatch.PatchDispatcher

/**
 *  展示 ShowDiscountResultPresenter 页面的 task
 *
 */
class DiscountShowTask: AbsTask() {
    var context: FragmentActivity? = null
        get() {
            if (PatchDispatcher.getRedirect("", 1) != null) return PatchDispatcher.getRedirect("", 1)!!.accessDispatch(1, arrayOf<Any?>(), this) as FragmentActivity?
            return field
        }
        set(value) {
            if (PatchDispatcher.getRedirect("", 2) != null) {
                PatchDispatcher.getRedirect("", 2)!!.accessDispatch(2, arrayOf<Any?>(value), this)
                return
            }
            field = value
        }
    var bundle: Bundle? = null
        get() {
            if (PatchDispatcher.getRedirect("", 3) != null) return PatchDispatcher.getRedirect("", 3)!!.accessDispatch(3, arrayOf<Any?>(), this) as Bundle?
            return field
        }
        set(value) {
            if (PatchDispatcher.getRedirect("", 4) != null) {
                PatchDispatcher.getRedirect("", 4)!!.accessDispatch(4, arrayOf<Any?>(value), this)
                return
            }
            field = value
        }

    /**
     * Returns true only when both config.context and config.params are non-null; both properties
     * are assigned either way, so a false return still overwrites earlier values.
     */
    override fun provideData(config: TaskConfig): Boolean {
        if (PatchDispatcher.getRedirect("", 6) != null) return PatchDispatcher.getRedirect("", 6)!!.accessDispatch(6, arrayOf<Any?>(config), this) as Boolean
        context = config.context
        bundle = config.params
        return context != null && bundle != null
    }

    override fun execute(): Boolean {
        if (PatchDispatcher.getRedirect("", 5) != null) return PatchDispatcher.getRedirect("", 5)!!.accessDispatch(5, arrayOf<Any?>(), this) as Boolean
        // With no activity nothing is shown and the task reports failure; bundle is not checked
        // here and relies on provideData having returned true.
        if (context == null) {
            return false;
        }
        addCustomDialog(context!!.supportFragmentManager, bundle!!, ShowDiscountResultPresenter::class.java.name, false, object : ResultCallback<Parcel, Void> {
            override fun onResult(result: Result<Parcel>?): Void? {
                // Any result, including a null one, counts as success; the returned Parcel is
                // never read.
                if (PatchDispatcher.getRedirect("", 1) != null) return PatchDispatcher.getRedirect("", 1)!!.accessDispatch(1, arrayOf<Any?>(result), this) as Void?
                callSuccess()
                return null
            }
        })
        // True means the dialog was requested, not that it has closed; completion arrives later
        // through callSuccess.
        return true;
    }
}
