/*
 * Builds the saved-items tab of the feed from ContentHistoryManager's saved entries and opens an
 * entry when it is tapped. The dataSource is a list of sections that is flattened for counting,
 * typing and selection, so positions run across all sections in order. refreshData is the single
 * rebuild path: configure and onHistoryChanged both call it, and it swaps the sections on the main
 * thread before telling the delegate. After a rebuild the first section is always the swipe
 * tooltip, followed by either the saved entries or one empty-state placeholder.
 */
package com.mobile.ign.history

import android.os.Handler
import android.os.Looper
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import com.mobile.ign.EmptyStateCell
import com.mobile.ign.EmptyStateModel
import com.mobile.ign.NavigationController
import com.mobile.ign.SwipeTooltipCell
import com.mobile.ign.SwipeTooltipModel
import com.mobile.ign.feed.FeedController
import com.mobile.ign.feed.FeedModel
import com.mobile.ign.feed.ReadContentFeedCell

class SavedFeedModel : FeedModel() {

    override val tabIcon: String = "\uE4A0"
    override val tabTitle: String = "Saved"

    override var resource: String = "saved"
    override val pagetype: String = "saved"

    override var screenName: String = "/saved"

    /**
     * The RecyclerView is not used here; configuring only triggers the first load.
     */
    override fun configure(recyclerView: RecyclerView) {
        refreshData()
    }

    /**
     * Counts items across all sections, so after a refresh it is at least 2 (the tooltip plus
     * either the saved entries or the placeholder).
     */
    override fun getItemCount(): Int = dataSource.flatten().size

    override fun getViewHolder(parent: ViewGroup, viewType: Int): FeedController.FeedAdapter.ViewHolder {
        return when(viewType) {
            SwipeTooltipCell.viewType -> SwipeTooltipCell.FeedViewHolder(LayoutInflater.from(parent.context).inflate(SwipeTooltipCell.viewResource, parent, false))
            EmptyStateCell.viewType -> EmptyStateCell(LayoutInflater.from(parent.context).inflate(EmptyStateCell.viewResource, parent, false))
            else -> ReadContentFeedCell(LayoutInflater.from(parent.context).inflate(ReadContentFeedCell.viewResource, parent, false))
        }
    }

    override fun getViewType(position: Int): Int {
        return when (dataSource.flatten()[position]) {
            is SwipeTooltipModel -> SwipeTooltipCell.viewType
            is EmptyStateModel -> EmptyStateCell.viewType
            else -> ReadContentFeedCell.viewType
        }
    }

    override fun onHistoryChanged() {
        refreshData()
    }

    override fun refreshData() {
        // The saved list is read on the calling thread, and only the dataSource changes are posted
        // to the main looper, so the adapter never sees a half-built list.
        val savedItems = ContentHistoryManager.getAllSaved()
        Handler(Looper.getMainLooper()).post {
            dataSource.clear()
            // The tooltip section always comes first, so saved entries start at flattened position
            // 1.
            dataSource.add(mutableListOf(SwipeTooltipModel("Swipe Between Sections", true)))
            if (savedItems.isNotEmpty()) {
                dataSource.add(savedItems.toMutableList())
            } else {
                dataSource.add(mutableListOf(EmptyStateModel("You Haven’t Saved\n Anything Yet", "You can save articles, videos, and wikis")))
            }
            // The delegate is notified only after all sections are in place, inside the same
            // posted block.
            delegate?.datasetChanged()
        }
    }

    /**
     * There is no paging, because refreshData loads every saved entry at once.
     */
    override fun loadMore() {}

    /**
     * Only DBHistoryEntry rows with non-null dbContent open anything; taps on the tooltip or the
     * empty-state cell do nothing.
     */
    override fun selectedItem(position: Int, viewHolder: FeedController.FeedAdapter.ViewHolder?) {
        (dataSource.flatten()[position] as? DatabaseHelper.DBHistoryEntry)?.dbContent?.let { NavigationController.requestOpenDbContent(it) }
    }
}
