/*
 * Main-process startup task that configures the login SDK from Config, so it depends on the config
 * task having filled those fields first. It sets app IDs and routes login requests through
 * SOTPBusinessHandler. It then asks LoginSender to restore the login status. If a stored user
 * model exists, it checks the ticket with the server when the network is up and sets the login
 * cookie from the model. Otherwise, cookie handling is left to CtripLoginManager.
 */
package com.zt.main.init

import android.app.Application
import com.zt.base.config.Config
import com.zt.base.init.InitTask
import ctrip.android.login.CtripLoginManager
import ctrip.android.login.ZTLoginConfig
import ctrip.android.login.manager.LoginManager
import ctrip.android.login.network.BusinessLogin
import ctrip.android.login.network.callback.ISendServerByLogin
import ctrip.android.login.network.sender.LoginSender
import ctrip.android.login.provider.LoginUserInfoViewModel
import ctrip.android.view.thirdlogin.util.ThirdLoginUtil
import ctrip.business.BusinessRequestEntity
import ctrip.business.BusinessResponseEntity
import ctrip.business.sotp.SOTPBusinessHandler
import ctrip.common.CommonSdk
import ctrip.foundation.util.NetworkStateUtil

internal object CTLoginTask : InitTask() {
    override fun init(app: Application) {
        ZTLoginConfig.init(
            Config.CTRIP_APPID,
            Config.PARTNER,
            Config.WX_APP_ID
        )


        /***********************ThirdLoginUtil 账号初设置  */
        ThirdLoginUtil.WEIXIN_APP_ID = Config.WX_APP_ID //账号设置
        ThirdLoginUtil.QQ_APP_ID = Config.QQ_APP_ID //账号设置

        //登录SDK接口设置
        BusinessLogin.getInstance().setLoginSenderInterface(ServerSenderHandler);

        /***********************添加检测登录状态之前 检测loginModel是否存在  */
        val model: LoginUserInfoViewModel? = LoginManager.safeGetUserModel()
        LoginSender.restoreLoginStatus(RestoreLoginStatusCallback())
        if (model != null) {
            //判断是否有网络状态
            if (NetworkStateUtil.checkNetworkState()) {
                //向服务器发送请求检测票据是否过期 异步请求
                LoginSender.getInstance().checkLoginStatusByTicket(model, CheckLoginStatusCallback())
            }
            //cookie设置
            CommonSdk.setLoginCookie(model.authentication, model.userID)
        } else {
            CtripLoginManager.checkToSetCookie()
        }
    }

    override fun onlyRunMainProcess(): Boolean = true


    /**************初始化设置登陆跟请求Send*/
    private object ServerSenderHandler : ISendServerByLogin {
        /**
         * Passes each login request straight to the SOTP handler and returns its response.
         */
        override fun sendServer(businessRequestEntity: BusinessRequestEntity, clazz: Class<*>): BusinessResponseEntity {
            return SOTPBusinessHandler.sendServer(businessRequestEntity, clazz)
        }
    }
}
