package com.zt.base.home.module

/**
 * A message one home-page module sends another through ModuleManager.dispatchRequest: a notice to
 * show, whether the guest app bar is wanted, or other data.
 */
data class ModuleRequest(
    val notify: Any? = null,
    val showGuestAppbar: Boolean? = null,
    val data: Any? = null
)
