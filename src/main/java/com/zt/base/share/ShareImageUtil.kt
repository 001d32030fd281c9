/*
 * Turns a Base64 string or a bitmap into a share-ready bitmap, shrinking its JPEG encoding toward
 * a size limit in kilobytes. getSharePicByBase64 decodes the string and can pass the result to
 * compressImage. That method re-encodes at falling quality and decodes the bytes back into a new
 * bitmap.
 */
package com.zt.base.share

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.text.TextUtils

import com.zt.base.utils.ImageUtil

import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream

object  ShareImageUtil {

    /**
     * 压缩图片使其小于targetSize
     * @param image
     * @param targetSize
     * @return
     */
    fun compressImage(image: Bitmap, targetSize: Int): Bitmap? {
        try {
            val baos = ByteArrayOutputStream()
            image.compress(Bitmap.CompressFormat.JPEG, 100, baos)//质量压缩方法
            var options = 90
            //循环判断如果压缩后图片是否大于targetSize kb,大于继续压缩
            while (baos.toByteArray().size / 1024 > targetSize) {
                baos.reset()//重置baos即清空baos
                image.compress(Bitmap.CompressFormat.JPEG, options, baos)// 这里压缩options%，把压缩后的数据存放到baos中
                if (options <= 10) break//再小就不压缩了
                options -= 5//每次都减少5
            }
            //把压缩后的数据baos存放到ByteArrayInputStream中
            val isBm = ByteArrayInputStream(baos.toByteArray())
            //把ByteArrayInputStream数据生成图片
            return BitmapFactory.decodeStream(isBm, null, null)
        } catch (e: Exception) {
        } catch (e: OutOfMemoryError) {
        }
        // Reached on any exception or out-of-memory error.
        return null
    }

    /**
     * base64图片处理
     */
    fun getSharePicByBase64(base64Code: String?, needCompress: Boolean, picMaxSize: Int): Bitmap? {
        if (!TextUtils.isEmpty(base64Code)) {
            var bitmap: Bitmap? = ImageUtil.decodeBitmapByBase64(base64Code!!)
            if (bitmap != null) {
                if (needCompress) {
                    bitmap = compressImage(bitmap, picMaxSize)
                }
                // Null here means the compression step failed.
                return bitmap ?: return null
            }
        }
        return null
    }
}
