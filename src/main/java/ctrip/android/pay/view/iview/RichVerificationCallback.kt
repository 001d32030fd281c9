/*
 * Defines a callback base class whose methods do nothing, or return false or null, unless
 * PatchDispatcher returns a handler for that method's own index, from 1 to 10. When a handler is
 * present, the method passes its arguments in an array together with this to dispatch. It then
 * returns the handler's result, cast to the method's declared type. The class is abstract, so it
 * is used through subclasses, which may override any of these open methods.
 */
package ctrip.android.pay.view.iview

import ctrip.android.pay.business.viewmodel.PayInfoModel
import ctrip.android.pay.foundation.server.model.PDiscountInformationModel
import ctrip.android.pay.foundation.viewmodel.CreditCardViewItemModel
import ctrip.android.pay.foundation.viewmodel.PayCardOperateEnum
import patch.runtime.dispatch.PatchDispatcher
import java.util.ArrayList

/**
 * 富验证维度回调。
 */
public abstract class RichVerificationCallback {

    /**
     * Runs handler 5 with an empty argument array when one is found; otherwise nothing happens.
     */
    open fun calcPointAmount() {
        if (PatchDispatcher.getPatch("", 5) != null) {
            PatchDispatcher.getPatch("", 5).dispatch(5, arrayOf<Any?>(), this)
        }
    }

    /**
     * Returns handler 2's result cast to PDiscountInformationModel?, or null when no handler is
     * found; a result of any other type fails the cast.
     */
    open fun getCurrentDiscount(): PDiscountInformationModel? {
        if (PatchDispatcher.getPatch("", 2) != null) {
            return PatchDispatcher.getPatch("", 2).dispatch(2, arrayOf<Any?>(), this) as PDiscountInformationModel?
        }
        return null
    }

    /**
     * Callers may omit data, since it defaults to null, and it becomes the only array element; the
     * handler's result must be a Boolean, and false is returned when there is no handler.
     */
    open fun onResult(data: Any? = null): Boolean {
        if (PatchDispatcher.getPatch("", 1) != null) {
            return PatchDispatcher.getPatch("", 1).dispatch(1, arrayOf<Any?>(data), this) as Boolean
        }
        return false
    }

    // 立即支付
    open fun pay(directPay: Boolean) {
        // Without handler 4 the call has no effect.
        if (PatchDispatcher.getPatch("", 4) != null) {
            // the flag is passed on as a byte (1 or 0)
            PatchDispatcher.getPatch("", 4)
                .dispatch(4, arrayOf<Any?>((if (directPay) 1 else 0).toByte()), this)
        }
    }

    /**
     * 展示优惠信息提示弹框
     */
    open fun showDiscountAlert(msg: CharSequence?, discounts: ArrayList<PDiscountInformationModel>?) {
        // Handler 3 receives msg and discounts in that order, and either may be null.
        if (PatchDispatcher.getPatch("", 3) != null) {
            PatchDispatcher.getPatch("", 3).dispatch(3, arrayOf<Any?>(msg, discounts), this)
        }
    }

    /**
     * 绑卡完成回调
     */
    open fun onBindCardSuccess(cardModel: CreditCardViewItemModel?) {
        // Forwards the possibly null cardModel to handler 6; otherwise does nothing.
        if (PatchDispatcher.getPatch("", 6) != null) {
            PatchDispatcher.getPatch("", 6).dispatch(6, arrayOf<Any?>(cardModel), this)
        }
    }

    /**
     * 更新选中的支付方式
     */
    open fun updateSelectedPayType(payInfo: PayInfoModel?, operation: PayCardOperateEnum?) {
        // Handler 7 receives payInfo and operation in that order; without it nothing is updated.
        if (PatchDispatcher.getPatch("", 7) != null) {
            PatchDispatcher.getPatch("", 7).dispatch(7, arrayOf<Any?>(payInfo, operation), this)
        }
    }

    /**
     * 跳转到多验证维度页面
     */
    open fun go2MultiVerificationPage(contentHeight: Int) {
        // contentHeight is boxed into the argument array for handler 8.
        if (PatchDispatcher.getPatch("", 8) != null) {
            PatchDispatcher.getPatch("", 8).dispatch(8, arrayOf<Any?>(contentHeight), this)
        }
    }

    /**
     * The dispatch result is cast to a non-null Boolean, so handler 9 must return a Boolean; false
     * is returned when there is no handler.
     */
    open fun pointUsed(): Boolean {
        if (PatchDispatcher.getPatch("", 9) != null) {
            return PatchDispatcher.getPatch("", 9).dispatch(9, arrayOf<Any?>(), this) as Boolean
        }
        return false
    }

    /**
     * 支付完成后的自定义动作
     */
    open fun handleAfterPaySuccess() {
        // Does nothing by default; only handler 10 supplies behaviour.
        if (PatchDispatcher.getPatch("", 10) != null) {
            PatchDispatcher.getPatch("", 10).dispatch(10, arrayOf<Any?>(), this)
        }
    }
}
