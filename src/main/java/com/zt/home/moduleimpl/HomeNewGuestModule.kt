/*
 * Loads new-guest rights data and shows it as a home-page card, with an optional marketing popup.
 * On each page show, onPageShow calls showGuest, which asks Repository to fetch the data inside
 * trainScope. The callback fills rightGiftView, sends a ModuleRequest telling the container
 * whether to show the guest app bar, and opens a dialog when an alert module is present.
 * provideView must run first so rightGiftView exists. It also registers the module for card style
 * changes, which onStyleChanged answers by resetting the card's margins.
 */
package com.zt.home.moduleimpl

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.home.card.style.HomeCardStyleRegistry
import app.home.card.style.dimens.HomeCardDimens
import com.zt.base.core.api2.api.Api
import com.zt.base.core.api2.extension.await
import com.zt.base.core.api2.request.ZTRequest
import com.zt.base.core.api2.scope.business.trainScope
import com.zt.base.home.module.ModuleManager
import com.zt.base.home.module.ModuleRepository
import com.zt.base.home.module.ModuleRequest
import com.zt.base.router.ZTRouter
import com.zt.base.utils.JSONObjectBuilder
import com.zt.base.utils.JsonUtil
import com.zt.base.utils.SYLog
import com.zt.base.utils.StringUtil
import com.zt.common.home.common.HomeCardStyleListener
import com.zt.common.home.rightgift.GuestTheme
import com.zt.common.home.rightgift.RightGiftView
import com.zt.common.home.rightgift.model.RightGiftDataModel
import com.zt.common.home.rightgift.model.RightGiftModel
import com.zt.common.home.widget.dialog.MarketingDialog
import com.zt.home.widget.dialogs.TrainMarketingHelper
import com.zt.train.R

class HomeNewGuestModule : ModuleManager<View, HomeNewGuestModule.Repository>(), HomeCardStyleListener {
    /**
     * Null until provideView runs; every use is null-safe, so data arriving earlier updates
     * nothing.
     */
    var rightGiftView: RightGiftView? = null

    fun showGuest() {
        mModel?.fetchHomePageRights { data: RightGiftDataModel? ->
            if (mViewer == null) return@fetchHomePageRights
            // App bar choice: content present with BLUE theme gives true, content present with any
            // other theme gives false, and missing content clears the card and gives true.
            if (data?.fixModule?.content != null) {
                rightGiftView?.setData(data?.fixModule, data?.type);
                if (GuestTheme.BLUE.theme == data?.fixModule?.theme) {
                    dispatchRequest("", ModuleRequest(showGuestAppbar = true));
                }else{
                    dispatchRequest("", ModuleRequest(showGuestAppbar = false))
                }
            } else {
                rightGiftView?.setData(null, null);
                dispatchRequest("", ModuleRequest(showGuestAppbar = true));
            }
            // The popup depends only on alertModule, so it can appear whether or not the card has
            // content.
            if (data?.alertModule != null) {
                TrainMarketingHelper.showMarketingDialog(
                    mContext,
                    data?.alertModule,
                    object : MarketingDialog.OnActionListener {
                        override fun onConfirm(first: MarketingDialog) {
                            if (data?.alertModule?.action != "" && data?.alertModule?.action == "") {
                                ZTRouter.with(mContext)
                                    .target(data?.alertModule?.url!!).start()
                            }
                            // Both buttons end by dismissing the dialog, so it never stays open
                            // after a choice.
                            first.dismiss()
                        }

                        override fun onClose(second: MarketingDialog) {
                            second.dismiss()
                        }

                    })
            }

        }

    }

    override fun provideView(context: Context): View? {
        return LayoutInflater.from(context).inflate(R.layout.view_new_guest, null)?.apply {
            rightGiftView = findViewById(R.id.rightGiftView)
            // The card starts hidden when the view is created.
            rightGiftView?.visibility = View.GONE
            // After registration, shared style updates reach onStyleChanged.
            HomeCardStyleRegistry.register(this@HomeNewGuestModule)
        }
    }

    override fun providerRepository(): Repository? {
        return Repository()
    }

    // 统一首页卡片的上下、左右外边距
    override fun onStyleChanged() {
        // The safe cast yields null when the parent gives non-margin params, and then margins are
        // left unchanged.
        val layoutParams = rightGiftView?.layoutParams as? ViewGroup.MarginLayoutParams
        if (layoutParams != null) {
            layoutParams.topMargin = HomeCardDimens.verticalMargin()
            layoutParams.bottomMargin = HomeCardDimens.verticalMargin()
            layoutParams.leftMargin = HomeCardDimens.horizontalMargin()
            layoutParams.rightMargin = HomeCardDimens.horizontalMargin()
            // Assigning the params back makes the view lay out again with the new margins.
            rightGiftView?.layoutParams = layoutParams
        }
    }


    class Repository : ModuleRepository {
        /**
         * 获取首页权益
         * @param call 结果回调，失败或无数据时回调 null
         */
        fun fetchHomePageRights(call: (data: RightGiftDataModel?) -> Unit) {
            // Any exception in this block reaches catch, which also calls back with null, so the
            // caller always gets exactly one result.
            trainScope {
                val params = JSONObjectBuilder.get()
                    .add("channel", "app")
                    .add("source", "appHome")
                    .build()
                val api = Api(15791, "GetHomePageRightsBag")
                val request = ZTRequest.build(api.code, api.name, RightGiftModel::class.java)
                request.config(mDefaultConfig)
                    .config(null)
                    .addParams(params)
                    .handleHttpHeader()
                    .await()?.let {
                        // A response with empty data, or no response at all, is reported as null
                        // rather than parsed.
                        if (StringUtil.strIsNotEmpty(it.data))
                            call(JsonUtil.toObject(it.data, RightGiftDataModel::class.java))
                        else call(null)
                    } ?: call(null)


            }.catch {
                call(null)
            }
        }
    }

    override fun onPageShow() {
        // The log runs before the fetch starts.
        SYLog.d("", HomeNewGuestModule::class.java.simpleName + "")
        showGuest()
        // Publishing happens right after the fetch starts and does not wait for its result.
        publishToContainer()
    }
}
