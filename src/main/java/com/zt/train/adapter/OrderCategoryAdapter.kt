/*
 * Shows order categories five to a page inside a ViewPager. getCount rounds the item count up to
 * whole pages. instantiateItem inflates a fresh page layout, and bindPage fills up to five fixed
 * slots from that page's slice of the list, leaving slots past the end untouched. Tapping a slot
 * opens its jump URL when the user is logged in, and otherwise opens the login page. Returning
 * POSITION_NONE makes the pager rebuild every page on notifyDataSetChanged.
 */
package com.zt.train.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.viewpager.widget.PagerAdapter

import com.zt.base.login.ZTLoginManager
import com.zt.base.utils.ImageLoader
import com.zt.base.utils.PubFun
import com.zt.base.utils.UmengEventUtil
import com.zt.base.utils.uri.URIUtil
import com.zt.train.R
import com.zt.train.model.order.OrderCategoryItemModel

class OrderCategoryAdapter(private val items: List<OrderCategoryItemModel>?) : PagerAdapter() {

    private val pageSize = 5

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        container.removeView(obj as View)
    }

    override fun getCount(): Int {
        if (!PubFun.isEmpty(this.items)) {
            // This is ceiling division: 12 items give 12 / 5 + 1 = 3 pages, while 10 items give
            // exactly 2.
            return if (items!!.size % pageSize != 0) {
                this.items.size / pageSize + 1
            } else {
                this.items.size / pageSize
            }
        }
        return 0
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val view = LayoutInflater.from(container.context).inflate(R.layout.view_item_all_order_category, container, false)
        bindPage(view, position)
        container.addView(view)
        return view
    }

    override fun isViewFromObject(view: View, obj: Any): Boolean {
        return view == obj
    }

    private fun bindPage(view: View, page: Int) {
        // The assertion relies on getCount returning 0 for a null or empty list, so the pager
        // requests no page in that case.
        val items = this.items!!
        val index1 = page * pageSize
        val index2 = page * pageSize + 1
        val index3 = page * pageSize + 2
        val index4 = page * pageSize + 3
        val index5 = page * pageSize + 4

        val size = items.size
        // The first slot is bound unconditionally because any page below getCount starts inside
        // the list. On page 2 of 12 items, indices 10 and 11 are bound, and slots 3 to 5 keep
        // their inflated default state.
        bindItem(view.findViewById(R.id.llCategory1), view.findViewById(R.id.ivIcon1), view.findViewById(R.id.tvTitle1), items[index1])
        if (index2 < size) {
            bindItem(view.findViewById(R.id.llCategory2), view.findViewById(R.id.ivIcon2), view.findViewById(R.id.tvTitle2), items[index2])
        }
        if (index3 < size) {
            bindItem(view.findViewById(R.id.llCategory3), view.findViewById(R.id.ivIcon3), view.findViewById(R.id.tvTitle3), items[index3])
        }
        if (index4 < size) {
            bindItem(view.findViewById(R.id.llCategory4), view.findViewById(R.id.ivIcon4), view.findViewById(R.id.tvTitle4), items[index4])
        }
        if (index5 < size) {
            bindItem(view.findViewById(R.id.llCategory5), view.findViewById(R.id.ivIcon5), view.findViewById(R.id.tvTitle5), items[index5])
        }
    }

    private fun bindItem(layout: LinearLayout, icon: ImageView, title: TextView, model: OrderCategoryItemModel?) {
        if (model == null) {
            // A null entry is hidden with INVISIBLE rather than GONE, so the slot still occupies
            // its space in the page layout.
            layout.visibility = View.INVISIBLE
            return
        }

        layout.visibility = View.VISIBLE
        title.text = model.name
        ImageLoader.getInstance().display(icon, model.icon, R.drawable.icon_defalt)
        layout.setOnClickListener(ItemClickListener(layout, model))
    }

    override fun getItemPosition(obj: Any): Int {
        return PagerAdapter.POSITION_NONE
    }

    private class ItemClickListener(private val layout: LinearLayout, private val model: OrderCategoryItemModel) : View.OnClickListener {

        override fun onClick(v: View?) {
            if (ZTLoginManager.isLogined()) {
                URIUtil.openURI(layout.context, model.jumpUrl)
                UmengEventUtil.logTrace(model.umengClickEvent)
            } else {
                URIUtil.openURI(layout.context, "base/login")
            }
        }
    }
}
