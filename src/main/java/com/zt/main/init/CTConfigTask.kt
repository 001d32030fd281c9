/*
 * Startup task, run in every process, that loads the bundled app_config.json into static config
 * holders and starts the libraries that read them. loadAppConfig parses the JSON into Config and
 * the login settings. It then initialises CommonSdk with the resulting IDs, resolves the file
 * storage path and registers share keys. Only after that does init call ZTConfig.init and point
 * the ad config at the API base URL. Any exception inside the parsing block is printed, and in
 * debug builds it ends the process.
 */
package com.zt.main.init

import android.app.Application
import android.os.Environment
import android.text.TextUtils
import com.talsarel.ads.util.AdConfig
import com.umeng.socialize.PlatformConfig
import com.zt.base.config.Config
import com.zt.base.config.ZTConfig
import com.zt.base.helper.SDCardHelper
import com.zt.base.init.InitTask
import com.zt.base.init.util.AppInitLog
import com.zt.base.utils.AppFileUtil
import com.zt.base.utils.AppUtil
import ctrip.android.login.ZTLoginConfig
import ctrip.android.login.manager.LoginConfig
import ctrip.common.CommonSdk
import org.json.JSONObject
import kotlin.system.exitProcess

internal object CTConfigTask : InitTask() {
    override fun init(app: Application) {
        // Must run first, because the ad app id set below is read from Config after loadAppConfig
        // fills it.
        loadAppConfig(app)
        //配置ZTConfig
        ZTConfig.init(app)
        // The own ad views ask the backend's ad service with this app's ad app id.
        AdConfig.appId = Config.DJT_APP_ID
        // The ad endpoint is built from the API base URL, which is read after ZTConfig.init.
        AdConfig.serverUrl = ZTConfig.getApiBaseUrl() + "/talsarelAd/getAd"
    }

    /**
     * Returning false lets this task run outside the main process too.
     */
    override fun onlyRunMainProcess(): Boolean = false

