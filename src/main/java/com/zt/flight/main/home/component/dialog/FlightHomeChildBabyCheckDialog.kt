/*
 * Shows a bottom sheet where the user ticks whether they travel with a child and/or an infant,
 * then reports both choices. Callers set the starting states and a ConfirmListener through the
 * setters before the view is built. onCreateView inflates the layout, binds the views, wires the
 * click handlers and then applies the stored states to the checkboxes. Tapping a row flips its
 * checkbox and logs an analytics event when it becomes checked. Confirm passes the current
 * checkbox states to the listener and closes the sheet, while cancel only closes it.
 */
package com.zt.flight.main.home.component.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import com.zt.base.config.ZTConfig
import com.zt.base.utils.UmengEventUtil
import com.zt.base.widget.BaseFullBottomSheetFragment
import com.zt.flight.R
import com.zt.flight.main.helper.FlightWebHelper

/**
 * 机票首页携带儿童底部弹窗
 */
class FlightHomeChildBabyCheckDialog : BaseFullBottomSheetFragment() {

    private lateinit var rootView:View
    private lateinit var cancelView:View
    private lateinit var confirmView:View

    private lateinit var childCheckLayout:View
    private lateinit var childCheckBox:CheckBox
    /**
     * Starting state applied when the view is built; null counts as unchecked.
     */
    private var childChecked:Boolean? = null

    private lateinit var babyCheckLayout:View
    private lateinit var babyCheckBox:CheckBox
    private var babyChecked:Boolean? = null

    private lateinit var bookExplainLayout:View

    /**
     * Optional receiver of the result; with none set, confirm just closes the sheet.
     */
    private var confenter: ConfirmListener? = null


    /**
     * Must run before initEvent and restoreCheckStates, because both use these lateinit views and
     * would throw if they were unassigned.
     */
    private fun initView(){
        cancelView = rootView.findViewById(R.id.home_child_baby_title_txt_cancel)
        confirmView = rootView.findViewById(R.id.home_child_baby_title_txt_confirm)

        childCheckLayout = rootView.findViewById(R.id.home_child_check_layout)
        childCheckBox = rootView.findViewById(R.id.home_child_check_box)

        babyCheckLayout = rootView.findViewById(R.id.home_baby_check_layout)
        babyCheckBox = rootView.findViewById(R.id.home_baby_check_box)

        bookExplainLayout = rootView.findViewById(R.id.home_child_baby_book_explain_layout)

    }



    private fun initEvent(){
        cancelView.setOnClickListener {
            dismiss()
        }

        confirmView.setOnClickListener {
            // Reads the checkboxes, not childChecked/babyChecked, so the listener gets exactly
            // what the user sees on screen.
            confenter?.onConfirm(childCheckBox.isChecked,babyCheckBox.isChecked)
            dismiss()
        }

        // The whole row is clickable, so taps beside the small checkbox still toggle it. The event
        // fires only on a change to checked: unchecked to checked logs it, checked to unchecked
        // does not.
        childCheckLayout.setOnClickListener {
            childCheckBox.isChecked = !childCheckBox.isChecked
            if(childCheckBox.isChecked){
                UmengEventUtil.addUmentEventWatch("Fhome_kid")
            }
            UmengEventUtil.logTrace("")
        }

        babyCheckLayout.setOnClickListener {
            babyCheckBox.isChecked = !babyCheckBox.isChecked
            if(babyCheckBox.isChecked){
                UmengEventUtil.addUmentEventWatch("Fhome_infant")
            }
            UmengEventUtil.logTrace("")
        }

        bookExplainLayout.setOnClickListener {
            // Reads key flightKidsGuideUrl from the flight_config namespace, falling back to the
            // built-in default when it is absent.
            val url = ZTConfig.getString("flight_config", "flightKidsGuideUrl", "https://pages.example/document/babyguide.html")
            FlightWebHelper.openWebPage(context, "",url)
            UmengEventUtil.addUmentEventWatch("flt_home_etye_click")
        }
    }

    /**
     * Runs after initEvent, but the click handlers sit on the rows, not the checkboxes, so setting
     * isChecked here logs no events.
     */
    private fun restoreCheckStates(){
        childCheckBox.isChecked = childChecked ?: false
        babyCheckBox.isChecked = babyChecked ?: false
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // attachToRoot is false because the fragment attaches the returned view itself.
        rootView = inflater.inflate(R.layout.home_child_baby_check_dialog,container,false)
        initView()
        initEvent()
        restoreCheckStates()

        return rootView
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    interface ConfirmListener{

        /**
         * Called once per confirm tap with the final child and infant choices.
         */
        fun onConfirm(childChecked:Boolean,babyChecked:Boolean)

    }

    fun getBabyChecked(): Boolean? {
        return babyChecked
    }

    fun getConfirmListener(): ConfirmListener? {
        return confenter
    }

    fun getChildChecked(): Boolean? {
        return childChecked
    }

    /**
     * Takes effect only if called before onCreateView, since restoreCheckStates reads this field
     * only there.
     */
    fun setBabyChecked(babyChecked: Boolean?) {
        this.babyChecked= babyChecked
    }

    fun setChildChecked(childChecked: Boolean?) {
        this.childChecked= childChecked
    }

    fun setConfirmListener(confenter: ConfirmListener?) {
        this.confenter= confenter
    }
}
