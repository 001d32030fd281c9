/*
 * Supplies the pages of an advertising carousel. For each config item, getView builds a stretched
 * ImageView that shows the item's picture. A click on it opens the item's jump link and logs a
 * trace event. bindItem is empty, so all page setup happens when the view is created.
 */
package com.zt.hotel.adapter

import android.content.Context
import android.view.View
import android.widget.ImageView
import com.zt.base.dialog.ViewPagerCallBackAdapter
import com.zt.base.utils.ImageLoader
import com.zt.base.utils.StringUtil
import com.zt.base.utils.uri.URIUtil
import com.zt.hotel.R
import com.zt.hotel.model.HotelQueryCustomConfigModel
import ctrip.foundation.util.LogUtil

open class HotelListAdvertisingAdapter(private val mContext: Context) : ViewPagerCallBackAdapter<HotelQueryCustomConfigModel>() {

    private var defaultImageResId = R.drawable.hotel_bg_detail_default_image

    fun setDefaultImageResId(resId: Int) {
        defaultImageResId = resId
    }

    override fun getView(item: HotelQueryCustomConfigModel?, position: Int): View {
        val imageView = ImageView(mContext).also {
            it.scaleType = ImageView.ScaleType.FIT_XY
            ImageLoader.getInstance(mContext).display(it, item?.picUrl)
            it.setOnClickListener {
                // Clicking an item with no jump link does nothing: there is no navigation and no
                // trace is logged.
                if (StringUtil.strIsNotEmpty(item?.jumpUrl)) {
                    URIUtil.openURI(mContext, item?.jumpUrl)
                    val tracePro = HashMap<String, String>()
                    // The title falls back to an empty string when the item or its title is null;
                    // the position is stored as text.
                    tracePro["title"] = item?.title ?: ""
                    tracePro["index"] = position.toString()
                    LogUtil.logTrace("c_calendar", tracePro)
                }
            }
        }
        return imageView
    }

    override fun bindItem(v: View, hotelQueryCustomConfigModel: HotelQueryCustomConfigModel) {}
}
