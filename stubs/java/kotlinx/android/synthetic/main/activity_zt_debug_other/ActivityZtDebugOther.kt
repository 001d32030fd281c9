// Stands in for the Kotlin Android Extensions plugin (kotlinx.android.synthetic), which is gone:
// the views of layout activity_zt_debug_other that the code uses, looked up by id on the activity holding them.
package kotlinx.android.synthetic.main.activity_zt_debug_other

import android.app.Activity
import android.widget.TextView
import com.weltarex.bus.R
import com.zt.base.debug.widget.DebugItemView
import com.zt.base.debug.widget.DebugSwitchWrapper

/**
 * Each property looks up its view by id on the activity at every access and asserts it is
 * non-null, so a layout without that id throws NullPointerException right at the property. The
 * Kotlin Android Extensions accessors instead cache activity lookups in a per-activity map and
 * return a platform-typed value, which fails only where a null is dereferenced.
 */
val Activity.debugHttpDecrypt: DebugSwitchWrapper get() = findViewById<DebugSwitchWrapper>(R.id.debugHttpDecrypt)!!
val Activity.debugShowEvent: DebugSwitchWrapper get() = findViewById<DebugSwitchWrapper>(R.id.debugShowEvent)!!
val Activity.debugTraceWarning: DebugSwitchWrapper get() = findViewById<DebugSwitchWrapper>(R.id.debugTraceWarning)!!
val Activity.debugIgnoreHttps: DebugSwitchWrapper get() = findViewById<DebugSwitchWrapper>(R.id.debugIgnoreHttps)!!
val Activity.debugUseLocalTime: DebugSwitchWrapper get() = findViewById<DebugSwitchWrapper>(R.id.debugUseLocalTime)!!
val Activity.debugShowFPS: DebugSwitchWrapper get() = findViewById<DebugSwitchWrapper>(R.id.debugShowFPS)!!
val Activity.debugAlwaysShowDebugEntrance: DebugSwitchWrapper get() = findViewById<DebugSwitchWrapper>(R.id.debugAlwaysShowDebugEntrance)!!
val Activity.debugSetMiniProgramVersion: DebugItemView get() = findViewById<DebugItemView>(R.id.debugSetMiniProgramVersion)!!
val Activity.mailTest: DebugItemView get() = findViewById<DebugItemView>(R.id.mailTest)!!
val Activity.newGuestNextTest: DebugItemView get() = findViewById<DebugItemView>(R.id.newGuestNextTest)!!
val Activity.openWatchLogTest: DebugItemView get() = findViewById<DebugItemView>(R.id.openWatchLogTest)!!
val Activity.openUBTLogTest: DebugItemView get() = findViewById<DebugItemView>(R.id.openUBTLogTest)!!
val Activity.abTestData: TextView get() = findViewById<TextView>(R.id.abTestData)!!
val Activity.clearZtPrefsTest: TextView get() = findViewById<TextView>(R.id.clearZtPrefsTest)!!
val Activity.debugTestNewLoading: TextView get() = findViewById<TextView>(R.id.debugTestNewLoading)!!
val Activity.debugFaceDetect: TextView get() = findViewById<TextView>(R.id.debugFaceDetect)!!
val Activity.debugCheckAB: TextView get() = findViewById<TextView>(R.id.debugCheckAB)!!
val Activity.debugOpenMiniProgram: TextView get() = findViewById<TextView>(R.id.debugOpenMiniProgram)!!
val Activity.debugClearHomeVip: TextView get() = findViewById<TextView>(R.id.debugClearHomeVip)!!
val Activity.debugAddHackWebView: TextView get() = findViewById<TextView>(R.id.debugAddHackWebView)!!
val Activity.debugDoTestSlideTask: TextView get() = findViewById<TextView>(R.id.debugDoTestSlideTask)!!
val Activity.openWebDAV: TextView get() = findViewById<TextView>(R.id.openWebDAV)!!
val Activity.debugZTTextView: TextView get() = findViewById<TextView>(R.id.debugZTTextView)!!
val Activity.startProxy: TextView get() = findViewById<TextView>(R.id.startProxy)!!
val Activity.clearSmartGuide: TextView get() = findViewById<TextView>(R.id.clearSmartGuide)!!
val Activity.debugDeviceInfo: TextView get() = findViewById<TextView>(R.id.debugDeviceInfo)!!
val Activity.mapTest: TextView get() = findViewById<TextView>(R.id.mapTest)!!
val Activity.qigsawTest: TextView get() = findViewById<TextView>(R.id.qigsawTest)!!
val Activity.debugTestShare: TextView get() = findViewById<TextView>(R.id.debugTestShare)!!
val Activity.promotionTest: TextView get() = findViewById<TextView>(R.id.promotionTest)!!
val Activity.ramLeakTest: TextView get() = findViewById<TextView>(R.id.ramLeakTest)!!
val Activity.someTest: TextView get() = findViewById<TextView>(R.id.someTest)!!
