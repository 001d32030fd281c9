package com.zt.train.personal.view

import com.zt.train.personal.model.PersonalCenterService

/**
 * Told when a service item is tapped: the service row's items call onJump, the wallet's items
 * onServiceClick; a listener overrides the one its items call.
 */
interface OnJumpListener {
    fun onJump(data: PersonalCenterService) {}

    fun onServiceClick(service: PersonalCenterService) {}
}
