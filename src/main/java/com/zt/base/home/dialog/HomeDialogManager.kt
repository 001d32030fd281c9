/*
 * Queues home-page dialogs by type and shows them one at a time, highest priority first. addDialog
 * stores a dialog and calls show, which posts one delayed main-thread message. That message runs
 * showInOrder, which removes and shows the top dialog only when the page from init is shown and
 * nothing is up. Each dismissal clears the flag and schedules the next pass.
 */
package com.zt.base.home.dialog

import android.os.Handler
import android.os.Looper
import android.os.Message

import com.zt.base.dialog.ZTDialog
import com.zt.base.dialog.ZTDialogCallback
import com.zt.base.utils.SYLog

import ctrip.foundation.util.threadUtils.ThreadUtils

object HomeDialogManager {
    /**
     * Holds one dialog per type, so adding the same type again replaces the earlier dialog.
     */
    private var mDialogMap = HashMap<HomeDialogType, ZTDialog>()
    private var mHomePage: IHomePage? = null
    private var mShowHandler = ShowHandler()
    private var isShowing = false//首页弹窗是否展示

    private const val SHOW_DIALOG_DURATION = 100L
    private const val SHOW_DIALOG = 100
    private fun showInOrder() {
        if (mHomePage?.isShow() != true || isShowing) {
            return
        }
        if (mDialogMap.isEmpty()) {
            return
        }
        var showType: HomeDialogType? = null
        mDialogMap.keys.forEach {
            // Uses strict greater-than, so on equal priority the first key met in HashMap
            // iteration wins.
            if (showType == null || it.priority > showType!!.priority) {
                showType = it
            }
        }
        val showDialog = showType?.let { mDialogMap[it] }
        showType?.let { mDialogMap.remove(it) }
        if (showDialog == null) {
            showInOrder()
            return
        }
        showDialog.mDialogCallback = object :ZTDialogCallback{
            override fun onDismiss() {
                isShowing = false
                ThreadUtils.runOnUiThread({showInOrder()},50)
            }

            override fun onShow() {
                SYLog.d("HomeDialogManager","home dialog show")
            }

        }
        try {
            showDialog.show()
            // The flag is set only if show did not throw; a failed dialog is already out of the
            // map and is dropped.
            isShowing = true
        }catch (e:Exception){
            SYLog.error("HomeDialogManager",e.message)
        }
    }

    fun addDialog(homeDialogType: HomeDialogType, dialog: ZTDialog) {
        mDialogMap[homeDialogType] = dialog
        show()
    }

    fun init(homePage: IHomePage) {
        mHomePage = homePage
    }

    fun isShowing(): Boolean {
        return isShowing
    }

    fun setShowing(isShowing: Boolean) {
        HomeDialogManager.isShowing = isShowing
    }

    /**
     * 延迟合并多次请求后，按优先级展示弹窗
     */
    fun show() {
        // Removing the pending message first means three addDialog calls within 100 ms yield a
        // single pass.
        mShowHandler.removeMessages(SHOW_DIALOG)
        mShowHandler.sendEmptyMessageDelayed(
            SHOW_DIALOG,
            SHOW_DIALOG_DURATION
        )
    }

    class ShowHandler : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message?) {
            if (msg == null) return
            when (msg.what) {
                SHOW_DIALOG -> {
                    showInOrder()
                }
            }
        }
    }

}
