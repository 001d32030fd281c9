/*
 * Renders the home footprint card and opens its map page when the card is tapped. initView
 * installs a whole-card click listener, and setData later stores the model in module, which that
 * listener reads. Until a model with a non-empty footprint list arrives, taps do nothing. setData
 * fills the title, the optional percentage line and the link text. It then rebuilds the item
 * container from at most four entries, with createItemView inflating one row per entry.
 */
package com.zt.home.widget.moduleview

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.zt.base.log.ZTUBTLogUtil
import com.zt.base.utils.ImageLoader
import com.zt.base.utils.StringUtil
import com.zt.base.utils.ZTClickHelper
import com.zt.base.utils.uri.URIUtil
import com.zt.base.widget.ZTTextView
import com.zt.home.model.HomeFootprintModel
import com.zt.train.R

/**
 * Home module showing the user's footprint summary and up to four footprint items.
 */
class HomeFootprintView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null)
    : HomeModuleView<HomeFootprintModel>(context, attrs) {

    /**
     * HTML-style markup with a single %1s slot; setData substitutes the footprint percent there.
     */
    private val exceededFormat: String = "<font face='zx-regular' size='12' color='#999999'>已超过</font>" + "<font face='zx-regular' size='12' color='#198CFF'>%1s</font>" + "<font" + " color='#999999' size='12'>的星程用户</font>"
    private var module: HomeFootprintModel? = null

    override fun genLayoutId(): Int = R.layout.view_train_footprint

    override fun initView() {
        setOnClickListener {
            if (!ZTClickHelper.isValidClick(this)) return@setOnClickListener
            // Ignores taps until setData has stored a model whose footprint has a non-empty
            // fpMapUrl.
            if (module == null || module?.footprint == null || !StringUtil.strIsNotEmpty(module?.footprint?.fpMapUrl)) return@setOnClickListener
            URIUtil.openURI(context, module?.footprint?.fpMapUrl)
            ZTUBTLogUtil.logTrace("home_zuji_click")
        }
    }

    override fun setData(data: HomeFootprintModel) {
        // An empty or missing list returns before module or visibility change, so the view keeps
        // whatever state it had.
        if (data.footprint == null || data.footprint!!.fpList == null || data.footprint!!.fpList.isNullOrEmpty()) return
        module = data
        this.visibility = View.VISIBLE
        ZTUBTLogUtil.logTrace("home_zuji_browse")
        findViewById<ZTTextView>(R.id.tv_title).text = data.footprint!!.title
        if (!TextUtils.isEmpty(data.footprint!!.percent)) {
            findViewById<ZTTextView>(R.id.tv_desc).text = String.format(exceededFormat, data.footprint!!.percent)
        }
        findViewById<ZTTextView>(R.id.tv_more).text = data.footprint!!.fpMapTxt
        val list = data.footprint!!.fpList!!
        var size = list.size
        // Clears earlier rows so that a repeated setData call replaces the items instead of
        // appending to them.
        findViewById<LinearLayout>(R.id.train_home_main_container).removeAllViews()
        // Caps the row count at four: a list of 6 gives 4 rows, and a list of 3 gives 3.
        size = if (size <= 4) size else 4
        (0 until size)
                .forEach {
                    findViewById<LinearLayout>(R.id.train_home_main_container).addView(createItemView(list[it]))
                }
    }

    private fun createItemView(item: HomeFootprintModel.FootprintItem): View {
        // The container is passed only so the row gets its layout params; attachToRoot is false
        // because setData adds the row itself.
        val view = LayoutInflater.from(context).inflate(R.layout.view_train_footprint_item, findViewById<LinearLayout>(R.id.train_home_main_container), false)
        val iconIv = view.findViewById<ImageView>(R.id.train_footprint_name_icon_iv)
        val nameTv = view.findViewById<TextView>(R.id.train_footprint_name)
        val valueTv = view.findViewById<TextView>(R.id.train_footprint_value)
        ImageLoader.getInstance().display(iconIv, item.icon)
        nameTv.text = item.column
        valueTv.text = item.value
        return view
    }
}
