/*
 * Top-level view of the recent-trip module. Every constructor funnels into init, which inflates
 * the layout once, and setData then splits one HomeTripRemindNew between two child cards. Each
 * method first asks PatchRouter.find for a handler under its own index; if there is one, the call
 * and its arguments go to dispatch and the method's own body is skipped.
 */
package com.zt.union.newrecenttrip

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import com.zt.common.R
import com.zt.union.model.HomeTripRemindNew
import hotfix.patch.router.PatchRouter
import kotlinx.android.synthetic.main.layout_recent_trip_view_new.view.*

/**
 * 最近行程模块总View
 */
class RecentTripCView : FrameLayout {
    constructor(context: Context) : super(context) {
        init(context, null, -1)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(context, attrs, -1)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init(context, attrs, defStyleAttr)
    }

    fun init(context: Context, attrs: AttributeSet?, defStyleAttr: Int) {
        if (PatchRouter.find("", 1) != null) {
            PatchRouter.find("", 1).dispatch(1, arrayOf<Any?>(context, attrs, defStyleAttr), this)
            return
        }
        View.inflate(context, R.layout.layout_recent_trip_view_new, this)
    }

    fun setData(data: HomeTripRemindNew) {
        if (PatchRouter.find("", 2) != null) {
            PatchRouter.find("", 2).dispatch(2, arrayOf<Any?>(data), this)
            return
        }
        // The ticket card receives the order together with its service list, while only the hotel
        // part, which may be null, goes to the service card.
        view_ticket_card.setData(data.order, data.serviceList)
        view_service_card.setData(data.hotel)
    }
}
