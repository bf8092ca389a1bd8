/*
 * Abstract source behind a feed list. Subclasses supply the item count, view types, view holders,
 * paging and refresh, and report changes through the delegate. The remaining hooks for selection,
 * setup, user, history and locale changes default to no-ops.
 */
package com.mobile.ign.feed

import android.support.v7.widget.RecyclerView
import android.view.ViewGroup
import com.mobile.ign.tesseract.WeakGetSet
import java.io.Serializable

abstract class FeedModel : Serializable {

    open var screenName: String = ""
    open var resource: String = ""
    open val pagetype: String = ""

    /**
     * Rows are held as a list of lists, and subclasses decide how getItemCount maps onto them.
     */
    val dataSource = mutableListOf<List<Any>>()
    abstract fun getItemCount(): Int

    var delegate: FeedDelegate? by WeakGetSet()

    protected var isLoading = false

    abstract fun getViewType(position: Int): Int
    abstract fun getViewHolder(parent: ViewGroup, viewType: Int): FeedController.FeedAdapter.ViewHolder
    abstract fun loadMore()
    abstract fun refreshData()
    abstract val tabTitle: String
    abstract val tabIcon: String

    /**
     * viewHolder defaults to null, so overrides must handle the case where no holder is passed.
     */
    open fun selectedItem(position: Int, viewHolder: FeedController.FeedAdapter.ViewHolder? = null) {}
    open fun configure(recyclerView: RecyclerView) {}
    open fun onUserStatusChanged() {}
    open fun onHistoryChanged() {}
    open fun onLocaleChanged() {}
}
