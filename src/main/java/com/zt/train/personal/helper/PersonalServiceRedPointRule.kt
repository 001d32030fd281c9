package com.zt.train.personal.helper

/** A service's red point is used up once the user has opened the service. */
object PersonalServiceRedPointRule {
    fun isRedPointConsumed(type: String?): Boolean = ServiceRecorder.isRecorded(type)
}
