/*
 * Builds one gift card from a Content item. The constructor inflates the layout returned by
 * getLayoutId. setData then fills the tag, title, description and optional action button, and
 * sizes the card root. Last, it calls changeColor to tint texts, backgrounds and the corner icon
 * for the theme. Each open method, and the button's click handler, first asks
 * ASMUtils.getInterface for an object under its own index. When one exists, the call goes to that
 * object's accessFunc and the local body is skipped. Views are reached through both synthetic
 * properties and findViewById, so the inflated layout must hold all these ids.
 */
package com.zt.common.home.rightgift

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import com.zt.base.utils.AppViewUtil
import com.zt.base.utils.ImageLoader
import com.zt.base.utils.StringUtil
import com.zt.base.utils.uri.URIUtil
import com.zt.base.widget.ZTTextView
import com.zt.common.R
import com.zt.common.home.rightgift.model.Content

import ctrip.foundation.util.DeviceUtil

import hotfix.patch.asm.ASMUtils

import kotlinx.android.synthetic.main.view_rightgift_item.*

open class RightGiftItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    // Image addresses passed to ImageLoader: one corner icon per theme, the background for
    // red-packet items and the lock icon for locked items in the blue theme.
    companion object {
        //红色右礼服右下角图标
        const val RED_RIGHT_GIFT_RIGHT_BOTTOM_ICON = "https://images3.c-ctrip.com/talnotra/train.song/gonggong/home/img_wl@3x.png"
        //绿色右礼服右下角图标
        const val GREEN_RIGHT_GIFT_RIGHT_BOTTOM_ICON = "https://images3.c-ctrip.com/talnotra/train.song/gonggong/home/img_wl_xs@3x.png"
        //蓝色右礼服右下角图标
        const val BLUE_RIGHT_GIFT_RIGHT_BOTTOM_ICON = "https://images3.c-ctrip.com/talnotra/train_bin/8yue/shanglv/img_shanglv_banyuan@3x.png"
        //右礼服领取背景图
        const val GREEN_RIGHT_GIFT_RED_PACKET_BG = "https://images3.c-ctrip.com/talnotra/train.song/gonggong/home/img_sdqf@3x.png"
        //右礼服锁
        const val BLUE_RIGHT_GIFT_LOCK_ICON = "https://images3.c-ctrip.com/talnotra/train_bin/9yue/shanglvka/icon_suo@3x.png"

    }

    init {
        // getLayoutId is open and runs here during construction, so a subclass override executes
        // before that subclass's own properties are initialised.
        LayoutInflater.from(context).inflate(getLayoutId(), this);

    }


    open fun getLayoutId(): Int {
        // Under index 1, the handler's result is cast to Int and used as the layout resource;
        // otherwise view_rightgift_item is inflated.
        return if (ASMUtils.getInterface("", 1) != null) {
            ASMUtils.getInterface(
                "",
                1
            ).accessFunc(1, arrayOf<Any>(), this) as Int
        } else {
            R.layout.view_rightgift_item
        }
    }

    /**
     * 更改右上角tag 样式
     */
    open fun changeColor(theme: String?) {

        // Index 3 is handed the theme; an empty theme, or one matching none of GREEN, BLUE or RED,
        // leaves the current colours and icon untouched.
        if (ASMUtils.getInterface("", 3) != null) {
            ASMUtils.getInterface(
                "",
                3
            ).accessFunc(3, arrayOf(theme), this)
            return
        }
        if (StringUtil.strIsEmpty(theme)) {
            return
        }
        if (theme == GuestTheme.GREEN.theme) {
            tv_rightgift_tag.background =
                context.resources.getDrawable(R.drawable.icon_right_gift_green)/*设置背景色图*/
            tv_rightgift_tag.setTextColor(ContextCompat.getColor(context, R.color.green_5BC833))
            tv_rightgift_content.setTextColor(ContextCompat.getColor(context, R.color.green_06BB72))
            tv_rightgift_desc.setTextColor(ContextCompat.getColor(context, R.color.gray_3))
            tv_to_use.background =
                resources.getDrawable(R.drawable.bg_green_gradient_four_14_oval)/*设置背景色图*/
            ImageLoader.getInstance().display(iv_rightgift_right_bottom_icon, GREEN_RIGHT_GIFT_RIGHT_BOTTOM_ICON)
        } else if (theme == GuestTheme.BLUE.theme) {
            tv_rightgift_tag.background =
                context.resources.getDrawable(R.drawable.icon_right_gift_blue)/*设置背景色图*/
            tv_rightgift_tag.setTextColor(ContextCompat.getColor(context, R.color.blue_73B9FF))
            tv_rightgift_content.setTextColor(ContextCompat.getColor(context, R.color.blue_0080FF))
            tv_rightgift_desc.setTextColor(ContextCompat.getColor(context, R.color.gray_3))
            tv_to_use.background =
                resources.getDrawable(R.drawable.bg_blue_gradient_four_14_oval)/*设置背景色图*/
            ImageLoader.getInstance().display(iv_rightgift_right_bottom_icon, BLUE_RIGHT_GIFT_RIGHT_BOTTOM_ICON)
        } else if (theme == GuestTheme.RED.theme) {
            tv_rightgift_tag.background =
                context.resources.getDrawable(R.drawable.icon_right_gift_red)/*设置背景色图*/
            tv_rightgift_tag.setTextColor(ContextCompat.getColor(context, R.color.golden_EFA545))
            tv_rightgift_content.setTextColor(ContextCompat.getColor(context, R.color.red_ff5959))
            tv_rightgift_desc.setTextColor(ContextCompat.getColor(context, R.color.gray_3))
            tv_to_use.background =
                resources.getDrawable(R.drawable.bg_orange_gradient_four_13_oval)/*设置背景色图*/
            ImageLoader.getInstance().display(iv_rightgift_right_bottom_icon, RED_RIGHT_GIFT_RIGHT_BOTTOM_ICON)
        }
    }

    /**
     * 更新数据
     */
    open fun setData(c: Content?, theme: String?, size: Int?) {
        // Index 2 receives all three arguments; with no handler a null Content returns before any
        // view is changed.
        if (ASMUtils.getInterface("", 2) != null) {
            ASMUtils.getInterface(
                "",
                2
            ).accessFunc(2, arrayOf(c, theme, size), this)
            return
        }
        if (c == null) {
            return
        }
        // Only the "redPacket" style loads the packet background; for any other style that image
        // view is not touched here.
        if ("redPacket" == c.style) {
            ImageLoader.getInstance().display(
                findViewById<View>(R.id.iv_rightgift_right_red_packet_type) as ImageView,
                GREEN_RIGHT_GIFT_RED_PACKET_BG
            );
        }
        // isLock is compared with true so that null counts as unlocked; in the locked branch the
        // tag text is not written and keeps what it showed before.
        if (theme == GuestTheme.BLUE.theme && c.isLock == true) {
            (findViewById<View>(R.id.iv_rightgift_lock) as ImageView).visibility = View.VISIBLE
            ImageLoader.getInstance().display(
                findViewById<View>(R.id.iv_rightgift_lock) as ImageView,
                BLUE_RIGHT_GIFT_LOCK_ICON
            );
        } else {
            (findViewById<View>(R.id.iv_rightgift_lock) as ImageView).visibility = View.GONE
            (findViewById<View>(R.id.tv_rightgift_tag) as TextView).text = c.tag
        }
        (findViewById<View>(R.id.tv_rightgift_content) as TextView).text = c.title
        (findViewById<View>(R.id.tv_rightgift_desc) as TextView).text = c.desc;

        // A non-empty btnName shows the button, which opens c.appUrl through URIUtil on click; the
        // same test later picks the 84 dp card height instead of 60.
        if (StringUtil.strIsNotEmpty(c.btnName)) {
            (findViewById<View>(R.id.tv_to_use) as TextView).visibility = View.VISIBLE
            (findViewById<View>(R.id.tv_to_use) as TextView).text = c.btnName
            (findViewById<View>(R.id.tv_to_use) as ZTTextView).setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    // Inside the listener, this refers to the listener itself, so that is what
                    // accessFunc receives along with the clicked view.
                    if (ASMUtils.getInterface("", 1) != null) {
                        ASMUtils.getInterface("", 1).accessFunc(1, arrayOf(view), this)
                        return
                    }
                    URIUtil.openURI(context, c.appUrl)
                }
            })
        } else {
            (findViewById<View>(R.id.tv_to_use) as TextView).visibility = View.GONE
        }
        /**
         * 根据设置宽高
         */
        val layoutParams = findViewById<ConstraintLayout>(R.id.layoutRootView).getLayoutParams()
            as ViewGroup.MarginLayoutParams
        // Base size is 84 dp wide; the height depends on whether a button is shown.
        layoutParams.width = AppViewUtil.dp2px(84)
        if(StringUtil.strIsNotEmpty(c.btnName)) {
            layoutParams.height =AppViewUtil.dp2px(84)
        }else {
            layoutParams.height = AppViewUtil.dp2px(60)
        }

        //数量不超过3的时候要铺满
        if (size!! <= 3) {
            // With three or fewer items the card widths split the screen: width in dp, minus 56 dp
            // of spacing, divided by three, with a floor of 90. A 360 dp screen gives 304/3, about
            // 101 dp, kept; a 300 dp screen gives about 81, raised to 90.
            val width = (AppViewUtil.px2dp(DeviceUtil.getScreenWidth()) - 20 - 24 - 12) / 3
            layoutParams.width = AppViewUtil.dp2px(if (width < 90) 90 else width)
        }
        // The edited params are set back on the root so the new width and height take effect.
        findViewById<ConstraintLayout>(R.id.layoutRootView).setLayoutParams(layoutParams)

        //设置背景色
        changeColor(theme);
    }
}
