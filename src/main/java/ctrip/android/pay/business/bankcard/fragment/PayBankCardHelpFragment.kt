/*
 * Shows one of three bank card help tips (expiry date, three-digit CVV or four-digit CVV) as a
 * frameless dialog that cannot be cancelled. onCreate reads the tip kind from the arguments under
 * VIEW_TYPE, so the caller must set that before the fragment is created. onCreateView then calls
 * initView, which fills a PayCardInfoTipView for that kind and wraps it in a centered full-screen
 * layout. The only way out is the tip's close button, which removes the fragment and then calls
 * onClose.
 */
package ctrip.android.pay.business.bankcard.fragment

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.fragment.app.DialogFragment
import ctrip.android.basebusiness.fragment.CtripFragmentExchangeController
import ctrip.android.pay.business.R
import ctrip.android.pay.business.bankcard.view.PayCardInfoTipView
import ctrip.foundation.FoundationContextHolder
import ctrip.foundation.util.DeviceUtil

class PayBankCardHelpFragment : DialogFragment() {
    /**
     * Holds one of the Type_ constants; 0, from a missing argument or no arguments at all, matches
     * no branch in initView.
     */
    private var view_type : Int = 0
    var onClose:View.OnClickListener? = null
    companion object {
        const val Type_CardExpireDate = 1
        const val Type_CVVThree = 2
        const val Type_CVVFour = 3
        const val VIEW_TYPE = "VIEW_TYPE"
    }

    fun initView():View{
        val ll:LinearLayout = LinearLayout(activity)

        val tipInfoView = PayCardInfoTipView(activity)
        // With an unknown type, initializeInfo is never called, so the tip shows only what its
        // layout defines.
        when(view_type){
            Type_CardExpireDate -> {
                tipInfoView.initializeInfo(R.drawable.pay_card_date,
                        FoundationContextHolder.context.getString(R.string.pay_bank_card_date),
                        FoundationContextHolder.context.getString(R.string.pay_bank_card_date_example),
                        FoundationContextHolder.context.getString(R.string.pay_bank_card_date_desc))
            }
            Type_CVVThree -> {
                // The CVV tips pass no example, so it defaults to an empty string and
                // PayCardInfoTipView hides that line; the two CVV tips share title and description
                // and differ only in the picture.
                tipInfoView.initializeInfo(R.drawable.pay_card_cvv_three,
                        FoundationContextHolder.context.getString(R.string.pay_bank_card_cvv),
                        des = FoundationContextHolder.context.getString(R.string.pay_bank_card_cvv_desc))
            }
            Type_CVVFour -> {
                tipInfoView.initializeInfo(R.drawable.pay_card_cvv_four,
                        FoundationContextHolder.context.getString(R.string.pay_bank_card_cvv),
                        des = FoundationContextHolder.context.getString(R.string.pay_bank_card_cvv_desc))
            }
        }
        tipInfoView.closeClick =object: View.OnClickListener{
            override fun onClick(v: View?) {
                CtripFragmentExchangeController.removeFragment(fragmentManager, this@PayBankCardHelpFragment)
                onClose?.onClick(view)
            }
        }

        val params:LinearLayout.LayoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT)
        // 38dp side margins keep the card off the screen edges; the value is converted to pixels
        // for the current density.
        params.leftMargin = DeviceUtil.getPixelFromDip(38f)
        params.rightMargin = DeviceUtil.getPixelFromDip(38f)
        ll.addView(tipInfoView,params)
        ll.setGravity(Gravity.CENTER)
        ll.setLayoutParams(ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT))
        return ll
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NO_FRAME,R.style.help_fragment_style)
        arguments?.let {
            view_type = it.getInt("VIEW_TYPE",0)
        }
        isCancelable = false
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        dialog?.window?.setWindowAnimations(R.style.help_fragment_animate)
        return initView()
    }
}
