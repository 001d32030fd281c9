package com.zt.flight.common.constants

import com.zt.base.config.ZTConfig

/** Values the flight home's cards share; the addresses are settings. */
object FlightConstants {

    object homePay {
        /** Set when the to-pay card's pay button was tapped. */
        var clicked = false
    }

    object imageUrls {
        val slogan: String
            get() = ZTConfig.getString("flight_home_slogan_image_url", "")
    }

    object pageUrls {
        val slogan: String
            get() = ZTConfig.getString("flight_home_slogan_page_url", "")
    }
}
