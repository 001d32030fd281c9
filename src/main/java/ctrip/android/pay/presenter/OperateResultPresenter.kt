/*
 * Updates a payment result screen through the attached IPayResultView. Titles and the icon go to
 * its contentView, and the button text and click listener go to its bottomView. Every call uses
 * safe calls, so nothing happens while no view or sub-view is present.
 */
package ctrip.android.pay.presenter

import android.view.View

import androidx.annotation.DrawableRes

import ctrip.android.pay.business.common.CommonPresenter
import ctrip.android.pay.view.iview.IPayResultView

class OperateResultPresenter: CommonPresenter<IPayResultView>() {
    /**
     * 设置结果主标题
     * @param resultText 结果主标题
     */
    fun setResultText(resultText: CharSequence) {
        view?.contentView?.setResultText(resultText)
    }

    /**
     * 设置结果副标题
     * @param resultText 结果副标题
     */
    fun setSubResultText(resultText: CharSequence?) {
        view?.contentView?.setSubResultText(resultText)
    }

    /**
     * 换底部按钮文本和点击事件
     */
    fun setOkButton(text: String, okClickListener: View.OnClickListener) {
        // Text and listener are replaced together, so the button's label and action come from the
        // same call.
        view?.bottomView?.setTextView(text)
        view?.bottomView?.setBottomClickListener(okClickListener)
    }

    /**
     * 换结果icon
     */
    fun setResultIcon(@DrawableRes resId: Int) {
        view?.contentView?.setResultIcon(resId)
    }
}
