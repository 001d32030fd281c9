/*
 * Shows a fixed slogan image on the flight home list, which opens a web page when tapped. Both the
 * image URL and the page URL come from FlightConstants rather than from the bound item, so the
 * holder does all its work once in init.
 */
package com.zt.flight.main.home.binder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.zt.base.utils.ImageLoader
import com.zt.flight.common.constants.FlightConstants
import com.zt.flight.main.helper.FlightJumpHelper
import com.zt.flight.main.home.FlightHomeSlogan
import com.zt.main.R
import me.drakeet.multitype.ItemViewBinder

class FlightHomeSloganBinder : ItemViewBinder<FlightHomeSlogan, FlightHomeSloganBinder.FlightHomeSloganHolder>() {

    inner class FlightHomeSloganHolder(view: View) : FlightHomeHeaderFooterBaseViewHolder<FlightHomeSlogan>(view) {

        private val sloganImage = findViewById<ImageView>(R.id.img_flight_slogan)

        /**
         * The image load and the click listener are set up once per created holder. Rebinding a
         * recycled holder does not load the image again.
         */
        init {
            ImageLoader.displayWithGlide(context, sloganImage, FlightConstants.imageUrls.slogan)
            sloganImage.setOnClickListener { onSloganClick(this, it) }
        }

        /**
         * Left empty on purpose: the item's data is never read, because the holder's content
         * depends only on constants.
         */
        override fun bind(slogan: FlightHomeSlogan) {

        }

        private fun onSloganClick(holder: FlightHomeSloganHolder, v: View) {
            // Opens FlightConstants.pageUrls.slogan as a web page using this holder's context.
            FlightJumpHelper.openWebPage(holder.context, "", FlightConstants.pageUrls.slogan)
        }
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): FlightHomeSloganHolder {
        return FlightHomeSloganHolder(inflater.inflate(R.layout.layout_flight_slogan, parent, false))
    }

    override fun onBindViewHolder(holder: FlightHomeSloganHolder, slogan: FlightHomeSlogan) {
        holder.bind(slogan)
    }
}
