/*
 * Builds the front-page feed by fetching a slotter layout and showing its components as list rows,
 * each mapped to a view type and an inflated cell. Rows live in three sections of dataSource:
 * header, components and a loading row. The sections are flattened for counting, typing and
 * selection. Binding the loading row starts loadMore, whose success callback replaces section 1 on
 * the main thread, may insert an ad, and clears the loading row. refreshData resets the sections
 * and bumps loadGeneration, so results from an older request are dropped.
 */
package com.mobile.ign.feed.models

import android.os.Handler
import android.os.Looper
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import com.mobile.ign.AdCell
import com.mobile.ign.AdHelper
import com.mobile.ign.AdModel
import com.mobile.ign.AnalyticsManager
import com.mobile.ign.LoadingCell
import com.mobile.ign.LoadingModel
import com.mobile.ign.NavigationController
import com.mobile.ign.R
import com.mobile.ign.SwipeTooltipCell
import com.mobile.ign.SwipeTooltipModel
import com.mobile.ign.dp
import com.mobile.ign.feed.DeckFeedCell
import com.mobile.ign.feed.DeckFeedComponent
import com.mobile.ign.feed.FeedComponent
import com.mobile.ign.feed.FeedController
import com.mobile.ign.feed.FeedModel
import com.mobile.ign.feed.FourUpFeedCell
import com.mobile.ign.feed.FourUpFeedComponent
import com.mobile.ign.feed.HomePageSlotterModel
import com.mobile.ign.feed.OneUpFeedCell
import com.mobile.ign.feed.OneUpFeedComponent
import com.mobile.ign.feed.ScheduleFeedCell
import com.mobile.ign.feed.ScheduleFeedComponent
import com.mobile.ign.feed.SixUpFeedCell
import com.mobile.ign.feed.SixUpFeedComponent
import com.mobile.ign.feed.SpacingDecoration
import com.mobile.ign.feed.TenUpFeedCell
import com.mobile.ign.feed.TenUpFeedComponent
import com.mobile.ign.tesseract.IgnError
import com.mobile.ign.video.VideoManager
import java.io.Serializable

class TopFeedModel : FeedModel(), Serializable, FeedComponent.Delegate {
    override val tabTitle = "Top"
    override val tabIcon = "\ue542"
    override var screenName = "/"
    override val pagetype = "front_page"
    override var resource = "root"
    @Volatile private var loadGeneration = 0

    init {
        // Sections: header, slotter components, loading indicator
        dataSource.add(mutableListOf())
        dataSource.add(mutableListOf())
        // Starting with a LoadingModel means the first layout pass asks for its view type, and
        // that call starts the first load.
        dataSource.add(mutableListOf(LoadingModel()))
    }

    override fun configure(recyclerView: RecyclerView) {
        // Disabling clipping lets rows scroll through the 20dp top and bottom padding instead of
        // being cut off at it.
        recyclerView.clipToPadding = false
        recyclerView.setPadding(0, 20.dp, 0, 20.dp)
        recyclerView.addItemDecoration(SpacingDecoration(15.dp))
    }

    /**
     * Components get this model as their delegate in loadMore and call this once their own content
     * is ready, which redraws the whole list.
     */
    override fun componentLoaded() {
        delegate?.datasetChanged()
    }

    override fun getItemCount(): Int {
        // For example, an empty header, five components plus an ad, and an empty loading section
        // give 6.
        return dataSource.flatten().size
    }

    override fun getViewType(position: Int): Int {
        // Positions index the flattened sections, so position 0 is the first header row if there
        // is one, otherwise the first component.
        return when(dataSource.flatten()[position]) {
            is AdModel -> AdCell.viewType
            is SwipeTooltipModel -> SwipeTooltipCell.viewType
            is DeckFeedComponent -> DeckFeedCell.viewType
            is TenUpFeedComponent -> TenUpFeedCell.viewType
            is SixUpFeedComponent -> SixUpFeedCell.viewType
            is FourUpFeedComponent -> FourUpFeedCell.viewType
            is OneUpFeedComponent -> OneUpFeedCell.viewType
            is ScheduleFeedComponent -> ScheduleFeedCell.viewType
            is LoadingModel -> {
                // Asking for this row's type starts a fetch; the isLoading guard makes repeated
                // calls no-ops, and clearing section 2 on success stops further triggers.
                loadMore()
                LoadingCell.viewType
            }
            else -> LoadingCell.viewType
        }
    }

