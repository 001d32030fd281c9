/*
 * Shows merchant logos in a grid, one cell per URL. setLogos replaces the contents of the single
 * logoUrls list, shows or hides the grid, and notifies the adapter. The adapter reads logoUrls for
 * its count and items and loads each URL into a recycled cell through ImageUtils, with a default
 * icon while loading and on failure. Each method, accessor and adapter override first asks
 * PatchDispatcher for a patch under its index and, if one exists, returns its result instead.
 */
package ctrip.android.pay.qrcode.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import ctrip.android.basebusiness.utils.CommonUtil
import ctrip.android.pay.R
import ctrip.android.pay.business.utils.ImageUtils
import ctrip.android.pay.foundation.util.Views
import ctrip.android.pay.foundation.view.component.WrapGridView
import ctrip.business.imageloader.DisplayImageOptions
import hotfix.patch.dispatch.PatchDispatcher

/**
 * 显示商户logo列表的view
 */

class QRCodeSupportedMerchantGridView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : WrapGridView(context, attrs, defStyle) {
    /**
     * setLogos mutates this list in place. Assigning a new list through the setter does not notify
     * the adapter, and a null list makes the count 0 while setLogos' clear and addAll do nothing.
     */
    var logoUrls: MutableList<String>? = ArrayList()
        get() {
            // 存在热修复补丁时交由补丁处理
            if (PatchDispatcher.getPatch("", 1) != null) {
                @Suppress("UNCHECKED_CAST")
                return PatchDispatcher.getPatch("", 1).dispatch(1, arrayOf<Any?>(), this) as MutableList<String>?
            }
            return field
        }
        set(value) {
            if (PatchDispatcher.getPatch("", 2) != null) {
                PatchDispatcher.getPatch("", 2).dispatch(2, arrayOf<Any?>(value), this)
                return
            }
            field = value
        }
    /**
     * One adapter is created with the view and attached in init; setLogos notifies this same
     * instance.
     */
    private var adapter: Adapter = Adapter()

    init {

        setAdapter(adapter)
    }


    internal inner class Adapter : BaseAdapter() {

        override fun getCount(): Int {
            if (PatchDispatcher.getPatch("", 4) != null) {
                return PatchDispatcher.getPatch("", 4).dispatch(4, arrayOf<Any?>(), this) as Int
            }
            // A null list counts as zero cells.
            return logoUrls?.size ?: 0
        }

        override fun getItem(position: Int): Any? {
            if (PatchDispatcher.getPatch("", 2) != null) {
                return PatchDispatcher.getPatch("", 2).dispatch(2, arrayOf<Any?>(position), this)
            }
            return logoUrls?.get(position)
        }

        override fun getItemId(position: Int): Long {
            if (PatchDispatcher.getPatch("", 3) != null) {
                return PatchDispatcher.getPatch("", 3).dispatch(3, arrayOf<Any?>(position), this) as Long
            }

            return position.toLong()
        }

        override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View? {
            if (PatchDispatcher.getPatch("", 1) != null) {
                return PatchDispatcher.getPatch("", 1).dispatch(1, arrayOf<Any?>(position, convertView, parent), this) as View?
            }
            var view = convertView
            val holder: Holder
            // A recycled view carries its Holder in its tag and is reused. Otherwise a new cell is
            // inflated and its Holder is cached in the tag, so the logo lookup runs once per cell.
            if (view != null && view.tag != null) {
                holder = view.tag as Holder
            } else {
                view = LayoutInflater.from(context).inflate(R.layout.pay_qrcode_open_supported_merchant_layout_item, null)
                holder = Holder(view)
                view.tag = holder
            }
            // Items are URL strings. The URL is also put on the ImageView's tag, so each reused
            // cell is marked with the logo it currently shows.
            val url = getItem(position) as String
            holder.ivLogo?.tag = url
            // Clones the default options and sets the same default icon for both loading and
            // failure. A reused cell then shows that icon instead of its previous logo while the
            // new URL loads.
            val imageOptions = DisplayImageOptions.Builder().cloneFrom(ImageUtils.getInstance().defaultOptions)

                    .showImageOnLoading(R.drawable.pay_qrcode_merchant_default_icon)
                    .showImageOnFail(R.drawable.pay_qrcode_merchant_default_icon).build()
            ImageUtils.displayImage(url, holder.ivLogo, imageOptions)

            return view
        }

        internal inner class Holder(itemView: View?) {
            /**
             * Looked up once when the holder is created, and null if the item layout lacks this
             * id.
             */
            var ivLogo: ImageView? = Views.findViewById(itemView, R.id.pay_qrcode_supported_merchant_logo) as ImageView?
                get() {
                    if (PatchDispatcher.getPatch("", 1) != null) {
                        return PatchDispatcher.getPatch("", 1).dispatch(1, arrayOf<Any?>(), this) as ImageView?
                    }
                    return field
                }
                set(value) {
                    if (PatchDispatcher.getPatch("", 2) != null) {
                        PatchDispatcher.getPatch("", 2).dispatch(2, arrayOf<Any?>(value), this)
                        return
                    }
                    field = value
                }
        }
    }

    /**
     * 设置支持列表
     */
    fun setLogos(logos: List<String>?) {
        if (PatchDispatcher.getPatch("", 3) != null) {
            PatchDispatcher.getPatch("", 3).dispatch(3, arrayOf<Any?>(logos), this)
            return
        }
        // Example: setLogos(listOf("a", "b")) clears the list, adds two URLs and makes the grid
        // VISIBLE with two cells. setLogos(null) or an empty list clears it, hides it with GONE
        // and leaves zero cells.
        logoUrls?.clear()
        if(!CommonUtil.isListEmpty(logos)){
            logoUrls?.addAll(logos!!)
            visibility = View.VISIBLE
        }else{
            visibility = View.GONE
        }

        if (adapter != null) {
            adapter.notifyDataSetChanged()
        }

    }
}
