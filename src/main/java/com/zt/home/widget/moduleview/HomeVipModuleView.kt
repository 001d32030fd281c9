/*
 * Renders the home membership card: grade title, subtitle, button text, grade icon and up to three
 * active-item tiles. initView calls super.initView and then attaches a listener to the "more"
 * area. That listener reads module, which setData assigns, so it does nothing before setData runs
 * or while jumpUrl is empty. setData binds each entry of activeList by its index through
 * bindActiveItem. Each tile gets its icon, texts, a rounded background colour and its own click
 * listener that opens the entry's URL.
 */
package com.zt.home.widget.moduleview

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.zt.base.log.ZTUBTLogUtil
import com.zt.base.utils.AppViewUtil
import com.zt.base.utils.BackgroundDrawableUtils
import com.zt.base.utils.ImageLoader
import com.zt.base.utils.StringUtil
import com.zt.base.utils.ZTClickHelper
import com.zt.base.utils.uri.URIUtil
import com.zt.base.widget.ZTTextView
import com.zt.home.model.TrainHomeVipModel
import com.zt.train.R

class HomeVipModuleView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : HomeModuleView<TrainHomeVipModel>(context, attrs) {

    /**
     * Holds the last model passed to setData; stays null until then.
     */
    var module: TrainHomeVipModel? = null

    override fun genLayoutId(): Int = R.layout.view_train_vip_module

    override fun initView() {
        super.initView()
        findViewById<ConstraintLayout>(R.id.clMoreArea).setOnClickListener {
            if (!ZTClickHelper.isValidClick(this)) return@setOnClickListener
            if (module == null || !StringUtil.strIsNotEmpty(module?.jumpUrl)) return@setOnClickListener
            URIUtil.openURI(context, module?.jumpUrl)
            ZTUBTLogUtil.logTrace("homeC_membercenter_more")
        }
    }

    override fun setData(data: TrainHomeVipModel) {
        module = data
        this.visibility = View.VISIBLE
        ZTUBTLogUtil.logTrace("homeC_membercenter_browse")
        findViewById<ZTTextView>(R.id.tvTitle).text = data.gradeName
        findViewById<ZTTextView>(R.id.tvSubtitle).text = data.title
        findViewById<ZTTextView>(R.id.tvLookMore).text = data.buttonTitle
        ImageLoader.getInstance().display(findViewById<ImageView>(R.id.ivIcon), data.gradeIcon)
        // A null or empty activeList leaves the tiles with whatever content they had before.
        if (data.activeList != null && !data.activeList!!.isEmpty()) {
            for (index in 0 until data.activeList!!.size) {
                bindActiveItem(index, data.activeList!![index])
            }
        }
    }

    /**
     * Because indexes above 2 reuse the first slot, a four-entry list ends with slot 1 showing the
     * fourth entry's content and click target.
     */
    private fun bindActiveItem(index: Int, info: TrainHomeVipModel.ActiveInfo) {
        // Only three item slots exist; any other index falls back to the first one
        val infoView: View = when (index) {
            0 -> findViewById(R.id.view_train_vip_item_1)
            1 -> findViewById(R.id.view_train_vip_item_2)
            2 -> findViewById(R.id.view_train_vip_item_3)
            else -> findViewById(R.id.view_train_vip_item_1)
        }
        infoView.setOnClickListener {
            URIUtil.openURI(context, info.jumpUrl)
            // The trace key is one-based, so index 0 logs "homeC_membercenter_1".
            ZTUBTLogUtil.logTrace("homeC_membercenter_" + (index + 1))
        }
        val icon: ImageView = infoView.findViewById(R.id.iv_train_vip_item_icon)
        val name: TextView = infoView.findViewById(R.id.tv_train_vip_item_name)
        val desc: TextView = infoView.findViewById(R.id.tv_train_vip_item_desc)
        ImageLoader.getInstance().display(icon, info.backUrl)
        name.text = info.title
        desc.text = info.subtitle
        // A radius of 6 dip, applied equally to all four corners of the tile background.
        val radios: Float = AppViewUtil.getDipDimenById(context, 6)
        infoView.background = BackgroundDrawableUtils.getBgFourOvalDrawable(info.backColor, radios, radios, radios, radios)
    }
}
