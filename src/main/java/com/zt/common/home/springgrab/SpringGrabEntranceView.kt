/*
 * Shows a tappable ticket-grabbing banner bound to a SpringGrabEntranceModel. The constructor
 * inflates the layout from the overridable getLayoutId, hides the banner and attaches a click
 * handler. setData then stores the model, decides visibility and fills the child views. The click
 * handler reads the stored model at tap time, so it uses whatever setData last stored. Each of the
 * two tip rows is built by formatTipParts, which splits a formatted sentence into prefix, count
 * and suffix for three text views.
 */
package com.zt.common.home.springgrab

import android.content.Context
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.zt.base.log.ZTUBTLogUtil
import com.zt.base.utils.ImageLoader
import com.zt.base.utils.StringUtil
import com.zt.base.utils.uri.URIUtil
import com.zt.base.widget.ZTTextView
import com.zt.base.widget.monitor.model.SpringGrabEntranceModel
import com.zt.common.R

/**
 * 描述 : 抢票首页banner
 */
open class SpringGrabEntranceView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : FrameLayout(context, attrs, defStyleAttr) {
    /**
     * Set only by setData and null before it, in which case a tap passes null trace and URL
     * values.
     */
    private var grabEntranceModel: SpringGrabEntranceModel? = null

    init {
        // Runs during construction, so an overridden getLayoutId executes before any subclass
        // fields are initialized and must not depend on them.
        LayoutInflater.from(context).inflate(getLayoutId(), this)
        // Stays hidden until setData finds both the reserved text and the sale reminding text
        // present.
        visibility = View.GONE
        bindClickListener()
    }

    /**
     * 绑定点击监听
     */
    private fun bindClickListener() {
        setOnClickListener(object : OnClickListener {
            override fun onClick(view: View?) {
                ZTUBTLogUtil.logTrace(grabEntranceModel?.getUbtClick())
                URIUtil.openURI(context, grabEntranceModel?.jumpUrl)
            }
        })
    }


    /**
     * 布局内容是否为空判断
     */
    private fun isContentEmpty(): Boolean {
        // True when the model is null or either text is empty or null; both texts must be
        // non-empty for the banner to show.
        return !(grabEntranceModel != null && (!StringUtil.emptyOrNull(grabEntranceModel?.getReservedTxt()))
                && (!StringUtil.emptyOrNull(grabEntranceModel?.getSaleRemindingTxt())))
    }

    open fun getLayoutId(): Int {
        return R.layout.view_train_spring_grabticket_entrance
    }

    /**
     * 设置数据
     */
    fun setData(model: SpringGrabEntranceModel?) {
        this.grabEntranceModel = model

        // Returning early keeps the child views as the previous call left them.
        if (isContentEmpty()) {
            visibility = View.GONE
            return
        } else {
            visibility = View.VISIBLE
        }

        val ivState = findViewById<ImageView>(R.id.ivState)

        setUpIvState(ivState, grabEntranceModel?.getTodaySale())

        findViewById<ZTTextView>(R.id.tvReserve).setText(grabEntranceModel?.getReservedTxt())
        // A null count becomes 0; this row is driven by reservedGrabTxt, while the visibility
        // check uses getReservedTxt.
        setReverseTips(grabEntranceModel?.getGrabCount() ?: 0, grabEntranceModel?.reservedGrabTxt)
        setRemainDaysTips(grabEntranceModel?.getRemainDays() ?: 0, grabEntranceModel?.saleRemindingTxt)


        findViewById<SpringGrabNumber>(R.id.sgnDay).setNumber(String.format("", grabEntranceModel?.getSaleDTime() ?: 0))
        findViewById<SpringGrabNumber>(R.id.sgnMonth).setNumber(String.format("", grabEntranceModel?.getSaleMTime() ?: 0))
        findViewById<ZTTextView>(R.id.txtLunar).setText(grabEntranceModel?.getSaleLunarTime())

        // The view trace is logged on every setData call that shows the banner, not only the
        // first.
        ZTUBTLogUtil.logTrace(grabEntranceModel?.getUbtView())
        // The subclass hook runs last, after all standard views are filled.
        extSetting(model)
    }

