package ctrip.android.pay.presenter

import ctrip.android.pay.view.iview.IPayForChoiceView

/**
 * Fills a "do you want to turn this on" page of the pay flow.
 */
interface PayForChoicePresenter {
    fun setIView(view: IPayForChoiceView)
}
