package app.home.base.common.ui

import app.home.module.layout.ModuleSpacing

/** What the home page's list modules share: the gap above and below each (px). */
object HomeModuleRVPool {
    @JvmStatic
    fun padding(): Int = ModuleSpacing.topMargin()
}
