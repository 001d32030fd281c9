package ctrip.android.pay.view.iview

import ctrip.android.pay.view.viewmodel.PayDiscountItemModelAdapter

/** A view showing discounts: the ones it shows. */
interface IDiscountDisplayedView {

    val showDiscountList: List<PayDiscountItemModelAdapter>
}
