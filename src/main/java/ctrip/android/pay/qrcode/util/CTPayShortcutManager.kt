/*
 * Puts a desktop shortcut to the QR code payment page on the launcher, using the application
 * context of the current activity. createShortcut picks the path by OS level: below API 26 it
 * broadcasts the legacy install-shortcut intent, and from API 26 on it asks ShortcutManagerCompat
 * to pin a shortcut. Both paths open the same deep link through IntentUriHandlerActivity. Caught
 * exceptions and a missing activity are recorded as trace logs rather than thrown.
 */
package ctrip.android.pay.qrcode.util

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build

import androidx.core.content.pm.ShortcutInfoCompat
import androidx.core.content.pm.ShortcutManagerCompat
import androidx.core.graphics.drawable.IconCompat

import ctrip.business.schema.IntentUriHandlerActivity
import ctrip.business.ubt.CtripActionLogUtil
import ctrip.foundation.FoundationContextHolder

import hotfix.patch.runtime.PatchDispatcher

/**
 *description 添加快捷方式
 */
object CTPayShortcutManager {

    /**
     * This is the legacy launcher broadcast action. The old path sends it as the broadcast action,
     * and the new path also sets it as the action of the shortcut's launch intent.
     */
    const val SHORTCUTACTION = "com.android.launcher.action.INSTALL_SHORTCUT"
    const val DATAURI =
        "exampleapp://wireless/pay_qrcode?needlogin=1&minappver=716.002&source=desktop&BACKGROUNDCOLOR=1"
    /**
     * Fixed id given to the pinned shortcut on API 26 and above, so every request uses this same
     * id.
     */
    const val QRCODEID = "UnionPay"

    fun createShortcut(
        shortcutLabel: String?, shortcutIcon: Int?
    ) {
        // When a patch interface is registered for index 1, the call and its arguments go to it
        // and the body below is skipped. The other functions here do the same with their own
        // index.
        if (PatchDispatcher.getInterface("", 1) != null) {
            PatchDispatcher.getInterface("", 1)!!.dispatch(1, arrayOf(shortcutLabel, shortcutIcon), this)
            return
        }
        // This is null when no activity is current. In that case nothing is created and only a
        // trace is logged.
        val context = FoundationContextHolder.getCurrentActivity()?.applicationContext
        if (context != null) {
            //API 26以下手机的创建方法
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                createShortcutLowVersion(context, shortcutLabel, shortcutIcon)
            } else {//API 26及以上手机的创建方法
                createShortcutCommon(context, shortcutLabel, shortcutIcon)
            }
        } else {
            CtripActionLogUtil.logTrace(
                "o_pay_qrcode_add_desktop_failed",
                "context is null"
            )
        }
    }

    private fun createShortcutCommon(
        context: Context,
        shortcutLabel: String?, shortcutIcon: Int?
    ) {
        if (PatchDispatcher.getInterface("", 2) != null) {
            PatchDispatcher.getInterface("", 2)!!.dispatch(2, arrayOf(context, shortcutLabel, shortcutIcon), this)
            return
        }
        try {
            val intent = Intent(context, IntentUriHandlerActivity::class.java)
            intent.action = Intent.ACTION_VIEW
            intent.action = SHORTCUTACTION
            intent.data = Uri.parse(DATAURI)
            intent.putExtra("duplicate", false)
            val broadcast = PendingIntent.getBroadcast(
                context, 0, Intent(),
                PendingIntent.FLAG_UPDATE_CURRENT
            )
            // The casts throw when the label or icon is null, and the catch below turns that into
            // a trace log that records all the inputs.
            val info: ShortcutInfoCompat = ShortcutInfoCompat.Builder(context, QRCODEID)
                .setIcon(IconCompat.createWithResource(context, shortcutIcon as Int))
                .setShortLabel(shortcutLabel as String).setIntent(intent).build()
            // The intent sender of the empty broadcast is passed as the callback the system fires
            // once the shortcut is pinned.
            ShortcutManagerCompat.requestPinShortcut(context, info, broadcast.intentSender)
        }catch (e:Exception){
            CtripActionLogUtil.logTrace(
                "o_pay_qrcode_add_desktop_high_version_failed",
                "exception:${e.message} shortcutLabel:$shortcutLabel shortcutIcon:$shortcutIcon context:$context"
            )
        }
    }

    private fun createShortcutLowVersion(
        context: Context,
        shortcutLabel: String?, shortcutIcon: Int?
    ) {
        if (PatchDispatcher.getInterface("", 3) != null) {
            PatchDispatcher.getInterface("", 3)!!.dispatch(3, arrayOf(context, shortcutLabel, shortcutIcon), this)
            return
        }
        try {
            val shortcutIntent = Intent()
            shortcutIntent.action = SHORTCUTACTION
            //define the shortcut's name
            shortcutIntent.putExtra(
                Intent.EXTRA_SHORTCUT_NAME,
                shortcutLabel as String
            )
            //define the shortcut icon
            val iconRes: Intent.ShortcutIconResource = Intent.ShortcutIconResource.fromContext(
               context,
                shortcutIcon as Int
            )

            shortcutIntent.putExtra(
                Intent.EXTRA_SHORTCUT_ICON_RESOURCE,
                iconRes
            )

            shortcutIntent.putExtra("duplicate", false)
            // This launch intent travels inside the broadcast, so tapping the shortcut opens
            // IntentUriHandlerActivity with the deep link as its data.
            val intent = Intent(context, IntentUriHandlerActivity::class.java)

            intent.data = Uri.parse(DATAURI)
            shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intent)
            // It is sent as an ordinary broadcast and no result comes back, so success cannot be
            // observed here.
            context.sendBroadcast(shortcutIntent)
        }catch (e:Exception){
            CtripActionLogUtil.logTrace(
                "o_pay_qrcode_add_desktop_low_version_failed",
                "exception:${e.message} shortcutLabel:$shortcutLabel shortcutIcon:$shortcutIcon context:$context"
            )
        }
    }
}
