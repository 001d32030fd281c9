package com.zt.flight.main.home.binder

import android.view.View
import com.zt.flight.main.adapter.binder.BaseViewHolder

/**
 * A card of the flight home's list above or below the search form; [bind] shows its item.
 */
abstract class FlightHomeHeaderFooterBaseViewHolder<T : Any>(view: View) : BaseViewHolder<T>(view) {

    abstract fun bind(item: T)

    override fun bindData(item: T) {
        bind(item)
    }
}
