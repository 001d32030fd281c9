package com.zt.flight.main.home

/** What the flight home's cards tell the home page. */
interface HomeCallback {

    /** The to-pay card's time to pay has run out. */
    fun onPayCountDownFinished()
}
