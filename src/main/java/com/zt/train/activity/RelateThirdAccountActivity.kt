/*
 * Screen that shows whether WeChat and QQ are linked to the account and lets the user link or
 * unlink each. Bind status is loaded asynchronously: loadBindInfo asks BindManager, and the answer
 * comes back over the event bus as GetQunarBindInfoEvent, which sets wechatBound and qqBound and
 * redraws the status texts. Tapping a row stores the matching bindParams entry as selectedOpenId.
 * If the account is already bound, a confirm dialog leads to unbindThirdAccount; otherwise
 * BindExecuteActivity is started. Each successful bind or unbind calls loadBindInfo again, so the
 * displayed state always comes from a fresh response.
 */
package com.zt.train.activity

import android.os.Bundle
import android.widget.LinearLayout
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.zt.base.ZTBaseActivity
import com.zt.base.uc.ToastView
import com.zt.base.utils.AppUtil
import com.zt.base.utils.BaseBusinessUtil
import com.zt.base.utils.ZTClickHelper
import com.zt.main.R
import ctrip.android.basebusiness.eventbus.CtripEventBus
import ctrip.android.basebusiness.utils.CommonUtil
import ctrip.android.login.manager.BindManager
import ctrip.android.login.event.LoginEvents
import ctrip.android.login.network.BindThirdType
import ctrip.android.login.network.sender.UnbinderQunaerSender
import ctrip.android.login.network.serverapi.GetBindInfoApi
import ctrip.android.view.bind.BindExecuteActivity
import ctrip.foundation.util.StringUtil
import org.greenrobot.eventbus.Subscribe

/**
 * 关联第三方账号界面
 */

@Route(path = "/login/goThirdBindListPage")
class RelateThirdAccountActivity : ZTBaseActivity() {

    /**
     * Set only in applyBindInfo from the latest response; it decides whether a tap on the WeChat
     * row unbinds or binds.
     */
    private var wechatBound = false
    private var qqBound = false

