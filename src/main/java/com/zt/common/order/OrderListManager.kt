/*
 * Builds a RecyclerView from pieces supplied by OrderListProvider and wraps the provider's adapter
 * in a HeaderFooterAdapter with an empty vertical header and an inflated slogan footer. Call
 * initRecyclerView first, because it sets the lateinit recyclerView, wrapperAdapter and headerView
 * that initFooter, setItems and outside readers depend on.
 */
package com.zt.common.order

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.zt.base.config.ZTConfigManager
import com.zt.base.log.ZTUBTLogUtil
import com.zt.base.router.ZTRouter
import com.zt.base.utils.AppUtil
import com.zt.base.utils.AppViewUtil
import com.zt.base.utils.ImageLoader
import com.zt.base.utils.StringUtil
import com.zt.base.widget.adapter.HeaderFooterAdapter
import com.zt.common.R

class OrderListManager(private val context: Context) {

  private lateinit var wrapperAdapter: HeaderFooterAdapter
  /**
   * Public and lateinit, so reading it before initRecyclerView throws
   * UninitializedPropertyAccessException.
   */
  lateinit var headerView: ViewGroup
  private lateinit var recyclerView: RecyclerView
  private var footerView: View? = null
  private var provider: OrderListProvider = OrderListProvider()

  private fun initFooter() {

    // The parent is passed only so the layout params resolve; attachToRoot is false because the
    // footer is added through wrapperAdapter instead.
    footerView =
      LayoutInflater.from(context).inflate(R.layout.layout_home_train_query_footer, recyclerView, false)
    footerView?.let {
      val params = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
          ViewGroup.LayoutParams.WRAP_CONTENT)
      params.topMargin = AppViewUtil.dp2px(10)
      it.layoutParams = params
    }
    footerView?.findViewById<ImageView>(R.id.ivFoot)?.run {

      var imageUrl = ""

      if (AppUtil.isZXApp()) {
        imageUrl = "https://static.example/train/img_slogan@3x.png"
      } else {
        imageUrl = "https://static.example/train/img_slogan_ty@3x.png"
      }

      // The config value replaces the default picked by isZXApp, so if the config returns an empty
      // string the footer image is hidden.
      imageUrl = ZTConfigManager.getConfig("home_bottom_module", "imageURL",
          String::class.java, imageUrl)

      if (StringUtil.strIsNotEmpty(imageUrl)) {
        visibility = View.VISIBLE
        ImageLoader.getInstance().display(this, imageUrl)
        ZTUBTLogUtil.logTrace("slogan_button_show")
        // The click route depends on AppUtil.isZX(), which is a separate check from the isZXApp
        // call above.
        if (AppUtil.isZX()) {
          footerView?.setOnClickListener {
            // Qualified because inside run, this is the ImageView.
            ZTRouter.with(this@OrderListManager.getContext())
                .target("https://m.example/webapp/train/activity/" + "slogan-propaganda" + "?isHideNavBar=YES&isImmersiveMode=YES")
                .start()
            ZTUBTLogUtil.logTrace("slogan_home_button_click")
          }
        }
      } else {
        visibility = View.GONE
      }
    }

  }

  private fun initHeader() {
    headerView = LinearLayout(context).apply {
      orientation = LinearLayout.VERTICAL
      layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
          ViewGroup.LayoutParams.WRAP_CONTENT)
    }
  }

  fun getContext(): Context {
    return context
  }

  fun initRecyclerView(recyclerView: RecyclerView, onScrolled: ((scollY: Int) -> Unit)? = null) {
    this.recyclerView = recyclerView

    recyclerView.layoutManager = provider.layoutManager(context)
    recyclerView.setRecycledViewPool(provider.recycledViewPool())

    provider.itemDecoration()?.run {
      recyclerView.addItemDecoration(this)
    }

    wrapperAdapter = HeaderFooterAdapter(provider.adapter())

    // The header and footer are built only after recyclerView is assigned, since initFooter
    // inflates against it.
    initHeader()
    initFooter()

    wrapperAdapter.addHeaderView(headerView)
    footerView?.run {
      wrapperAdapter.addFooterView(footerView)
    }

    recyclerView.adapter = wrapperAdapter

    // Reports the current vertical scroll offset to the caller
    recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
      override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        // Passes the absolute offset from the layout, not dy, so the caller gets the total scroll
        // position.
        onScrolled?.invoke(recyclerView.computeVerticalScrollOffset())
      }

      override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {

      }

    })
  }

  fun setItems(items: List<Any>) {
    provider.adapter().setItems(items)
    // The wrapper is notified instead of the inner adapter so the header and footer positions are
    // rebuilt around the new items.
    wrapperAdapter.notifyDataSetChanged()
  }
}
