/*
 * Builds the history tab as a day-grouped feed with sticky date headers. refreshData reads the
 * whole history, splits it by day, and then, on the main thread, rebuilds dataSource as a list of
 * groups, each a header followed by that day's entries. Every position-based method flattens those
 * groups, so adapter positions count header rows as well as entries. configure attaches the
 * sticky-header decoration and does the first load, and onHistoryChanged reloads everything.
 */
package com.mobile.ign.history

import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.mobile.ign.HeaderItemDecoration
import com.mobile.ign.NavigationController
import com.mobile.ign.R
import com.mobile.ign.feed.FeedController
import com.mobile.ign.feed.FeedModel
import com.mobile.ign.history.DatabaseHelper.DBHistoryEntry
import com.mobile.ign.tesseract.ReleaseModel
import com.mobile.ign.ignHandleOpen
import com.mobile.ign.objectPageUrl
import com.mobile.ign.splitByDay

import java.io.Serializable

class HistoryFeedModel : FeedModel(), Serializable, HeaderItemDecoration.StickyHeaderInterface {
    override val tabIcon = "\uE4EE"
    override val tabTitle = "History"
    override var screenName = "/history"
    override val pagetype = "history"
    override var resource = "history"

    /**
     * Left empty because refreshData already loads the whole history at once.
     */
    override fun loadMore() {
    }

    override fun selectedItem(position: Int, viewHolder: FeedController.FeedAdapter.ViewHolder?) {
        // A header position gives null here, so tapping a header does nothing.
        val item = dataSource.flatten()[position] as? DBHistoryEntry
        item ?: return
        when (item.action) {
            // Followed items open their object page URL in a webview only when ignHandleOpen is
            // false for that URL. Every other action opens the stored content directly.
            DBHistoryEntry.ActionType.FOLLOWED -> {
                val content = item.dbContent
                if (content != null) {
                    val url = Uri.parse(ReleaseModel.objectPageUrl(content))
                    if (url != null && !url.ignHandleOpen) {
                        NavigationController.requestOpenWebview(url.toString())
                    }
                }
            }
            else -> {
                item.dbContent?.let { NavigationController.requestOpenDbContent(it) }
            }
        }
    }

    override fun onHistoryChanged() {
        refreshData()
    }

    override fun refreshData() {
        // History is read on the calling thread. Only the clearing, refilling and change
        // notification are posted to the main looper, so the adapter never sees a half-built list.
        val historyData = ContentHistoryManager.getAllHistory().splitByDay()
        Handler(Looper.getMainLooper()).post({
            dataSource.clear()
            // Each day's entries are preceded by a header carrying that day's date
            for (day in historyData) {
                val dayList = mutableListOf<Any>()
                // Each day group must be non-empty and start with a DBHistoryEntry, or first() or
                // the cast throws.
                dayList.add(HistoryHeaderModel((day.first() as DBHistoryEntry).timestamp.toLocalDate()))
                dayList.addAll(day)
                dataSource.add(dayList)
            }

            delegate?.datasetChanged()
        })
    }

    override fun getViewType(position: Int): Int {
        val item = dataSource.flatten()[position]
        if (item is HistoryHeaderModel) {
            return HistoryHeaderCell.viewType
        }
        // Every item that is not a header is drawn as a history row.
        return HistoryCell.viewType
    }

    override fun getHeaderLayout(headerPosition: Int): Int {
        // The same layout serves every header, whatever its position.
        return R.layout.cell_history_header
    }


    override fun bindHeaderData(header: View, headerPosition: Int) {
        // A position that does not hold a header model leaves the header view unchanged.
        val item = dataSource.flatten().get(headerPosition)
        val headerModel = item as? HistoryHeaderModel
        if (headerModel != null) {
            HistoryHeaderCell.populate(header,headerModel)
        }
    }

    override fun getItemCount(): Int {
        // This count includes the header rows, matching the flattened positions used everywhere
        // else.
        return dataSource.flatten().size
    }

    override fun getViewHolder(parent: ViewGroup, viewType: Int): FeedController.FeedAdapter.ViewHolder {
        // The header view type maps to HistoryHeaderCell, and any other view type gets a
        // HistoryCell.
        if (viewType == HistoryHeaderCell.viewType) {
            return HistoryHeaderCell(LayoutInflater.from(parent.context).inflate(R.layout.cell_history_header, parent, false))
        } else {
            return HistoryCell(LayoutInflater.from(parent.context).inflate(R.layout.cell_history, parent, false))
        }
    }

    // Walks back to the nearest header at or above the item, falling back to 0
    override fun getHeaderPositionForItem(itemPosition: Int): Int {
        // For example, with the flattened list [header, entry, entry, header, entry], item 4
        // checks position 4 and then returns 3.
        var headerPosition = itemPosition
        do {
            if (this.isHeader(headerPosition)) {
                return headerPosition
            }
            headerPosition -= 1
        } while (headerPosition >= 0)
        // Reached only when no header sits at or above the item.
        return 0
    }

    override fun isHeader(itemPosition: Int): Boolean {
        // Anything that is not a DBHistoryEntry counts as a header, including HistoryHeaderModel.
        return dataSource.flatten().get(itemPosition) !is DBHistoryEntry
    }

    override fun configure(recyclerView: RecyclerView) {
        // The decoration is attached before the data arrives, because refreshData fills dataSource
        // later through a main-thread post.
        recyclerView.addItemDecoration(HeaderItemDecoration(recyclerView, this))
        refreshData()
    }
}
