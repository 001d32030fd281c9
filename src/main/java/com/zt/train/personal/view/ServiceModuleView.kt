/*
 * Builds a grid of service entries for a personal-center screen from a config module, and changes
 * which entries appear based on login state and several network lookups. loadView fetches the
 * module and calls rebuildRows, which lays out the visible services five per row inside the
 * inflated container. Each update method edits forceShownTypes, a shared list that lets a type
 * appear even when its config marks it hidden, and then rebuilds the rows. Network calls run in
 * coroutine scopes tied to a lifecycle owner or to this view. Taps on an item go through
 * onServiceClick, which checks login and then routes by service type.
 */
package com.zt.train.personal.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.lifecycle.LifecycleOwner
import com.zt.base.config.Config
import com.zt.base.config.ZTConfig
import com.zt.base.config.ZTConfigManager
import com.zt.base.core.api2.api.Api
import com.zt.base.core.api2.extension.await
import com.zt.base.core.api2.extension.awaitNullable
import com.zt.base.core.api2.request.ZTRequest
import com.zt.base.core.api2.scope.business.trainScope
import com.zt.base.dialog.CommonRemindDialog
import com.zt.base.helper.BaseActivityHelper
import com.zt.base.helper.FeedbackManager
import com.zt.base.log.ZTUBTLogUtil
import com.zt.base.login.ZTLoginManager
import com.zt.base.share.util.ShareCompatUtil
import com.zt.base.uc.OnSelectDialogListener
import com.zt.base.utils.AppUtil
import com.zt.base.utils.AppViewUtil
import com.zt.base.utils.BaseBusinessUtil
import com.zt.base.utils.JSONObjectBuilder
import com.zt.base.utils.StringUtil
import com.zt.base.utils.uri.URIUtil
import com.zt.train.R
import com.zt.train.model.UserProductSimple
import com.zt.train.personal.helper.ServiceRecorder
import com.zt.train.personal.model.AccountUnionInfo
import com.zt.train.personal.model.PersonalCenterModule
import com.zt.train.personal.model.PersonalCenterService
import com.zt.train.personal.model.PrivilegeCodeResult
import com.zt.train.personal.model.ServiceType
import com.zt.train.personal.model.TripServiceModel
import ctrip.common.MainApplication
import java.util.Locale

