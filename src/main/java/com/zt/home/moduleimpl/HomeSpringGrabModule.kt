/*
 * Shows a ticket-grab entrance only when another module sends a ModuleRequest whose data is
 * Boolean true. In that case it loads a SpringGrabEntranceModel through SpringGrabRepository and
 * sets it on the view. Any other request, and any failed load, clears the view with setData(null).
 * The view starts GONE, and the layout params come from ModuleLayoutParams.create() or a fixed
 * fallback. Each method, including the callback's, can be replaced by a PatchRouter patch under
 * its own index.
 */
package com.zt.home.moduleimpl

import android.content.Context
import android.view.View
import android.view.ViewGroup
import app.home.module.layout.ModuleLayoutParams
import app.home.module.layout.ModuleSpacing
import app.hotfix.patch.PatchRouter
import com.zt.base.business.ServiceCallback
import com.zt.base.business.TZError
import com.zt.base.home.module.ModuleManager
import com.zt.base.home.module.ModuleRepository
import com.zt.base.home.module.ModuleRequest
import com.zt.base.widget.monitor.model.SpringGrabEntranceModel
import com.zt.common.home.springgrab.GuoGrabEntranceView
import com.zt.common.home.springgrab.SpringGrabEntranceService

/**
 * 抢火车票用 view
 */
class HomeSpringGrabModule : ModuleManager<GuoGrabEntranceView, HomeSpringGrabModule.SpringGrabRepository>() {

    class SpringGrabRepository : ModuleRepository {

        /**
         * Stateless; it forwards to SpringGrabEntranceService.loadEntrance with 0 as the first
         * argument.
         */
        fun loadSpringGrabData(callback: ServiceCallback<SpringGrabEntranceModel>) {
            if (PatchRouter.getPatch("", 1) != null) {
                PatchRouter.getPatch("", 1)!!.dispatch(1, arrayOf(callback), this)
                return
            }
            SpringGrabEntranceService.loadEntrance(0, callback)
        }
    }

    override fun provideView(context: Context): GuoGrabEntranceView? {
        if (PatchRouter.getPatch("", 4) != null) {
            return PatchRouter.getPatch("", 4)!!.dispatch(4, arrayOf(context), this) as GuoGrabEntranceView?
        }
        // Starts GONE; this class never makes it visible, so that depends on how the view handles
        // setData.
        return GuoGrabEntranceView(context).apply {
            visibility = View.GONE
        }
    }

    override fun providerRepository(): SpringGrabRepository? {
        if (PatchRouter.getPatch("", 3) != null) {
            return PatchRouter.getPatch("", 3)!!.dispatch(3, arrayOf(), this) as SpringGrabRepository?
        }
        return SpringGrabRepository()
    }

    override fun generateLayoutParams(): ViewGroup.LayoutParams {
        if (PatchRouter.getPatch("", 5) != null) {
            return PatchRouter.getPatch("", 5)!!.dispatch(5, arrayOf(), this) as ViewGroup.LayoutParams
        }
        // If create() returns null, the fallback uses a ModuleSpacing.getDIP_8() margin above and
        // below and a ModuleManager.DIP_15 margin on each side.
        return ModuleLayoutParams.create() ?: run {
            ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                topMargin = ModuleSpacing.getDIP_8()
                leftMargin = ModuleManager.DIP_15
                rightMargin = ModuleManager.DIP_15
                bottomMargin = ModuleSpacing.getDIP_8()
            }
        }
    }

    override fun handleModuleRequest(request: ModuleRequest?) {
        if (PatchRouter.getPatch("", 2) != null) {
            PatchRouter.getPatch("", 2)!!.dispatch(2, arrayOf(request), this)
            return
        }
        // The base handling runs first, then the request's data decides between loading and
        // clearing.
        super.handleModuleRequest(request)
        // Only a Boolean true counts. For example, null, false, or the string "true" all give
        // false and clear the view.
        val isMonitorExist = request?.data != null && request.data is Boolean && request.data == true
        if (isMonitorExist) {
            loadSpringGrab()
        } else {
            mViewer?.setData(null)
        }
    }

    /**
     * Reached only from handleModuleRequest, so each true request starts a new load.
     */
    private fun loadSpringGrab() {
        if (PatchRouter.getPatch("", 1) != null) {
            PatchRouter.getPatch("", 1)!!.dispatch(1, arrayOf(), this)
            return
        }
        mModel?.loadSpringGrabData(object : ServiceCallback<SpringGrabEntranceModel>(lifeCycleOwner.lifecycle) {
            override fun onSuccess(t: SpringGrabEntranceModel?) {
                if (PatchRouter.getPatch("", 1) != null) {
                    PatchRouter.getPatch("", 1)!!.dispatch(1, arrayOf(t), this)
                    return
                }
                // The result is set as is, and a null model clears the view the same way as an
                // error.
                mViewer?.setData(t)
            }

            override fun onError(error: TZError?) {
                if (PatchRouter.getPatch("", 2) != null) {
                    PatchRouter.getPatch("", 2)!!.dispatch(2, arrayOf(error), this)
                    return
                }
                // ServiceCallback's default error handling runs first, then the view is cleared so
                // no stale entrance remains.
                super.onError(error)
                mViewer?.setData(null)
            }
        })
        // Publishes right after the request is started, before either callback has run.
        publishToContainer()
    }
}
