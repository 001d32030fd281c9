/*
 * Fetches a home-page benefit from the server and shows it as a popup; for one kind of benefit it
 * spins four digit reels to reveal a drawn number. The companion's loadBenefit posts type, scene
 * and an optional value for a logged-in user and calls back with a usable model or null.
 * newInstance wraps a usable model in Prepared, whose show builds the dialog and hands the model
 * to showBenefit, which binds the views and queues the dialog with SortDialogCenter. For resType 2
 * the button opens the lot's jumpUrl. For resType 1 it calls sendReport, which stores the returned
 * resType and lot and scrolls each reel; when the fourth reel goes idle, the views are rebound
 * from the stored lot, so showBenefit must run first to set scene.
 */
package com.zt.common.home.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.content.DialogInterface
import android.graphics.Bitmap
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSnapHelper
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SnapHelper

import com.ctrip.android.asyncimageloader.core.listener.SimpleImageLoadingListener
import com.zt.base.core.api2.api.Api
import com.zt.base.core.api2.extension.await
import com.zt.base.core.api2.request.ZTRequest
import com.zt.base.core.api2.scope.business.trainScope
import com.zt.base.dialog.manager.SortDialogCenter
import com.zt.base.dialog.manager.config.AttachedSortDialog
import com.zt.base.dialog.manager.model.HomeDialogType
import com.zt.base.dialog.manager.model.SortDialogModel
import com.zt.base.log.ZTUBTLogUtil
import com.zt.base.login.ZTLoginManager
import com.zt.base.utils.AppViewUtil
import com.zt.base.utils.ImageLoader
import com.zt.base.utils.JSONObjectBuilder
import com.zt.base.utils.PubFun
import com.zt.base.utils.SYLog
import com.zt.base.utils.StringUtil
import com.zt.base.utils.uri.URIUtil
import com.zt.base.widget.BaseCustomDialog
import com.zt.base.widget.ZTTextView
import com.zt.base.widget.tab.lottie.ZtLottieImageView
import com.zt.common.R
import com.zt.common.home.dialog.model.BenefitModel
import com.zt.common.home.dialog.model.Lot

import ctrip.android.basecupui.toast.ToastUtil
import ctrip.foundation.util.DeviceUtil

/**
 * 首页福利弹窗
 */
class HomeBenefitDialog(context: Context) : BaseCustomDialog(context, 1.0f), AttachedSortDialog {
    /**
     * Per-reel multiplier used by scrollToPositions: reel i travels to row scrollOffsets[i] * 10
     * plus its digit, so every reel lands on a different row.
     */
    private val scrollOffsets = intArrayOf(4, 6, 8, 10)
    /**
     * Filled by setupRecycler in rv1..rv4 order, so index i here pairs with nums[i] in
     * scrollToPositions.
     */
    private var recyclerViews: MutableList<RecyclerView>? = null

    companion object {
        const val LOT_TYPE_NONE = 0
        /**
         * resType values: 1 runs the report-and-spin flow on click, 2 opens a link; showBenefit
         * drops any other value without showing.
         */
        const val LOT_TYPE_ACTIVITY = 1
        const val LOT_TYPE_GET = 2
        /**
         * Highest digit on a reel; the adapter starts with the items "0" through "9".
         */
        const val MAX_DIGIT = 9

        /**
         * Calls call exactly once with a model whose resultCode is 1, or with null on any other
         * result or an exception; when the user is not logged in it returns without calling call
         * at all.
         */
        fun loadBenefit(
            type: String,
            scene: String,
            value: Int? = null,
            call: (model: BenefitModel?) -> Unit
        ) {
            if (!ZTLoginManager.isLogined())
                return
            trainScope {
                val json = JSONObjectBuilder.get()
                    .add("type", type)
                    .add("scene", scene)
                    .add("", value)
                    .build()
                val api = Api<BenefitModel>(22716, "getInitialBenefit")
                val model = ZTRequest.build(api.code, api.name, BenefitModel::class.java)
                    .config(mDefaultConfig)
                    .config(null)
                    .addParams(json)
                    .handleHttpHeader()
                    .await()
                // A model that arrives but has a resultCode other than 1 is treated the same as a
                // failed request.
                if (model != null && model.resultCode == 1) call(model) else call(null)
            }.catch {
                call(null)
            }
        }

        /** Loads the benefit of type and scene and, when there is one, hands it on ready to show. */
        fun newInstance(type: String, scene: String, call: (Prepared) -> Unit) {
            loadBenefit(type, scene) { model -> if (model != null) call(Prepared(model)) }
        }
    }

