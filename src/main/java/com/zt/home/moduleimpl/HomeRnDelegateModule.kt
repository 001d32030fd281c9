/*
 * Hosts HomeRNModulesFragment inside an empty FrameLayout. provideView gives the frame a generated
 * id, and on the page's first show the fragment is placed into that id through
 * CtripFragmentExchangeController. setFragmentManager must be called before that first show, or
 * the fragment is not added, because no later path in this class adds it.
 */
package com.zt.home.moduleimpl

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import androidx.fragment.app.FragmentManager
import app.hotfix.patch.PatchRouter
import com.zt.base.home.module.ModuleManager
import com.zt.base.home.module.ModuleRepository
import com.zt.home.rn.HomeRNModulesFragment
import ctrip.android.basebusiness.fragment.CtripFragmentExchangeController

/**
 * ReactNative rn
 */
class HomeRnDelegateModule : ModuleManager<View, ModuleRepository>() {
    /**
     * Set only through setFragmentManager; when it is null, onPageFirstShow adds no fragment.
     */
    private var fragmentManager: FragmentManager? = null

    override fun provideView(context: Context): View? {
        if (PatchRouter.getPatch("", 2) != null) {
            return PatchRouter.getPatch("", 2)!!.dispatch(2, arrayOf(context), this) as View?
        }
        // The fragment is attached by container id, so the frame needs an id;
        // View.generateViewId() gives one that does not clash with generated ids.
        return FrameLayout(context).apply {
            id = View.generateViewId()
        }
    }

    override fun providerRepository(): ModuleRepository? {
        if (PatchRouter.getPatch("", 1) != null) {
            return PatchRouter.getPatch("", 1)!!.dispatch(1, arrayOf(), this) as ModuleRepository?
        }
        return null
    }

    fun setFragmentManager(fragmentManager: FragmentManager?) {
        if (PatchRouter.getPatch("", 3) != null) {
            PatchRouter.getPatch("", 3)!!.dispatch(3, arrayOf(fragmentManager), this)
            return
        }
        this.fragmentManager = fragmentManager
    }

    override fun onPageFirstShow() {
        if (PatchRouter.getPatch("", 4) != null) {
            PatchRouter.getPatch("", 4)!!.dispatch(4, arrayOf(), this)
            return
        }
        super.onPageFirstShow()
        publishToContainer()
        // Both the view and the FragmentManager must exist; if either is missing, the step is
        // skipped silently and no retry follows.
        if (mViewer != null && fragmentManager != null) {
            CtripFragmentExchangeController.initFragment(
                    fragmentManager,
                    HomeRNModulesFragment(),
                    "",
                    mViewer!!.id
            )
        }
    }
}
