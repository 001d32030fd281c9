package com.zt.home.binderimpl

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** A holder of the home feed that shows one entity on its view. */
abstract class ItemViewHolder<T>(itemView: View) : RecyclerView.ViewHolder(itemView) {
    abstract fun bind(entity: T)
}