    /**
     * Passes a default drawable resource along with the image URL to the loader.
     */
    open fun setUpIvState(ivState: ImageView, url: String?) {
        ImageLoader.getInstance().display(ivState, url, R.drawable.ic_home_spring_grab_default_state)
    }

    open fun extSetting(model: SpringGrabEntranceModel?) {}

    /**
     * The grabCount parameter receives the remaining days here.
     */
    private fun setRemainDaysTips(grabCount: Int, saleRemindingTxt: String?) {
        if (StringUtil.emptyOrNull(saleRemindingTxt)) {
            // INVISIBLE rather than GONE keeps the row's space in the layout.
            findViewById<LinearLayout>(R.id.llSaleDays).setVisibility(View.INVISIBLE)
        } else {
            findViewById<LinearLayout>(R.id.llSaleDays).setVisibility(View.VISIBLE)

            val formatParts = formatTipParts(grabCount, saleRemindingTxt!!)
            findViewById<ZTTextView>(R.id.txtRemainPrefix).setText(formatParts[0])
            findViewById<ZTTextView>(R.id.txtRemainDays).setText(formatParts[1])
            findViewById<ZTTextView>(R.id.txtRemainSuffix).setText(formatParts[2])
        }
    }

    private fun setReverseTips(grabCount: Number = 0, saleRemindingTxt: String?) {
        if (StringUtil.emptyOrNull(saleRemindingTxt)) {
            findViewById<LinearLayout>(R.id.llReverve).setVisibility(View.INVISIBLE)
        } else {
            findViewById<LinearLayout>(R.id.llReverve).setVisibility(View.VISIBLE)

            val formatParts = formatTipParts(grabCount, saleRemindingTxt!!)
            findViewById<ZTTextView>(R.id.txtRevervePrefix).setText(formatParts[0])
            findViewById<ZTTextView>(R.id.tvHadReverve).setText(formatParts[1])
            findViewById<ZTTextView>(R.id.txtReverveSuffix).setText(formatParts[2])
        }
    }

    /**
     * Text-Text格式抢票预约消息串
     */
    private fun formatTipParts(grabCount: Number, referenceText: String): List<String> {
        // Example: reference "Already %d reserved" with count 120 formats to "Already 120
        // reserved" and yields ["Already ", "120", " reserved"].
        var prefix: String
        var grabCountStr = grabCount.toString()
        var suffix = ""
        if (!isContainNotation(referenceText)) {
            prefix = referenceText
        } else {
            val targetText = String.format(referenceText, grabCount)
            // A count found at index 0 or not found at all fails this test, so the whole sentence
            // becomes the prefix.
            if (targetText.indexOf(grabCountStr) > 0) {
                // limit = 2 splits at the first occurrence only, so any later copy of the same
                // digits stays in the suffix.
                val parts = targetText.split(grabCountStr, limit = 2)
                if (parts.isNotEmpty() && parts.size > 1) {
                    prefix = parts[0]
                    suffix = parts[1]
                    return arrayListOf(prefix, grabCountStr, suffix)
                }
            }
            prefix = targetText
        }

        // In the fallback cases the middle part is empty, so the count view shows nothing.
        return arrayListOf(prefix, "", suffix)
    }

    /**
     * 是否包含占位符
     */
    private fun isContainNotation(s: String?, notation: String = ""): Boolean {
        // Null input yields false.
        return s?.contains(notation) ?: false
    }

    /**
     * 富文本显示数字
     */
    private fun setNumberSpan(text: TextView, format: String, number: Long, span: Any) {
        val sourceText = String.format(format, number)
        val spanText = SpannableStringBuilder(sourceText)
        val grabCountStr = number.toString()
        // Highlights the first occurrence of the digits, e.g. format "Day %d" with 12 gives "Day
        // 12" and a span from 4 to 6.
        val startIndex = sourceText.indexOf(grabCountStr)
        if (startIndex >= 0) {
            // SPAN_INCLUSIVE_EXCLUSIVE makes text inserted at the start join the span, while text
            // inserted at the end does not.
            spanText.setSpan(span,
                    startIndex,
                    startIndex + grabCountStr.length,
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        }
        text.setText(spanText)
    }
}
