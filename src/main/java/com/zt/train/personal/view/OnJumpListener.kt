package com.zt.train.personal.view

import com.zt.train.personal.model.PersonalCenterService

/** Told when a service item of the service row or the wallet is tapped. */
interface OnJumpListener {
    fun onJump(data: PersonalCenterService)
}
