/*
 * Checks, whenever the observed content URI changes, whether its last row is an existing image
 * taken within the last ten seconds, and if so invokes the dialog callback on the main thread. The
 * last row's path, size and DATE_TAKEN are read, the path is queried again to confirm the date,
 * and then size, age and a path marker are checked. The finally block closes both cursors on every
 * exit.
 */
package ctrip.android.pay.qrcode.observer

import android.content.Context
import android.database.ContentObserver
import android.database.Cursor
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.provider.MediaStore
import ctrip.base.component.dialog.CtripDialogHandleEvent
import ctrip.foundation.util.LogUtil
import ctrip.foundation.util.StringUtil
import java.io.File

class QRScreenShotObserver(val context: Context, private val callback: CtripDialogHandleEvent) : ContentObserver(null) {

    /**
     * The observer is built with a null handler, so onChange may run off the main thread; posting
     * here moves the callback onto it.
     */
    private val mHandler = Handler(Looper.getMainLooper())

    private fun isNowImage(imageTime: Long): Boolean {

        val current = System.currentTimeMillis()

        // Accepts ages from 0 to 10000 ms inclusive: an image taken 3000 ms ago passes, while one
        // dated in the future gives a negative age and fails.
        return (current - imageTime) in 0..10000

    }

    override fun onChange(selfChange: Boolean, uri: Uri?) {
        super.onChange(selfChange, uri)

        LogUtil.d("pay_qrcode_resolver", "selfChange = $selfChange  uri = $uri")

        val contentResolver = context.contentResolver
        var cursor: Cursor? = null
        var dateCusor: Cursor? = null
        var path = ""
        try {
            cursor = contentResolver.query(uri, null, null, null, null)

            if (cursor != null && cursor.count > 0) {
                //游标移到最后一行
                if (!cursor.moveToLast()) {
                    return
                }

                //获得截图的路径
                path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA))
                //截图大小
                val size = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.ImageColumns.SIZE))
                //获得截图时间
                val dateTaken = cursor.getLong(cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATE_TAKEN))

                //不存在的话，返回
                if (!File(path).exists()) {
                    return
                }

                // 再查询一次
                dateCusor = contentResolver.query(uri, null, "_data=?", arrayOf(path), null)
                if (dateCusor == null || dateCusor.count <= 0) {
                    return
                }
                //判断游标是否移到了第一行
                if (!dateCusor.moveToFirst()) {
                    return
                }

                val date = dateCusor.getLong(dateCusor.getColumnIndex(MediaStore.Images.ImageColumns.DATE_TAKEN))
                if (date != dateTaken) {
                    return
                }

                // Images with size zero, images older than ten seconds, or paths containing
                // _ctrip_logo stop here without a callback.
                if ((path.contains("Screenshot") || path.contains("")) && size > 0 && isNowImage(date)) {
                    if (path.contains("_ctrip_logo")) {
                        return
                    }
                } else {
                    return
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            cursor?.close()
            dateCusor?.close()
        }

        // An empty path means no row was read; an exception thrown after the path was set still
        // reaches the callback.
        if (StringUtil.emptyOrNull(path)) {
            return
        }

        mHandler.post(object : Runnable {
            override fun run() {
                callback.callBack()
            }
        })

    }

}
