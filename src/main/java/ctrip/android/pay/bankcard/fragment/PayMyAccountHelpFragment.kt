/*
 * Shows a caller-supplied account info view as a frameless dialog that the back key and outside
 * taps cannot close. onCreate sets the style and the cancel rule, and onCreateView sets the window
 * animation and builds the layout through initView. The way out is the view's own cancel action,
 * which removes this fragment and then notifies onClose.
 */
package ctrip.android.pay.bankcard.fragment

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.fragment.app.DialogFragment
import ctrip.android.basebusiness.fragment.CtripFragmentExchangeController
import ctrip.android.pay.R
import ctrip.android.pay.view.commonview.MyAccountInfoView

class PayMyAccountHelpFragment (private val myAccountInfoView : MyAccountInfoView? = null) : DialogFragment() {
    /**
     * Assigned by the caller; it runs only after the fragment has been removed, and receives the
     * clicked view.
     */
    var onClose:View.OnClickListener? = null

    fun initView():View{
        val rl:RelativeLayout = RelativeLayout(activity)
        myAccountInfoView?.setCancelClickListener(object:View.OnClickListener{
            override fun onClick(v: View?) {
                CtripFragmentExchangeController.removeFragment(fragmentManager, this@PayMyAccountHelpFragment)
                onClose?.onClick(v)
            }
        })
        // The account view spans the width but keeps its own height, and the outer layout's centre
        // gravity places it in the middle of the screen.
        var params:RelativeLayout.LayoutParams = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.WRAP_CONTENT)
        rl.addView(myAccountInfoView,params)
        myAccountInfoView?.setHorizontalGravity(1)
        rl.setGravity(Gravity.CENTER)
        rl.setLayoutParams(ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT))
        return rl
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NO_FRAME,R.style.help_fragment_style)
        isCancelable = false
        // restored by the system without its account view, which cannot be rebuilt: it closes
        if (myAccountInfoView == null) dismissAllowingStateLoss()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        dialog?.window?.setWindowAnimations(R.style.help_fragment_animate)
        return initView()
    }
}
