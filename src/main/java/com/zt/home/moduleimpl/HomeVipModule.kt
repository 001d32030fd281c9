/*
 * Shows the home page's train membership card for signed-in users. On each page show, the nested
 * repository fetches the membership data in a coroutine and hands it back through a callback. The
 * module then hides the view on null, or fills it and publishes itself to its container. The
 * callback runs only for signed-out users, with null, or for a response whose resultCode is 1, so
 * other outcomes leave the view as it was.
 */
package com.zt.home.moduleimpl

import android.content.Context
import android.view.View
import android.view.ViewGroup

import com.zt.base.core.api2.api.Api
import com.zt.base.core.api2.extension.await
import com.zt.base.core.api2.request.ZTRequest
import com.zt.base.core.api2.scope.business.trainScope
import com.zt.base.home.module.ModuleManager
import com.zt.base.home.module.ModuleRepository
import com.zt.base.login.ZTLoginManager
import com.zt.home.model.TrainHomeVipModel
import com.zt.home.widget.moduleview.HomeVipModuleView

import app.home.module.layout.ModuleLayoutParams

class HomeVipModule : ModuleManager<HomeVipModuleView, HomeVipModule.Repository>() {

    override fun onPageShow() {
        mModel?.fetchTrainVip {

            if (it == null) {
                mViewer?.visibility = View.GONE
            } else {
                mViewer?.apply {
                    this.setData(it)
                }
                // Publishing only in this branch means a null result hides the view without
                // publishing the module.
                publishToContainer()
            }

        }
    }

    override fun generateLayoutParams(): ViewGroup.LayoutParams {
        return ModuleLayoutParams.create()?:super.generateLayoutParams()
    }

    override fun provideView(context: Context): HomeVipModuleView? {
        return HomeVipModuleView(context).apply { visibility = View.GONE }
    }

    override fun providerRepository(): Repository? = Repository()

    class Repository : ModuleRepository {
        fun fetchTrainVip(function: (TrainHomeVipModel?) -> Unit) {
            if (!ZTLoginManager.isLogined()) {
                // Signed-out users are answered at once with null, which the module turns into a
                // hidden view, and no request is made.
                function(null)
                return
            }
            trainScope {
                val api = Api(18758, "")
                val request = ZTRequest.build(api.code, api.name, TrainHomeVipModel::class.java)
                        .config(mDefaultConfig)
                        .config(null)
                        .addParams(null)
                        .handleHttpHeader()
                val model = request.await()

                // Any other resultCode, or a null model, ends the coroutine without a callback, so
                // the view keeps its previous visibility.
                if (model?.resultCode == 1) {
                    function.invoke(model)
                }

            }.catch {
                // Failures while building or awaiting the request are only printed, and the
                // callback is not called for them.
                it.printStackTrace()
            }
        }
    }

}