class ServiceModuleView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = -1) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Height of every item in dp; it is converted to pixels on each rebuild.
     */
    private val itemSizeDp = 68

    /**
     * Types that must be displayed even if the config sets isNotShow; setForceShown keeps each
     * type in the list at most once.
     */
    private val forceShownTypes = mutableListOf<String>()

    /**
     * Item views from the latest rebuild, used by findItemView to refresh a tapped item's red
     * point; the list is cleared and refilled on every rebuild.
     */
    private val itemViews = arrayListOf<ServiceItemView>()

    /**
     * Stays null until loadView runs, and rebuildRows does nothing while it is null.
     */
    private var module: PersonalCenterModule? = null

    fun loadView() {
        // Falls back to the built-in default service module when no "service" entry exists under
        // "person_center_v2".
        module = ZTConfigManager.getConfig("person_center_v2", "service", PersonalCenterModule::class.java, PersonalCenterModule.getDefaultServiceModule())
        if (module != null) {
            visibility = View.VISIBLE
            // Force-shown types set by earlier update calls take effect here, because rebuildRows
            // returned early while the module was missing.
            rebuildRows()
        }
    }

    init {
        // Inflates the layout that supplies R.id.container, which rebuildRows fills with rows.
        View.inflate(getContext(), R.layout.layout_service_module, this)
    }

    /**
     * When the user is logged out, both code-related entries lose their forced state at once, with
     * no request.
     */
    fun updatePrivilegeCode(owner: LifecycleOwner) {
        if (!ZTLoginManager.isLogined()) {
            setForceShown("privilege_code", false)
            setForceShown("share_gift", false)
            rebuildRows()
            return
        }
        owner.trainScope {
            val param = JSONObjectBuilder.get().add("activityName", "superCode").build()
            val api = Api(16903, "activityRoute")
            val result: PrivilegeCodeResult? = ZTRequest.build(api.code, api.name, PrivilegeCodeResult::class.java)
                    .config(mDefaultConfig)
                    .config(null)
                    .addParams(param)
                    .handleHttpHeader()
                    .awaitNullable()
            // The two flags are exclusive: resultCode 1 forces privilege_code, while a null result
            // or any other code forces share_gift instead.
            setForceShown("share_gift", result == null || result.resultCode != 1)
            setForceShown("privilege_code", result != null && result.resultCode == 1)
            rebuildRows()
        }
    }

    /**
     * A null user or null studentInfo counts as not authenticated, so student_auth is forced and
     * student_center is not.
     */
    fun updateStudentItem(userInfo: UserProductSimple?) {
        val studentInfo = userInfo?.studentInfo
        val authed = studentInfo != null && studentInfo.isStudent
        setForceShown("student_auth", !authed)
        setForceShown("student_center", authed)
        rebuildRows()
    }

    fun updateTripGift() {
        if (!ZTLoginManager.isLogined()) {
            setForceShown("trip_gift", false)
            rebuildRows()
            return
        }
        // Uses this view's own scope rather than a passed lifecycle owner.
        trainScope {
            val api = Api(18646, "getCrossPackageEnterInfo")
            val result: TripServiceModel? = ZTRequest.build(api.code, api.name, TripServiceModel::class.java)
                    .config(mDefaultConfig)
                    .config(null)
                    .addParams(null)
                    .handleHttpHeader()
                    .await()
            // A null result leaves the earlier trip_gift state and rows unchanged; only a non-null
            // result updates the flag from whether iconUrl is empty.
            if (result != null) {
                setForceShown("trip_gift", StringUtil.strIsNotEmpty(result.iconUrl))
                rebuildRows()
            }
        }
    }

    fun updateWishMan() {
        if (!ZTLoginManager.isLogined()) {
            setForceShown("", false)
            rebuildRows()
            return
        }
        trainScope {
            val params = JSONObjectBuilder.get().add("source", "luckybox").build()
            val api = Api(20925, "getAccountUnionInfo")
            val result: AccountUnionInfo? = ZTRequest.build(api.code, api.name, AccountUnionInfo::class.java)
                    .config(mDefaultConfig)
                    .config(null)
                    .addParams(params)
                    .handleHttpHeader()
                    .await()
            // If several items carry the "jumpUrl" key, the last one wins because the loop never
            // breaks.
            var jumpUrl: String? = null
            val items = result?.items
            if (items != null && items.isNotEmpty()) {
                for (kv in items) {
                    if ("jumpUrl" == kv.key) {
                        jumpUrl = kv.value
                    }
                }
                // With no jump URL found, the forced state and rows stay as they were.
                if (StringUtil.strIsNotEmpty(jumpUrl)) {
                    setForceShown("", true)
                    // The URL is written into the module's service entry, and the rebuilt item
                    // reads it from there, so a tap opens this URL.
                    setServiceJumpUrl("", jumpUrl!!)
                    rebuildRows()
                }
            }
        }
    }

    private fun findItemView(type: String): ServiceItemView? {
        for (view in this.itemViews) {
            // Matches the tag on each item view against the type and returns the first hit.
            if (view.tag == type) {
                return view
            }
        }
        return null
    }

    private fun setForceShown(@ServiceType type: String, shown: Boolean) {
        if (shown && !forceShownTypes.contains(type)) {
            this.forceShownTypes.add(type)
        }
        if (!shown && forceShownTypes.contains(type)) {
            this.forceShownTypes.remove(type)
        }
    }

    private fun setServiceJumpUrl(@ServiceType type: String, jumpUrl: String) {
        val serviceList = module?.serviceList
        if (serviceList != null) {
            for (service in serviceList) {
                // Only the first service of the given type is updated, and it is changed in place.
                if (service?.type == type) {
                    service.jumpUrl = jumpUrl
                    return
                }
            }
        }
    }

    /**
     * Rebuilds all rows from scratch, so the result depends only on the module and the current
     * forceShownTypes.
     */
    private fun rebuildRows() {
        if (module == null) {
            return
        }
        findViewById<LinearLayout>(R.id.container).removeAllViews()
        if (module != null) {
            val serviceList = module?.serviceList
            if (serviceList != null) {
                val rowLayouts = arrayListOf<LinearLayout>()
                var colIndex = 0
                var rowLayout: LinearLayout? = null
                itemViews.clear()
                var index = 0
                while (index < serviceList.size) {
                    val service = serviceList[index]
                    // Items hidden by config still show when their type was force-shown
                    val show = !service.isNotShow || forceShownTypes.contains(service.type)
                    if (show) {
                        // Five items per row
                        if (colIndex % 5 == 0) {
                            rowLayout = LinearLayout(context)
                            rowLayout.orientation = LinearLayout.HORIZONTAL
                            // With weightSum 5 and weight 1 on each item, every item takes a fifth
                            // of the row width, so a short last row keeps the same item widths and
                            // stays left-aligned.
                            rowLayout.weightSum = 5f
                            rowLayouts.add(rowLayout)
                        }
                        val div = AppViewUtil.dp2px(itemSizeDp)
                        // A width of 0 lets the weight decide the width, and the height is fixed
                        // at itemSizeDp pixels.
                        val lp = LinearLayout.LayoutParams(0, div)
                        lp.weight = 1f
                        val serviceItemView = ServiceItemView(context)
                        serviceItemView.setOnJumpListener(object : OnJumpListener {
                            override fun onJump(data: PersonalCenterService) {
                                onServiceClick(data)
                            }
                        })
                        serviceItemView.setData(service)
                        itemViews.add(serviceItemView)
                        rowLayout?.addView(serviceItemView, lp)
                        colIndex += 1
                    }
                    index += 1
                }
                for (rowLayout2 in rowLayouts) {
                    findViewById<LinearLayout>(R.id.container).addView(rowLayout2)
                    val lps = rowLayout2.layoutParams
                }
            }
        }
    }

    private fun onServiceClick(service: PersonalCenterService) {
        // Entries need login unless isNotNeedLogin is set, and a logged-out tap opens the login
        // screen instead of the service.
        if (!service.isNotNeedLogin && !ZTLoginManager.isLogined()) {
            BaseActivityHelper.switchToLoginTyActivity(context)
            return
        }
        val context = context ?: return
        ZTUBTLogUtil.logTrace(service.ubtClick)
        val type = service.type
        ServiceRecorder.record(type)
        // The tap is logged and recorded by type before the red point refreshes, so the item can
        // read the new record.
        findItemView(type)?.updateRedPoint()
        if ("my_trip_service" == type) {
            AppUtil.runAction(context, "class://com.zt.train.activity.JsonViewActivity?{\"config\"=\"travelSerVicePage\"}")
        } else if ("my_feedback" == type) {
            FeedbackManager.getInstance(context).openFeedbackActivity()
        } else if ("my_invite" == type) {
            shareInvite()
        } else if ("game_center" == type) {
            // The dialog text comes from remote config, with a built-in fallback string.
            val message = ZTConfig.getString("person_center", "game_center_dialog_content", "游戏中心服务由第三方（电魂游戏）提供，是否继续前往？")
            BaseBusinessUtil.selectDialog(MainApplication.getCurrentActivity(), object : OnSelectDialogListener {
                override fun onSelect(isLeft: Boolean) {
                    // The service URL opens only if the left button is chosen.
                    if (isLeft) {
                        URIUtil.openURI(getContext(), service.jumpUrl)
                    }
                }
            }, "", message, "", "")
        } else if ("" == type) {
            val text = "即将进入第三方页面..."
            // Shows the notice for 2000 ms and then opens the service URL through the jump action.
            BaseBusinessUtil.showDelayJumpDelayDialog(MainApplication.getCurrentActivity(), text, 2000, CommonRemindDialog.JumpAction {
                URIUtil.openURI(context, service.jumpUrl)
            })
        } else {
            URIUtil.openURI(context, service.jumpUrl)
        }
    }

    private fun shareInvite() {
        val title = String.format("我在用%s抢票,成功率极高", resources.getString(R.string.share_app_name))
        val platFormId = Config.clientType.toString()
        // The client type string is lowercased with the default locale and passed as the channel
        // query parameter of the share link.
        val lowerCase = platFormId.lowercase(Locale.getDefault())
        val targetUrl = String.format("http://pages.promote.example/commerce/promote/train/download.html?channel=%s", lowerCase)
        // The share board gets a title, a fixed description, the target URL, a null fourth
        // argument, the five-platform list and a listener.
        ShareCompatUtil.compatUmShareBoard(title, "让大家都能回家过年的抢票神器", targetUrl, null, ShareCompatUtil.getFivePlatforms(), ShareListener())
    }
}