    /** A loaded benefit: show puts its dialog in the queue; the listener hears when it closes. */
    class Prepared(private val model: BenefitModel) {
        /**
         * Set before show; fired from the decor view's detach instead of the dialog's own dismiss
         * listener.
         */
        private var dismissListener: DialogInterface.OnDismissListener? = null

        fun setOnDismissListener(listener: DialogInterface.OnDismissListener?) {
            dismissListener = listener
        }

        /**
         * A new HomeBenefitDialog is built on every call, so calling show twice queues two
         * dialogs.
         */
        fun show(context: Context, scene: String) {
            val dialog = HomeBenefitDialog(context)
            // the dialog queue keeps the dialog's own dismiss listener, so the close is heard here
            dialog.window?.decorView?.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
                override fun onViewAttachedToWindow(v: View) {}

                override fun onViewDetachedFromWindow(v: View) {
                    dismissListener?.onDismiss(dialog)
                }
            })
            dialog.showBenefit(model, scene)
        }
    }

    override fun showBottomCloseBtn(): Boolean {
        return true
    }

    override fun getContentLayoutRes(): Int = R.layout.dialog_home_benefit

    /**
     * Tells SortDialogCenter which page and dialog type this popup belongs to when addDialog
     * queues it.
     */
    override fun getSortDialogMsg(): SortDialogModel {
        return SortDialogModel("HomeTrainQueryFragment", HomeDialogType.BENEFIT)
    }

    override fun initView() {
        setupWindow()
        val ids = intArrayOf(R.id.rv1, R.id.rv2, R.id.rv3, R.id.rv4)
        val pool = RecyclerView.RecycledViewPool()
        // Must exist before the loop, because setupRecycler adds each reel through a null-safe
        // call and would skip the add otherwise.
        recyclerViews = ArrayList()
        for (i in ids.indices) {
            // Only the fourth reel gets the scroll listener that rebinds the views.
            val last: Boolean = i == ids.size - 1
            setupRecycler(findViewById(ids[i]), pool, last)
        }
    }

    /**
     * Cleared while a report request is pending or after one succeeds, so repeated clicks send at
     * most one report; reset only when the report fails.
     */
    private var reportable: Boolean = true
    /**
     * Read by bindLotViews and the click listener at the moment they run, so a report that changes
     * it also changes what the next rebind shows.
     */
    private var resType: Int = 0
    private var scene: String? = null
    /**
     * Stays null until a report succeeds; before that, the idle rebind from the last reel does
     * nothing.
     */
    private var lot: Lot? = null

    /**
     * Null lot leaves every view as it is. The click listener is replaced on each call and, inside
     * apply, lot refers to this parameter rather than the field.
     */
    private fun bindLotViews(lot: Lot?) {
        lot?.apply {
            ImageLoader.getInstance().display(findViewById(R.id.imgIcon), icon)
            findViewById<ZTTextView>(R.id.txtTitle).text = name
            ImageLoader.getInstance().display(
                findViewById(R.id.imgLeftIcon),
                leftImg,
                object : SimpleImageLoadingListener() {
                    override fun onLoadingComplete(
                        imageUri: String?,
                        view: View?,
                        loadedImage: Bitmap?
                    ) {
                        if (view is ImageView) {
                            loadedImage?.let {
                                if (it.width != 0 && it.height != 0) {
                                    // For resType 1 the left image is sized to the screen width
                                    // minus 121dp, for example 1080 - 363 = 717px at 3x density;
                                    // otherwise it keeps the bitmap's pixel width.
                                    findViewById<ImageView>(R.id.imgLeftIcon).run {
                                        (layoutParams as? ViewGroup.MarginLayoutParams)?.let { params ->
                                            params.width =
                                                if (LOT_TYPE_ACTIVITY == resType) DeviceUtil.getScreenWidth() - AppViewUtil.dp2px(
                                                    121f
                                                ) else it.width
                                            layoutParams = params
                                        }
                                    }
                                    findViewById<ImageView>(R.id.imgLeftIcon).setImageBitmap(it)
                                }
                            }
                        }
                    }
                }
            )
            // Type 2 shows the amount, an optional right icon and a remote button image; type 1
            // blanks the amount and hides the right icon.
            when (resType) {
                LOT_TYPE_GET -> {
                    with(findViewById<ZTTextView>(R.id.txtAmount)) {
                        text = amount
                    }
                    // An empty or null rightImg hides the right icon instead of showing a blank
                    // image.
                    if (StringUtil.emptyOrNull(rightImg))
                        findViewById<ImageView>(R.id.imgRightIcon).visibility = View.GONE
                    else {
                        findViewById<ImageView>(R.id.imgRightIcon).visibility = View.VISIBLE
                        ImageLoader.getInstance()
                            .display(findViewById<ImageView>(R.id.imgRightIcon), rightImg)
                    }
                    ImageLoader.getInstance().display(findViewById<ZtLottieImageView>(R.id.btnSubmit),
                        "https://images.example/home/btn_ljck@3x.png",
                        object : SimpleImageLoadingListener() {
                            override fun onLoadingComplete(
                                imageUri: String?,
                                view: View?,
                                loadedImage: Bitmap?
                            ) {
                                loadedImage?.let {
                                    if (it.width != 0 && it.height != 0) {
                                        findViewById<ZtLottieImageView>(R.id.btnSubmit).setImageBitmap(
                                            it
                                        )
                                    }
                                }
                            }
                        })
                }
                LOT_TYPE_ACTIVITY -> {
                    with(findViewById<ZTTextView>(R.id.txtAmount)) {
                        text = ""
                    }
                    findViewById<ImageView>(R.id.imgRightIcon).visibility = View.GONE
                }
            }
            // Type 2 opens jumpUrl and closes the dialog; type 1 sends a report and leaves the
            // dialog open for the reels to spin.
            findViewById<ZtLottieImageView>(R.id.btnSubmit).setOnClickListener {
                when (resType) {
                    LOT_TYPE_GET -> {
                        URIUtil.openURI(context, jumpUrl)
                        ZTUBTLogUtil.logTrace("home_benefitpop2_click")
                        dismiss()
                    }
                    LOT_TYPE_ACTIVITY -> {
                        findViewById<ZtLottieImageView>(R.id.btnSubmit).run {
                            // Pauses the button's Lottie animation once it reaches its final
                            // frame; each click adds another such listener.
                            addAnimatorUpdateListener { animation ->
                                if (animation.animatedFraction == 1f) {
                                    this@HomeBenefitDialog.findViewById<ZtLottieImageView>(R.id.btnSubmit).pauseAnimation()
                                }
                            }
                        }

                        sendReport(lot)
                        ZTUBTLogUtil.logTrace("home_benefitpop_click")
                    }
                }
            }
        }
    }

    private fun setupWindow() {
        mFrame.background = null
        // Not cancelable, so the back key does not close the popup; the bottom close button
        // enabled by showBottomCloseBtn closes it instead.
        setCancelable(false)
    }

    fun showBenefit(model: BenefitModel?, scene: String) {
        // resType is stored before the type check, so an unsupported model still overwrites it.
        model ?: return
        resType = model.resType
        if (resType != LOT_TYPE_ACTIVITY && resType != LOT_TYPE_GET) {
            return
        }
        // In the "welfare" scene a type-2 benefit that carries a toast is shown only as a toast,
        // and the dialog is never queued.
        if (StringUtil.strIsNotEmpty(model.toast) && resType == LOT_TYPE_GET && "welfare" == scene) {
            ToastUtil.show(model.toast)
            return
        }
        // Stored here because sendReport refuses to run without a scene.
        this.scene = scene

        // Without a lot nothing is bound and the dialog is not queued, so Prepared's listener
        // never fires.
        model.lot?.let {
            ZTUBTLogUtil.logTrace("home_benefitpop_show")
            bindLotViews(it)
            SortDialogCenter.addDialog(this)
        }
    }

    /**
     * Feeds one digit reel, where every row is a large centred digit.
     */
    class MyAdapter : RecyclerView.Adapter<MyViewHolder>() {
        /**
         * With this true, getItemCount reports Int.MAX_VALUE, so the reel can keep scrolling down
         * far past the ten digits.
         */
        private val infinite = true
        private var items: MutableList<String> = ArrayList()

        init {
            for (i in 0..MAX_DIGIT) {
                items.add(i.toString())
            }
        }

        /**
         * items must stay non-empty, since onBindViewHolder divides the position by items.size.
         */
        fun setData(newItems: MutableList<String>) {
            items = newItems
        }

        fun getData(): MutableList<String> {
            return items
        }

        fun isInfinite(): Boolean {
            return infinite
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
            val context = parent.context
            val textView = ZTTextView.Builder(context).setTextColor("").setTextSize(60).build()
            with(textView) {
                setFamily("zx_regular")
                tag = "text"
                gravity = Gravity.CENTER_HORIZONTAL or Gravity.CENTER
                layoutParams =
                    LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT
                    )
                setPadding(0, AppViewUtil.dp2px(5f), 0, 0)
            }
            return MyViewHolder(textView)
        }

        @SuppressLint("SetTextI18n")
        override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
            // The row shows the wrapped index, not the item text: position 47 with ten items shows
            // "7".
            val newPosition = position % items.size
            holder.textView.text = newPosition.toString()
        }

        override fun getItemCount(): Int {
            return if (infinite) {
                Int.MAX_VALUE
            } else {
                items.size
            }
        }
    }

    class MyViewHolder(content: TextView) :
        RecyclerView.ViewHolder(content) {
        val textView: TextView = content
    }

    private fun scrollToPositions(nums: List<Int>?) {
        // Runs only with exactly four numbers; any other count is just logged and no reel moves.
        if (!PubFun.isEmpty(recyclerViews) && !PubFun.isEmpty(nums) && nums!!.size == 4) {
            for (i in nums.indices) {
                val s = nums[i]
                //执行次数*10（最多9）+停在哪个数
                val rePosition = scrollOffsets[i] * 10 + s
                // Smooth scrolling from row 8 means reel 4 travels the farthest, about a hundred
                // rows.
                recyclerViews!![i].smoothScrollToPosition(rePosition)
            }
        } else {
            SYLog.d("${nums?.size}")
        }
    }

    private fun setupRecycler(
        view: RecyclerView?,
        pool: RecyclerView.RecycledViewPool,
        last: Boolean
    ) {
        // A missing view is skipped and not added to recyclerViews, so that list would then hold
        // fewer than four reels.
        view ?: return
        view.overScrollMode = View.OVER_SCROLL_NEVER
        // All four reels share one pool, so digit views scrolled off one reel can be reused by
        // another.
        view.setRecycledViewPool(pool)
        val layoutManager = LinearLayoutManager(view.context)
        view.layoutManager = layoutManager
        val adapter = MyAdapter()
        view.adapter = adapter
        // LinearSnapHelper snaps a reel to the row nearest its centre when it stops, so the reel
        // rests on a single whole digit.
        val snapHelper: SnapHelper = LinearSnapHelper()
        snapHelper.attachToRecyclerView(view)
        // Each reel starts at row 8, which is why the targets in scrollToPositions all lie further
        // down.
        view.scrollToPosition(8)
        recyclerViews?.add(view)
        if (last) {
            view.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    // Every idle state rebinds, including after a manual scroll, but while the lot
                    // field is still null nothing changes.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        bindLotViews(lot)
                    }
                }

                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    SYLog.d(
                        "HomeBenefitDialog",
                        dy.toString() + "  " + recyclerView.computeVerticalScrollOffset()
                    )
                }
            })
        }
    }

    private fun sendReport(curLot: Lot?) {
        // Guards against sending the report twice while a previous request is pending or has
        // already succeeded.
        if (!reportable) return
        val curScene = this.scene ?: return
        if (curLot == null) return
        // Cleared before the request; if the user is not logged in, loadBenefit never calls back
        // and this flag stays false.
        reportable = false
        // Posts the type "report" with the clicked lot's benefits as the optional value.
        loadBenefit("report", curScene, curLot.benefits) {
            // A null model and a model without lotRes are both handled as failure.
            if (it?.lotRes == null) {
                //失败，不能弹，直接提示
                reportable = true
                ToastUtil.show("")
                this.dismiss()
            } else {
                //更新数据
                resType = it.resType
                // The new lot is bound only later, when the fourth reel goes idle after the scroll
                // started on the next line.
                lot = it.lotRes
                scrollToPositions(it.lotRes.nums)
            }
        }
    }
}