    private fun loadAppConfig(application: Application) {
        //加载配置
        val startTime = System.currentTimeMillis()
        // Strips the dots from the version name and parses the rest, so "8.3.2" becomes 832; a
        // null version name gives 0.
        ZTConfig.correctVersion = AppUtil.getVersionName(application)?.replace(".", "")?.toInt() ?: 0//修复版本号
        val appConfig = AppFileUtil.readAssetsByName(application, "app_config.json", "utf-8")
        AppInitLog.d("CTConfigTask", "CTConfigTask read file ${System.currentTimeMillis() - startTime}")

        try {
            // optString returns an empty string for an absent key, so a missing entry leaves its
            // field empty rather than throwing.
            val jConfig = JSONObject(appConfig)

            val clientType = jConfig.optString("client_type")
            // valueOf throws for an unknown or empty client_type. That jumps to the catch below
            // and skips every later setting in this block.
            Config.clientType = Config.ClientType.valueOf(clientType.toUpperCase())
            Config.PARTNER = jConfig.optString("partner")
            Config.WX_APP_ID = jConfig.optString("wx_appid")
            Config.WX_SECRET = jConfig.optString("wx_secret")
            Config.UBT_APPID = jConfig.optString("ubt_appid")
            // APP_ID mirrors UBT_APPID, as LoginConfig.ctripAppId does further down.
            Config.APP_ID = Config.UBT_APPID;
            Config.CTRIP_APPID = jConfig.optString("ctrip_appid")
            Config.CTRIP_SOURCEID = jConfig.optString("ctrip_sourceid")
            Config.QQ_APP_ID = jConfig.optString("qq_appid")
            Config.QQ_APP_KEY = jConfig.optString("qq_appkey")
            Config.MAIN_COLOR = jConfig.optString("main_color")
            Config.HOST_SCHEME = jConfig.optString("host_scheme")
            Config.FILE_PATH = jConfig.optString("storage_path")

            Config.ALI_FEEDBACK_ID = jConfig.optString("ali_feedback_id")
            Config.ALI_FEEDBACK_SECRET = jConfig.optString("ali_feedback_secret")
            Config.UMENG_PUSH_SECRET = jConfig.optString("umeng_push_secret")
            Config.MI_PUSH_APP_ID = jConfig.optString("mi_app_id")
            Config.MI_PUSH_APP_KEY = jConfig.optString("mi_app_key")
            Config.OPPO_PUSH_APP_SEC = jConfig.optString("oppo_app_sec")
            Config.OPPO_PUSH_APP_KEY = jConfig.optString("oppo_app_key")
            Config.SERVER_PUSH_TRAIN_GRAB = jConfig.optString("server_push_train_grab")

            Config.WEIBO_APP_KEY = jConfig.optString("weibo_app_key")

            Config.CSJ_APP_ID = jConfig.optString("csj_app_id")
            Config.CSJ_SPLASH_ABTEST_1_UNCONFIGURED_CODE_ID = jConfig.optString("csj_splash_abtest_1_unconfigured_code_id")
            Config.CSJ_SPLASH_ABTEST_1_CONFIGURED_CODE_ID = jConfig.optString("csj_splash_abtest_1_configured_code_id")
            Config.CSJ_SPLASH_ABTEST_2_UNCONFIGURED_CODE_ID = jConfig.optString("csj_splash_abtest_2_unconfigured_code_id")
            Config.CSJ_SPLASH_ABTEST_2_CONFIGURED_CODE_ID = jConfig.optString("csj_splash_abtest_2_configured_code_id")
            Config.CSJ_SPLASH_CODE_ID = jConfig.optString("csj_splash_code_id")
            Config.CSJ_BANNER_HOME_CODE_ID = jConfig.optString("csj_banner_home_code_id")
            Config.CSJ_BANNER_ORDER_CODE_ID = jConfig.optString("csj_banner_order_code_id")
            Config.CSJ_VIDEO_ACCELERATE_CODE_ID = jConfig.optString("csj_video_accelerate_code_id")
            Config.CSJ_VIDEO_SIGN_CODE_ID = jConfig.optString("csj_video_sign_code_id")

            Config.GDT_APP_ID = jConfig.optString("gdt_app_id")
            Config.GDT_SPLASH_CODE_ID = jConfig.optString("gdt_splash_code_id")
            Config.GDT_SPLASH_ABTEST_1_UNCONFIGURED_CODE_ID = jConfig.optString("gdt_splash_abtest_1_unconfigured_code_id")
            Config.GDT_SPLASH_ABTEST_1_CONFIGURED_CODE_ID = jConfig.optString("gdt_splash_abtest_1_configured_code_id")
            Config.GDT_SPLASH_ABTEST_2_UNCONFIGURED_CODE_ID = jConfig.optString("gdt_splash_abtest_2_unconfigured_code_id")
            Config.GDT_SPLASH_ABTEST_2_CONFIGURED_CODE_ID = jConfig.optString("gdt_splash_abtest_2_configured_code_id")
            Config.GDT_BANNER_HOME_CODE_ID = jConfig.optString("gdt_banner_home_code_id")
            Config.GDT_BANNER_ORDER_CODE_ID = jConfig.optString("gdt_banner_order_code_id")
            Config.GDT_VIDEO_ACCELERATE_CODE_ID = jConfig.optString("gdt_video_accelerate_code_id")
            Config.GDT_VIDEO_SIGN_CODE_ID = jConfig.optString("gdt_video_sign_code_id")

            Config.DJT_APP_ID = jConfig.optString("djt_app_id")
            Config.DJT_SPLASH_CODE_ID = jConfig.optString("djt_splash_code_id")
            Config.DJT_BANNER_HOME_CODE_ID = jConfig.optString("djt_banner_home_code_id")
            Config.DJT_BANNER_ORDER_CODE_ID = jConfig.optString("djt_banner_order_code_id")

            //移动运营商登录
            LoginConfig.simAppId = jConfig.optString("sim_login_app_id_yd")
            LoginConfig.simAppKey = jConfig.optString("sim_login_app_key_yd")
            LoginConfig.thirdConfigCode = jConfig.optString("sim_login_third_config_code")
            LoginConfig.ctripAppId = Config.UBT_APPID
            ZTLoginConfig.setThirdConfigCodeWX(jConfig.optString("wx_login_third_config_code"))
            ZTLoginConfig.setThirdConfigCodeQQ(jConfig.optString("qq_login_third_config_code"))

            // Falls back to the UBT app id when no ctrip_appid is configured. This has to come
            // before CommonSdk.init, which receives CTRIP_APPID.
            if (TextUtils.isEmpty(Config.CTRIP_APPID)) {
                Config.CTRIP_APPID = Config.UBT_APPID
            }
            AppInitLog.d("CTConfigTask", "CTConfigTask ztconfig ${System.currentTimeMillis() - startTime}")


            // Takes the IDs parsed above, so it cannot be moved ahead of them.
            CommonSdk.init(
                application,
                Config.CTRIP_APPID,
                Config.UBT_APPID,
                Config.CTRIP_SOURCEID,
                AppUtil.getVersionName(application),
                AppUtil.getInnerVersionCode(application)
            )
            AppInitLog.d("CTConfigTask", "CTConfigTask ctconfig ${System.currentTimeMillis() - startTime}")


            // With a writable card, storage_path is treated as relative to the external storage
            // root, so "/app" becomes the root path plus "/app". Otherwise the configured value is
            // replaced by the internal files directory.
            if (SDCardHelper.checkSdCard() && !SDCardHelper.checkSdCardIsReadOnly()) {
                Config.FILE_PATH =
                    Environment.getExternalStorageDirectory().absolutePath + Config.FILE_PATH
            } else {
                Config.FILE_PATH = application.filesDir.path
            }
            AppInitLog.d("CTConfigTask", "CTConfigTask file ${System.currentTimeMillis() - startTime}")

            /****************友盟分享 */
            PlatformConfig.setWeixin(Config.WX_APP_ID, Config.WX_SECRET)
            PlatformConfig.setQQZone(Config.QQ_APP_ID, Config.QQ_APP_KEY)
            AppInitLog.d("CTConfigTask", "CTConfigTask wxqq ${System.currentTimeMillis() - startTime}")
        } catch (e: Exception) {
            e.printStackTrace()

            // Only debug builds exit. Release builds carry on with whatever fields were set before
            // the failure.
            if (ZTConfig.isDebug)
                exitProcess(-1)
        }
    }
}
