/*
 * Shares content to a WeChat mini program or to Weibo. shareMini builds a mini program message and
 * attaches a JPEG thumbnail, taken either from an http URL loaded asynchronously or from a Base64
 * string. It then sends the message to a chat through sendShareMinReq. The listener passed in is
 * kept in shared state until onResult reports success and clears it, so a newer shareMini call
 * replaces any listener still waiting. shareWeibo builds its image and text objects synchronously
 * and hands them to the Weibo share handler.
 */
package com.zt.base.share

import android.app.Activity
import android.graphics.Bitmap
import android.text.TextUtils
import android.widget.ImageView

import com.sina.weibo.sdk.api.ImageObject
import com.sina.weibo.sdk.api.TextObject
import com.sina.weibo.sdk.api.WeiboMultiMessage
import com.sina.weibo.sdk.share.WbShareHandler
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA
import com.zt.base.config.Config
import com.zt.base.utils.AppUtil

import ctrip.business.imageloader.CtripImageLoader
import ctrip.business.imageloader.listener.ImageLoadListener

import java.io.ByteArrayOutputStream

object ZTShareManager {
    /**
     * Set by shareMini; onResult and thumbnail load failures report to it.
     */
    private var mShareListener: UMShareListener? = null

    private fun getImageObject(imageBase64: String?): ImageObject? {
        if (TextUtils.isEmpty(imageBase64)) return null
        // The image is first shrunk toward 512 KB, then re-encoded at quality 90 for the share
        // payload.
        val bitmap = ShareImageUtil.getSharePicByBase64(imageBase64, true, 512)
        if (bitmap != null) {
            val imageObject = ImageObject()
            val baos = ByteArrayOutputStream()
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, baos)
            val bytes = baos.toByteArray()
            imageObject.imageData = bytes
            // The bitmap is recycled after its bytes are copied out, so it must not be used again.
            bitmap.recycle()
            return imageObject
        }
        return null
    }


    internal fun sendShareMinReq(msg: WXMediaMessage, activity: Activity) {
        val req = SendMessageToWX.Req()
        req.transaction = "miniProgramShare"
        req.message = msg
        // The session scene sends the card into a chat.
        req.scene = SendMessageToWX.Req.WXSceneSession
        val api = WXAPIFactory.createWXAPI(activity, Config.WX_APP_ID)
        api.sendReq(req)
    }

    /**
     * Fires the listener at most once, then clears it, so later calls do nothing until shareMini
     * sets a new one.
     */
    fun onResult() {
        if (mShareListener != null) {
            mShareListener?.onResult(SHARE_MEDIA.WEIXIN)
        }
        mShareListener = null
    }

    fun shareMini(activity: Activity, title: String?, desc: String?,
                  image: String?, path: String?,
                  url: String?,
                  miniprogramType: Int = 0, shareListener: UMShareListener) {
        mShareListener = shareListener
        val miniProgram = WXMiniProgramObject()
        miniProgram.webpageUrl = url
        miniProgram.miniprogramType = miniprogramType
        // Selects the mini program account id by app variant.
        if (AppUtil.isZXApp()) {
            miniProgram.userName = "gh_placeholder_zx" //小程序原始id
        } else {
            miniProgram.userName = "gh_placeholder"
        }
        miniProgram.path = path
        val msg = WXMediaMessage(miniProgram)
        msg.title = title
        msg.description = desc
        // Strings starting with http are fetched by URL; anything else, including null, is treated
        // as Base64.
        if (image != null && image.startsWith("http")) {
            CtripImageLoader.getInstance().loadBitmap(image, object : ImageLoadListener {
                override fun onLoadingComplete(imageUri: String?, view: ImageView?, loadedImage: Bitmap?) {
                    if (loadedImage == null) return
                    // The thumbnail is shrunk toward 128 KB before being re-encoded at quality 95.
                    val bitmap = ShareImageUtil.compressImage(loadedImage, 128)//压缩bitmap大小
                    if (bitmap != null) {
                        val baos = ByteArrayOutputStream()
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 95, baos)
                        val bytes = baos.toByteArray()
                        msg.thumbData = bytes
                       // Sent from the image loader's callback, so the request goes out only after
                       // the download completes.
                       sendShareMinReq(msg, activity)
                    }
                }

                override fun onLoadingStarted(imageUri: String?, view: ImageView?) {
                }

                override fun onLoadingFailed(imageUri: String?, view: ImageView?, failReason: Throwable?) {
                    // A load failure reports an error but leaves the listener set.
                    if (mShareListener != null) {
                        mShareListener?.onError(SHARE_MEDIA.WEIXIN, failReason)
                    }
                }
            })
        } else {
            // An empty or undecodable string yields no bitmap, and then no request is sent.
            val bitmap = ShareImageUtil.getSharePicByBase64(image, true, 128)
            if (bitmap != null) {
                val baos = ByteArrayOutputStream()
                bitmap.compress(Bitmap.CompressFormat.JPEG, 95, baos)
                val bytes = baos.toByteArray()
                msg.thumbData = bytes
                sendShareMinReq(msg, activity)
            }
        }
    }

    fun shareWeibo(activity: Activity, content: String?, imageBase64: String?) {
        val mWeiboShareAPI = WbShareHandler(activity)
        // The app is registered before the message is shared.
        mWeiboShareAPI.registerApp()
        val weiboMessage = WeiboMultiMessage()
        // May be null when no image is given or decoding fails, leaving a text-only message.
        val imageObject = getImageObject(imageBase64)
        weiboMessage.imageObject = imageObject
        if (!TextUtils.isEmpty(content)) {
            val textObject = TextObject()
            textObject.text = content
            weiboMessage.textObject = textObject
        }
        mWeiboShareAPI.shareMessage(weiboMessage, true)
    }
}
