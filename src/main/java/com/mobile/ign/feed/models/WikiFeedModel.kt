/*
 * Builds a wiki feed that lists a wiki entry from read history, the saved wiki entries and popular
 * releases, shown as three sections read through one flattened list. The constructor creates an
 * empty section, a rows section and a section holding one loading placeholder, then starts
 * refreshData. refreshData resets the view on the main thread and collects history rows on the
 * calling thread. It then requests releases and, on success or failure, posts a main-thread step
 * that swaps in the rows and clears the loading section. Every adapter lookup indexes the
 * flattened sections, so positions run across all three in order.
 */
package com.mobile.ign.feed.models

import android.os.Handler
import android.os.Looper
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup

import com.mobile.ign.LoadingCell
import com.mobile.ign.LoadingModel
import com.mobile.ign.NavigationController
import com.mobile.ign.feed.FeedController
import com.mobile.ign.feed.FeedDividerItemDecoration
import com.mobile.ign.feed.FeedModel
import com.mobile.ign.feed.WikiCell
import com.mobile.ign.history.ContentHistoryManager
import com.mobile.ign.history.DatabaseHelper
import com.mobile.ign.tesseract.IgnError
import com.mobile.ign.tesseract.ReleaseModel

class WikiFeedModel(): FeedModel() {
    override val tabTitle: String
        get() = ""

    override val tabIcon: String
        get() = ""



    override var screenName:String = "/wikis"
    override val pagetype = "wiki"
    override var resource= "wikis"

    override fun configure(recyclerView: RecyclerView) {
        recyclerView.addItemDecoration(FeedDividerItemDecoration(recyclerView.context))
    }

    init {
        // Index 0 stays empty and index 1 receives the rows; refreshData and selection rely on
        // exactly these three sections existing.
        dataSource.add(arrayListOf())
        dataSource.add(arrayListOf())
        dataSource.add(mutableListOf(LoadingModel()))
        refreshData()
    }

    override fun getViewHolder(parent: ViewGroup, viewType: Int): FeedController.FeedAdapter.ViewHolder {

        if(viewType == LoadingCell.viewType ) {
            val vg = LayoutInflater.from(parent.context).inflate(LoadingCell.viewResource, parent, false)
            return LoadingCell(vg)
        }
        val vg = LayoutInflater.from(parent.context).inflate(WikiCell.viewResource, parent, false)
        return WikiCell(vg)
    }

    override fun getViewType(position: Int): Int {

        // The loading placeholder can only sit in section 2, at the end of the flattened list;
        // every other item is drawn as a wiki cell.
        if(dataSource.flatten()[position] is LoadingModel) {
            return LoadingCell.viewType
        }

        return WikiCell.viewType
    }

    override fun getItemCount(): Int {
        return dataSource.flatten().size
    }

    override fun refreshData() {

        // Both this reset and the later result go to the main looper, so the reset is queued
        // before the result and cannot wipe freshly loaded rows.
        Handler(Looper.getMainLooper()).post {
            (dataSource[1] as MutableList<Any>).clear()
            // Section 2 is replaced rather than cleared because the previous load left it empty;
            // this brings the loading cell back during a reload.
            dataSource[2] = mutableListOf<LoadingModel>(LoadingModel())

            delegate?.datasetChanged(false)
        }

        val rows = arrayListOf<Any>()

        // The break below stops at the first entry that qualifies, so at most one read entry is
        // shown.
        for (history in ContentHistoryManager.getAllHistory(
                DatabaseHelper.DBContent.ContentType.WIKI,
                listOf(DatabaseHelper.DBHistoryEntry.ActionType.READ))) {
            val dbContent = history.dbContent ?: continue
            val contentId = dbContent.id
            // The id must be non-empty and contain a "/"; for example "abc" is skipped while "a/b"
            // passes.
            if (contentId.isNullOrEmpty() || !contentId.contains("/")) {
                continue
            }
            if (dbContent.title.isNullOrEmpty()) {
                continue
            }
            rows.add(history)
            break
        }


        // Saved entries need only a non-empty id and title, with no "/" requirement.
        val savedArticles = ContentHistoryManager.getAllHistory(DatabaseHelper.DBContent.ContentType.WIKI, listOf(DatabaseHelper.DBHistoryEntry.ActionType.SAVED)).filter {
            val content = it.dbContent ?: return@filter false
            content.id.isNullOrEmpty().not() && content.title.isNullOrEmpty().not()
        }

        savedArticles.forEach {
            rows.add(it)
        }



        ReleaseModel.getPopularReleases(40).success {
            //dedupe
            val releases = arrayListOf<ReleaseModel>()
            // Only the first release for each contentId is kept; for ids A, B, A, null, null the
            // result is A, B, null.
            val dupe = mutableSetOf<Any?>()
            for(model in it) {
                if(dupe.contains(model.contentId)) {
                    continue
                }
                releases.add(model)
                dupe.add(model.contentId)
            }
            Handler(Looper.getMainLooper()).post {
                rows.addAll(releases)
                // Section 1 is replaced as a whole, and clearing section 2 removes the loading
                // cell.
                dataSource[1] = rows
                (dataSource[2] as MutableList<Any>).clear()

                delegate?.datasetChanged(true)
            }
        }.fail {
            Handler(Looper.getMainLooper()).post {
                // If releases fail, the history rows are still shown and the loading cell is still
                // removed.
                dataSource[1] = rows
                (dataSource[2] as MutableList<Any>).clear()

                delegate?.datasetChanged(true)
            }

            IgnError("Releases failed to load in wiki feed model $screenName $tabTitle", exception = it)
        }

    }

    override fun loadMore() {
    }

    override fun selectedItem(position: Int, viewHolder: FeedController.FeedAdapter.ViewHolder?) {

        val model = dataSource.flatten()[position]

        // Items of any other type, such as the loading placeholder, do nothing when selected.
        when (model) {
            is ReleaseModel -> {
                // A release without a guide URL is ignored.
                model.guideUrlString?.let {
                    NavigationController.requestOpenWebview(it)
                }
            }
            is DatabaseHelper.DBHistoryEntry -> {
                val content = model.dbContent ?: return

                NavigationController.requestOpenDbContent(content)
            }
        }
    }
}
