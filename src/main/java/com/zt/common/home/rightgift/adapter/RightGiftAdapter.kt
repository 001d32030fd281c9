/*
 * Feeds a RecyclerView with one RightGiftItemView per Content entry, handing each view its entry,
 * the shared theme string and the total count. Every method first asks PatchRouter for an
 * interface under its own index and, when one exists, passes its arguments and this adapter to
 * dispatch and returns that result instead of running the body below. Items and theme can be
 * replaced through setters, but nothing here notifies the RecyclerView, so rows already bound keep
 * their old data after a setter alone.
 */
package com.zt.common.home.rightgift.adapter

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.zt.common.home.rightgift.RightGiftItemView
import com.zt.common.home.rightgift.model.Content
import hotfix.patch.runtime.PatchRouter

class RightGiftAdapter(mItems: List<Content>?, mTheme: String?) : RecyclerView.Adapter<RightGiftAdapter.RightGiftHolder<RightGiftItemView>>() {

    /**
     * Nullable; a null list counts as empty in getItemCount and onBindViewHolder.
     */
    private var items: List<Content>? = null

    private var theme: String? = null

    init {
        items = mItems
        theme = mTheme
    }

    fun getItems(): List<Content>? {
        if (PatchRouter.getInterface("", 4) != null) {
            return PatchRouter.getInterface("", 4).dispatch(4, arrayOf<Any?>(), this) as List<Content>?
        }
        return items
    }

    fun setItems(mItems: List<Content>?) {
        if (PatchRouter.getInterface("", 5) != null) {
            PatchRouter.getInterface("", 5).dispatch(5, arrayOf<Any?>(mItems), this)
            return
        }
        items = mItems
    }

    fun getTheme(): String? {
        if (PatchRouter.getInterface("", 6) != null) {
            return PatchRouter.getInterface("", 6).dispatch(6, arrayOf<Any?>(), this) as String?
        }
        return theme
    }

    fun setTheme(mTheme: String?) {
        if (PatchRouter.getInterface("", 7) != null) {
            PatchRouter.getInterface("", 7).dispatch(7, arrayOf<Any?>(mTheme), this)
            return
        }
        theme = mTheme
    }

    override fun getItemCount(): Int {
        if (PatchRouter.getInterface("", 2) != null) {
            return PatchRouter.getInterface("", 2).dispatch(2, arrayOf<Any?>(), this) as Int
        }
        // Null items give 0, so an adapter built with a null list shows no rows.
        return items?.size ?: 0
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RightGiftHolder<RightGiftItemView> {
        if (PatchRouter.getInterface("", 1) != null) {
            return PatchRouter.getInterface("", 1).dispatch(1, arrayOf<Any?>(parent, viewType), this) as RightGiftHolder<RightGiftItemView>
        }
        // The view is built in code from the parent's context and viewType is ignored, so every
        // row has the same type.
        val view = RightGiftItemView(parent.context)
        val holder = RightGiftHolder<RightGiftItemView>(view = view)
        return holder
    }

    override fun onBindViewHolder(holder: RightGiftHolder<RightGiftItemView>, position: Int) {
        if (PatchRouter.getInterface("", 3) != null) {
            PatchRouter.getInterface("", 3).dispatch(3, arrayOf<Any?>(holder, position), this)
            return
        }
        // A position outside 0 until size, such as 3 when items holds 3 entries, binds nothing and
        // leaves the holder's earlier content in place.
        if (position < (items?.size ?: 0) && position >= 0) {
            // The total count goes along with the entry and theme; with 3 entries, each view
            // receives 3.
            holder.getView().setData(items?.get(position), theme, items?.size)
        }
    }

    /**
     * Typed by its root view, so getView returns RightGiftItemView without a cast; being inner,
     * each holder keeps a reference to its adapter.
     */
    inner class RightGiftHolder<out T : View>(view: T) : RecyclerView.ViewHolder(view) {
        private val giftView = view

        fun getView(): T {
            if (PatchRouter.getInterface("", 1) != null)
                return PatchRouter.getInterface("", 1).dispatch(1, arrayOf<Any?>(), this) as T
            return giftView
        }
    }

}
