/*
 * Holds a HomeRankListView as the item view of a RecyclerView row and returns it through getView
 * for binding.
 */
package com.zt.common.home.binders

import androidx.recyclerview.widget.RecyclerView
import com.zt.common.home.ranklist.HomeRankListView

class RankViewHolder(private val listView: HomeRankListView) : RecyclerView.ViewHolder(listView) {
    fun getView(): HomeRankListView {
        return this.listView
    }
}
