/*
 * Forwards text, style and padding to the text view of the attached IDescriptionView; each call
 * does nothing when there is no view or text view.
 */
package ctrip.android.pay.presenter

import android.graphics.Rect

import androidx.annotation.StyleRes
import androidx.core.widget.TextViewCompat

import ctrip.android.pay.business.common.CommonPresenter
import ctrip.android.pay.view.iview.IDescriptionView

class TextInfoPresenter(): CommonPresenter<IDescriptionView>() {

    fun setText(text: CharSequence?) {
        this.view?.getTextView()?.text = text
    }

    fun setTextStyle(@StyleRes resId: Int) {
        this.view?.getTextView()?.let {
            TextViewCompat.setTextAppearance(it, resId)
        }
    }

    fun setViewMargin(r: Rect) {
        this.view?.getTextView()?.let {
            // Each side of the rectangle becomes the matching padding side.
            it.setPadding(r.left, r.top, r.right, r.bottom)
        }
    }

}
