/*
 * Shows a themed gift banner built from a FixModule. setData hides the view when the module or its
 * content is missing or the theme is hidden; otherwise it logs a show event, loads the icons,
 * wires the claim image, colours the view through applyTheme and fills the horizontal gift list
 * through setGiftList. When the module has extendContent, a bottom bar appears with its own button
 * and, if lastValidTime is set, a one-second countdown. The countdown timer is the only state kept
 * between calls: setData cancels the previous one before binding, and onDetachedFromWindow cancels
 * it when the view leaves the window.
 */
package com.zt.common.home.rightgift

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zt.base.log.ZTUBTLogUtil
import com.zt.base.login.ZTLoginManager
import com.zt.base.uc.decoration.SpaceItemDecoration
import com.zt.base.utils.AppViewUtil
import com.zt.base.utils.BackgroundDrawableUtils
import com.zt.base.utils.CountDownTimerUtils
import com.zt.base.utils.ImageLoader
import com.zt.base.utils.uri.URIUtil
import com.zt.base.widget.ZTTextView
import com.zt.common.R
import com.zt.common.home.rightgift.adapter.RightGiftAdapter
import com.zt.common.home.rightgift.model.Content
import com.zt.common.home.rightgift.model.FixModule

class RightGiftView  @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Set only when extendContent has a non-empty lastValidTime, and cancelled both on rebind and
     * on detach so ticks never write to stale or detached views.
     */
    private var countDownTimer: CountDownTimerUtils? = null

    /**
     * applyTheme picks one of these six images by theme and by whether the button is shown.
     */
    private val rightNowBtnUrl = "https://images.example/home/btn_xrhg@3x.png"
    private val getGiftBtnUrl = "https://images.example/home/btn_xs@3x.png"
    private val rightNowImgUrl = "https://images.example/home/img_xrhg_yl@3x.png"
    private val getGiftImgUrl = "https://images.example/home/img_xs_yl@3x.png"
    private var blueGetBtnUrl = "https://images.example/shanglv/img_shanglv_lingqu2@3x.png"
    private var blueDecorImgUrl = "https://images.example/shanglv/img_shanglv_zhuangshi@3x.png"

    init {
        LayoutInflater.from(context).inflate(R.layout.view_right_gift, this)
        // The layout manager and 3dp spacing are set once here, because setData only swaps the
        // adapter and adding the decoration there would stack spacing on every bind.
        findViewById<RecyclerView>(R.id.rv_rightgift).layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        findViewById<RecyclerView>(R.id.rv_rightgift).addItemDecoration(SpaceItemDecoration(AppViewUtil.dp2px(3f)))
    }

    // 需在布局inflate之后初始化
    var bottomView: ConstraintLayout = findViewById(R.id.bottomView)
    var ivIconLogo: ImageView = findViewById(R.id.ivIconLogo)
    var tvTitle: TextView = findViewById(R.id.tvTitle)
    var llTimeOut: LinearLayout = findViewById(R.id.llTimeOut)
    var tvDay: TextView = findViewById(R.id.tvDay)
    var tvHour: TextView = findViewById(R.id.tvHour)
    var tvMin: TextView = findViewById(R.id.tvMin)
    var tvSecond: TextView = findViewById(R.id.tvSecond)
    var tvBtn: TextView = findViewById(R.id.tvBtn)

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Stops the countdown so its callbacks no longer update text views that are off screen.
        countDownTimer?.cancel()
    }

    /**
     * The view may be bound again with a new module, so each branch overwrites or resets what an
     * earlier call set. The type argument is only forwarded to the show and click trace events.
     */
    fun setData(module: FixModule?, type: String?) {
        if (module == null || module.content == null) {
            visibility = View.GONE
            return
        }
        // 隐藏
        if (GuestTheme.isHidden(module.theme)) {
            visibility = View.GONE
            return
        }
        // 埋点统计
        val param = hashMapOf<String, String?>()
        param["type"] = type
        ZTUBTLogUtil.logTrace("APPHome_Activity_BannerShow", param)
        visibility = View.VISIBLE
        //礼包icon
        ImageLoader.getInstance().display(findViewById<ImageView>(R.id.iv_rightgift_icon), module.icon)
        //标题icon
        ImageLoader.getInstance().display(findViewById<ImageView>(R.id.iv_rightgift_title), module.titleImg)
        //是否展示按钮
        if (module.isShowBtn == true) {
            // With the button shown, the description is cleared rather than left over from an
            // earlier bind.
            findViewById<ZTTextView>(R.id.tv_got_gift_desc).text = ""
            // The click handler captures the same param map as the show event. A user who is not
            // logged in is sent to the login route instead of module.url.
            findViewById<ImageView>(R.id.iv_get_right_now).setOnClickListener {
                ZTUBTLogUtil.logTrace("APPHome_Activity_BannerClick", param)
                // [未登录] 唤起登录页面
                if (!ZTLoginManager.isLogined()) {
                    URIUtil.openURI(context, "/base/login")
                    return@setOnClickListener
                }
                URIUtil.openURI(context, module.url)
            }
            // With the button shown this passes false, so applyTheme loads the button images; the
            // other branch passes true and loads the other image of each theme.
            applyTheme(module.theme,false)
        } else if (module.isShowBtn == false || module.isShowBtn == null) {
            findViewById<ZTTextView>(R.id.tv_got_gift_desc).text = module.desc
            // Replaces any handler from an earlier bind, so tapping the image no longer opens the
            // old url.
            findViewById<ImageView>(R.id.iv_get_right_now).setOnClickListener(NoOpClickListener)
            applyTheme(module.theme,true)
        }
        setGiftList(module.content, module.theme)
        // Cancels the timer of an earlier bind before a new one may be created; when the new
        // module has no lastValidTime, nothing restarts it.
        countDownTimer?.cancel()
        // Hidden by default so that a module without extendContent does not keep the bar from the
        // earlier bind.
        bottomView.visibility = View.GONE
        module.extendContent?.let {
            bottomView.visibility = View.VISIBLE
            ImageLoader.getInstance().display(ivIconLogo, it.icon)
            tvTitle.text = it.title
            tvBtn.text = it.btnName
            it.url?.let { url ->
                tvBtn.setOnClickListener(TargetClickListener(url, this))
            }
            if (!TextUtils.isEmpty(it.lastValidTime)) {
                // Counts down from lastValidTime in one-second steps and splits the remaining time
                // into day, hour, minute and second fields.
                countDownTimer = CountDownTimerUtils.create()
                    .setMillisInFuture(it.lastValidTime)
                    .setCountDownInterval(1000L)
                    .setTickCallback { millisUntilFinished, text ->
                        val totalSeconds: Long = millisUntilFinished / 1000
                        // Example: 90,061,000 ms gives 90,061 s, so day = 1, hour = 3,661 / 3600 =
                        // 1, min = 61 / 60 = 1 and second = 1.
                        val day = totalSeconds / 86400
                        val hour = (totalSeconds % 86400) / 3600
                        val min = (totalSeconds % 3600) / 60
                        val second = totalSeconds % 60
                        tvDay.text = String.format("", day)
                        tvHour.text = String.format("", hour)
                        tvMin.text = String.format("", min)
                        tvSecond.text = String.format("", second)
                    }.setFinishCallback {
                        tvDay.text = ""
                        tvHour.text = ""
                        tvMin.text = ""
                        tvSecond.text = ""
                    }
                countDownTimer?.start()
            }
            // Logged once for each bind that shows the bottom bar.
            ZTUBTLogUtil.logTrace("home_pln50Banner_show")
        }

    }

    /**
     * Only the green, blue and red themes are matched; any other theme leaves the background, text
     * colour and image as an earlier bind left them.
     */
    private fun applyTheme(theme: String?,gotGiftBtn: Boolean) {
        if (theme == GuestTheme.GREEN.theme) {
            findViewById<ConstraintLayout>(R.id.container).background = createBackground("")
            findViewById<ZTTextView>(R.id.tv_got_gift_desc).setTextColor(ContextCompat.getColor(context,R.color.green_06BB72))
            if (gotGiftBtn) {
                ImageLoader.getInstance().display(findViewById<ImageView>(R.id.iv_get_right_now), getGiftImgUrl)
            } else {
                ImageLoader.getInstance().display(findViewById<ImageView>(R.id.iv_get_right_now), getGiftBtnUrl)
            }
        } else if (theme == GuestTheme.BLUE.theme) {
            findViewById<ConstraintLayout>(R.id.container).background = createBackground("")
            findViewById<ZTTextView>(R.id.tv_got_gift_desc).setTextColor(ContextCompat.getColor(context,R.color.blue_0080FF))
            if (gotGiftBtn) {
                ImageLoader.getInstance().display(findViewById<ImageView>(R.id.iv_get_right_now), blueDecorImgUrl)
            } else {
                ImageLoader.getInstance().display(findViewById<ImageView>(R.id.iv_get_right_now), blueGetBtnUrl)
            }
        } else if (theme == GuestTheme.RED.theme) {
            findViewById<ConstraintLayout>(R.id.container).background = createBackground("")
            findViewById<ZTTextView>(R.id.tv_got_gift_desc).setTextColor(ContextCompat.getColor(context,R.color.red_FE5857))
            if (gotGiftBtn) {
                ImageLoader.getInstance().display(findViewById<ImageView>(R.id.iv_get_right_now), rightNowImgUrl)
            } else {
                ImageLoader.getInstance().display(findViewById<ImageView>(R.id.iv_get_right_now), rightNowBtnUrl)
            }
        }
    }

    /**
     * A null list returns early and leaves the earlier adapter, and its items, in the
     * RecyclerView.
     */
    private fun setGiftList(gifts: List<Content>?, theme : String?) {
        if(gifts == null){
            return
        }
        // A new adapter is built on each call, passing the theme so items can be styled to match
        // the banner.
        var rightGiftAdapter = RightGiftAdapter(gifts,theme)
        findViewById<RecyclerView>(R.id.rv_rightgift).adapter = rightGiftAdapter
    }

    private fun createBackground(theme: String): Drawable {
        // The corner radius of 10dp is converted to pixels before the drawable is built.
        return BackgroundDrawableUtils.getBgFourOvalDrawable(theme, AppViewUtil.dp2pxFloat(10))
    }
}