    override fun getViewHolder(parent: ViewGroup, viewType: Int): FeedController.FeedAdapter.ViewHolder {
        return when (viewType) {
            SwipeTooltipCell.viewType -> {
                SwipeTooltipCell.FeedViewHolder(LayoutInflater.from(parent.context).inflate(SwipeTooltipCell.viewResource, parent, false))
            }
            DeckFeedCell.viewType -> {
                DeckFeedCell(LayoutInflater.from(parent.context).inflate(DeckFeedCell.viewResource, parent, false))
            }
            SixUpFeedCell.viewType -> {
                SixUpFeedCell(LayoutInflater.from(parent.context).inflate(SixUpFeedCell.viewResource, parent, false))
            }
            FourUpFeedCell.viewType -> {
                FourUpFeedCell(LayoutInflater.from(parent.context).inflate(FourUpFeedCell.viewResource, parent, false))
            }
            OneUpFeedCell.viewType -> {
                OneUpFeedCell(LayoutInflater.from(parent.context).inflate(OneUpFeedCell.viewResource, parent, false))
            }
            AdCell.viewType -> {
                AdCell(LayoutInflater.from(parent.context).inflate(AdCell.viewResource, parent, false))
            }
            TenUpFeedCell.viewType -> {
                TenUpFeedCell(LayoutInflater.from(parent.context).inflate(TenUpFeedCell.viewResource, parent, false))
            }
            ScheduleFeedCell.viewType -> {
                ScheduleFeedCell(LayoutInflater.from(parent.context).inflate(R.layout.cell_schedule, parent, false))
            }
            else -> {
                // Any view type without its own branch, including LoadingCell's, gets a loading
                // cell.
                LoadingCell(LayoutInflater.from(parent.context).inflate(LoadingCell.viewResource, parent, false))
            }
        }
    }

    override fun loadMore() {
        // Only one request runs at a time.
        if(isLoading) return

        isLoading = true
        val generation = loadGeneration
        HomePageSlotterModel.get().success { layout ->
            if (generation != loadGeneration) return@success
            layout.feedComponents.forEach { it.delegate = this }
            // Section changes and the redraw are posted to the main looper so the list data is
            // only changed on the UI thread.
            Handler(Looper.getMainLooper()).post {
                dataSource[1] = layout.feedComponents.toMutableList()

                // The ad goes at index 2, after the first two components, and only when there are
                // at least three; with two or fewer, no ad is added.
                if(AdHelper.shouldShowAds && dataSource[1].size > 2) {
                    (dataSource[1] as MutableList<Any>).add(2, AdModel(AdModel.AdUnit.FRONT_PAGE))
                }

                (dataSource[2] as MutableList<Any>).clear()
                delegate?.datasetChanged()
            }
            // The flag is cleared once the update is queued, not after the posted block runs.
            isLoading = false
        }.fail {
            // A stale failure leaves the flag alone, because refreshData already reset it and a
            // newer request may be running.
            if (generation == loadGeneration) isLoading = false

            IgnError(
                    "Home page slotter failed to load in feed model $screenName $tabTitle",
                    exception = it
                    )
        }
    }

    override fun refreshData() {
        // The reset is posted, while the generation bump and the new request below run at once, so
        // the new fetch starts before the sections are cleared.
        Handler(Looper.getMainLooper()).post {
            dataSource[0] = mutableListOf()
            dataSource[1] = mutableListOf()
            dataSource[2] = mutableListOf(LoadingModel())
            delegate?.datasetChanged(false)
        }

        // This invalidates any request still in flight, and clearing isLoading lets loadMore start
        // a new one without waiting for it.
        loadGeneration++
        isLoading = false
        loadMore()
    }

    override fun selectedItem(position: Int, viewHolder: FeedController.FeedAdapter.ViewHolder?) {
        // Only OneUpFeedComponent rows respond to taps; any other row type is ignored.
        val feedComponent = dataSource.flatten()[position] as? OneUpFeedComponent

        feedComponent?.let {
            // A video takes precedence over an item; an item without a contentUrl does nothing.
            if(feedComponent.video != null) {
                AnalyticsManager.trackBlockClick(feedComponent.blockType, feedComponent.blockPosition, 0, feedComponent.video!!.contentUrlString)
                VideoManager.goToTheatreAndPlay(feedComponent.video!!)
            } else if(feedComponent.item != null && feedComponent.item!!.contentUrl != null){
                AnalyticsManager.trackBlockClick(feedComponent.blockType, feedComponent.blockPosition, 0, feedComponent.item!!.contentUrl!!)
                NavigationController.requestOpenUrl(feedComponent.item!!.contentUrl!!)
            }
        }
    }
}
