/*
 * A spring-grab entrance variant that uses its own layout and sets the state image. It also loads
 * a bitmap for the background of clLayout and shows or hides a bottom tip taken from the model.
 * Each override, and each image-listener callback, first checks PatchRouter under its index and
 * forwards to the returned interface when there is one. Inside the listener, dispatch receives the
 * listener object, not the view, as its target.
 */
package com.zt.common.home.springgrab

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.zt.base.utils.AppViewUtil
import com.zt.base.utils.BackgroundDrawableUtils
import com.zt.base.utils.ImageLoader
import com.zt.base.utils.StringUtil
import com.zt.base.widget.ZTTextView
import com.zt.base.widget.monitor.model.SpringGrabEntranceModel
import com.zt.common.R
import ctrip.business.imageloader.CtripImageLoader
import ctrip.business.imageloader.listener.ImageLoadListener
import hotfix.patch.runtime.PatchRouter

class GuoGrabEntranceView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0): SpringGrabEntranceView(context, attrs, defStyleAttr) {

    override fun getLayoutId(): Int {
        if (PatchRouter.getInterface("", 1) != null)
            return PatchRouter.getInterface("", 1).dispatch(1, arrayOf<Any?>(), this) as Int
        return R.layout.view_train_guo_grabticket_entrance
    }

    override fun setUpIvState(ivState: ImageView, url: String?) {
        if (PatchRouter.getInterface("", 2) != null) {
            PatchRouter.getInterface("", 2).dispatch(2, arrayOf<Any?>(ivState, url), this)
            return
        }

        ImageLoader.getInstance().display(ivState, "")

        // While the bitmap loads, clLayout gets the drawable from getBgFourOvalDrawable with 10dp
        // converted to pixels. On success the bitmap replaces it. On failure nothing runs, so that
        // drawable stays.
        CtripImageLoader.getInstance().loadBitmap("", object : ImageLoadListener{
            override fun onLoadingStarted(imageUri: String?, imageView: ImageView?) {
                if (PatchRouter.getInterface("", 1) != null) {
                    PatchRouter.getInterface("", 1).dispatch(1, arrayOf<Any?>(imageUri, imageView), this)
                    return
                }
                // findViewById resolves to the enclosing view; the ?. skips the assignment if the
                // layout has no clLayout.
                findViewById<ConstraintLayout>(R.id.clLayout)?.background = BackgroundDrawableUtils.getBgFourOvalDrawable("", AppViewUtil.dp2pxFloat(10))
            }

            override fun onLoadingFailed(imageUri: String?, imageView: ImageView?, throwable: Throwable?) {
                if (PatchRouter.getInterface("", 2) != null) {
                    PatchRouter.getInterface("", 2).dispatch(2, arrayOf<Any?>(imageUri, imageView, throwable), this)
                    return
                }
            }

            override fun onLoadingComplete(imageUri: String?, imageView: ImageView?, bitmap: Bitmap?) {
                if (PatchRouter.getInterface("", 3) != null) {
                    PatchRouter.getInterface("", 3).dispatch(3, arrayOf<Any?>(imageUri, imageView, bitmap), this)
                    return
                }
                // A null bitmap leaves the background set in onLoadingStarted untouched.
                bitmap?.apply {
                    findViewById<ConstraintLayout>(R.id.clLayout)?.background = BitmapDrawable(this)
                }
            }
        })
    }

    override fun extSetting(model: SpringGrabEntranceModel?) {
        if (PatchRouter.getInterface("", 3) != null) {
            PatchRouter.getInterface("", 3).dispatch(3, arrayOf<Any?>(model), this)
            return
        }
        // The tip is shown only when StringUtil.emptyOrNull rejects the text. Otherwise extTips
        // becomes GONE, so it takes no space in the layout.
        if (!StringUtil.emptyOrNull(model?.bottomText)) {
            findViewById<ZTTextView>(R.id.extTips).visibility = View.VISIBLE
            findViewById<ZTTextView>(R.id.extTips).text = model?.bottomText
            findViewById<ZTTextView>(R.id.extTips).setRelativeSrc("", 0)
        } else {
            findViewById<ZTTextView>(R.id.extTips).visibility = View.GONE
        }
    }

}
