// Stands in for the Kotlin Android Extensions plugin (kotlinx.android.synthetic), which is gone:
// the views of layout layout_recent_trip_view_new that the code uses, looked up by id on the view holding them.
package kotlinx.android.synthetic.main.layout_recent_trip_view_new.view

import android.view.View
import com.weltarex.bus.R
import com.zt.union.newrecenttrip.RecentTripRecoHotelCard
import com.zt.union.newrecenttrip.RecentTripTicketCard

val View.view_ticket_card: RecentTripTicketCard get() = findViewById<RecentTripTicketCard>(R.id.view_ticket_card)!!
val View.view_service_card: RecentTripRecoHotelCard get() = findViewById<RecentTripRecoHotelCard>(R.id.view_service_card)!!