    /**
     * [0]：微信，[1]：QQ
     */
    private lateinit var bindParams: Array<String>
    /**
     * lateinit is safe to read here only because unbindThirdAccount is reached solely through a
     * row tap, which assigns this first.
     */
    private lateinit var selectedOpenId: String
    /**
     * Reset on every row tap and concatenated into the message shown for return code 205.
     */
    private var bindHint = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        // Registered before super.onCreate and initData, so the subscriber is in place before bind
        // info is requested.
        CtripEventBus.register(this)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_relate_third_account)
        initTitle("").setTitleBold()
        initData()
        initView()
    }

    private fun initData() {
        // Must be assigned before loadBindInfo passes it on and before a row tap indexes it.
        bindParams = if (AppUtil.isZXApp()) arrayOf("", "") else arrayOf("", "")
        loadBindInfo()
    }

    private fun initView() {
        findViewById<LinearLayout>(R.id.itemWechatLayout).setOnClickListener { view ->
            if (ZTClickHelper.isValidClick(view)) {
                selectedOpenId = bindParams[0]
                bindHint = ""
                toggleWechatBinding()
            }
        }
        findViewById<LinearLayout>(R.id.itemQQLayout).setOnClickListener { view ->
            if (ZTClickHelper.isValidClick(view)) {
                selectedOpenId = bindParams[1]
                bindHint = ""
                toggleQQBinding()
            }
        }
    }

    private fun toggleWechatBinding() {
        if (wechatBound) {
            // The dialog callback gets a boolean: false runs the unbind, true only closes the
            // dialog.
            BaseBusinessUtil.selectDialog(this, {
                if (!it) {
                    unbindThirdAccount()
                } else {
                    dissmissDialog()
                }
            }, "", "", "", "", true, true)
        } else {
            bindWechat()
        }
    }

    private fun toggleQQBinding() {
        if (qqBound) {
            BaseBusinessUtil.selectDialog(this, {
                if (!it) {
                    unbindThirdAccount()
                } else {
                    dissmissDialog()
                }
            }, "", "", "", "", true, true)
        } else {
            bindQQ()
        }
    }

    /**
     * Returns nothing; the result arrives later as GetQunarBindInfoEvent and is handled in
     * onEvent.
     */
    private fun loadBindInfo() {
        BindManager.instance().getQunarBindInfo(bindParams)
    }

    private fun bindWechat() {
        bindThirdAccount(BindThirdType.BindWechat)
    }

    private fun bindQQ() {
        bindThirdAccount(BindThirdType.BindQQ)
    }

    private fun bindThirdAccount(type: BindThirdType) {
        BindExecuteActivity.start(this, type) { returnCode, message ->
            when {
                returnCode == 0 -> {
                    loadBindInfo()
                    ToastView.showToast("")
                }
                returnCode == 205 -> {
                    ToastView.showToast("" + bindHint + "")
                }
                !StringUtil.emptyOrNull(message) -> {
                    ToastView.showToast(message)
                }
                else -> {
                    ToastView.showToast("")
                }
            }
        }
    }

    private fun unbindThirdAccount() {
        BaseBusinessUtil.showLoadingDialog(this, "")
        UnbinderQunaerSender.unBind(selectedOpenId) {
            // The loading dialog closes on success and failure alike; only statusCode 200 triggers
            // a reload of bind info.
            BaseBusinessUtil.dissmissDialog(this)
            if (it.statusCode == 200) {
                loadBindInfo()
                ToastView.showToast("")
            } else {
                ToastView.showToast("")
            }
        }
    }

    private fun applyBindInfo(model: GetBindInfoApi.GetQunarBindModel?) {
        // A null model yields null ids on both branches, so both flags become false; for example,
        // a failed load shows both rows as unbound.
        val wechatOpenId: String? = if (AppUtil.isZXApp()) {
            model?.wechat_union_zx
        } else {
            model?.wechat_union_ty
        }
        wechatBound = !StringUtil.emptyOrNull(wechatOpenId)
        val qqOpenId: String? = if (AppUtil.isZXApp()) {
            model?.qq_zx
        } else {
            model?.qq_ty
        }
        qqBound = !StringUtil.emptyOrNull(qqOpenId)
        refreshBindStatus()
    }

    private fun refreshBindStatus() {
        findViewById<TextView>(R.id.tvWechatBindStatus).text = if (wechatBound) "" else ""
        // isSelected is the inverse of the bound flag, so a row's status text is in the selected
        // state only while that account is unbound.
        findViewById<TextView>(R.id.tvWechatBindStatus).isSelected = !wechatBound
        findViewById<TextView>(R.id.tvQQBindStatus).text = if (qqBound) "" else ""
        findViewById<TextView>(R.id.tvQQBindStatus).isSelected = !qqBound
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregistering here stops bus events from reaching the destroyed activity.
        CtripEventBus.unregister(this)
    }

    @Subscribe
    fun onEvent(event: LoginEvents.GetQunarBindInfoEvent) {
        BindManager.instance().hideLoading()
        // On failure, applyBindInfo(null) resets both rows to unbound instead of keeping the
        // earlier state.
        if (event.success && event.response.returnCode == 0) {
            applyBindInfo(event.response.thirdPartList)
        } else {
            applyBindInfo(null)
            CommonUtil.showToast("")
        }
    }

    @Subscribe
    fun onEvent(event: LoginEvents.ThirdBindEvent) {
        // Uses the same 0/205/message branching as the BindExecuteActivity callback; hideLoading
        // runs first on every path.
        BindManager.instance().hideLoading()
        val success = event.success
        if (success && event.response.ReturnCode == 0) {
            CommonUtil.showToast("")
            loadBindInfo()
        }else if(success && event.response.ReturnCode==205){
            CommonUtil.showToast(""+bindHint+"")
        } else {
            CommonUtil.showToast(if(StringUtil.isEmpty(event.response.message)) "" else event.response.message)
        }
    }
}
