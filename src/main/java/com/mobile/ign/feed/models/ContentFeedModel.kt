/*
 * Drives a paged content feed for a RecyclerView, keeping three sections in dataSource: a swipe
 * tooltip, the loaded content, and a trailing loading row. Binding the loading row calls loadMore,
 * which fetches a page of articles, then videos over the same date range, merges them newest
 * first, splices in in-feed videos and ads, and appends the page on the main thread. Each page
 * resumes from lastDate, and loadGeneration tags every load so that callbacks begun before
 * refreshData bumps it are dropped. Taps are routed to a webview, the native article reader, or
 * inline or theatre video playback.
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
import com.mobile.ign.CommentHelper
import com.mobile.ign.IgnContentModel
import com.mobile.ign.LoadingCell
import com.mobile.ign.LoadingModel
import com.mobile.ign.NavigationController
import com.mobile.ign.SharedPreferencesManager
import com.mobile.ign.SwipeTooltipCell
import com.mobile.ign.SwipeTooltipModel
import com.mobile.ign.feed.ContentFeedCell
import com.mobile.ign.feed.FeedController
import com.mobile.ign.feed.FeedDividerItemDecoration
import com.mobile.ign.feed.FeedModel
import com.mobile.ign.feed.ReadContentFeedCell
import com.mobile.ign.history.ContentHistoryManager
import com.mobile.ign.post
import com.mobile.ign.tesseract.ArticleModel
import com.mobile.ign.tesseract.IgnError
import com.mobile.ign.tesseract.NotificationHelper
import com.mobile.ign.tesseract.PromoModel
import com.mobile.ign.tesseract.SlotterModel
import com.mobile.ign.tesseract.VideoModel
import com.mobile.ign.video.InFeedContentFeedCell
import com.mobile.ign.video.InFeedVideoManager
import com.mobile.ign.video.VideoCell
import com.mobile.ign.video.VideoManager
import java.io.Serializable
import nl.komponents.kovenant.Promise
import nl.komponents.kovenant.deferred
import nl.komponents.kovenant.ui.successUi
import org.joda.time.DateTime
import android.net.Uri

open class ContentFeedModel : FeedModel() {
    /**
     * Setting the same value does nothing; a new value, including null, clears and reloads the
     * feed before the delegate is told.
     */
    var filter: Filter? = null
        set(value) {
            if (value == field) return
            field = value
            refreshData()
            delegate?.filterChanged(value)
        }

    /**
     * Paging cursor: null for the first page, then one millisecond before the oldest item loaded,
     * so the next page starts just past it.
     */
    var lastDate: DateTime? = null
    open var stickyVideoSlotterSlug: String? = null
    override var tabTitle: String = ""
    override var tabIcon: String = ""
    open var tags: List<String> = emptyList()
    open val categories: List<String> = emptyList()
    open val hasAds: Boolean = true
    open var adUnit: AdModel.AdUnit = AdModel.AdUnit.INDEX
    open var hasInFeed: Boolean = true
    open val filterName: String = ""
    /**
     * Number of items between in-feed videos; init may replace it with a stored value.
     */
    var inFeedSpacing = 5
    /**
     * Index in section 1 of the last in-feed video, or -1 before any; with a spacing of 5, the
     * first is due once 5 items are present.
     */
    var lastInFeedIndex = -1
    /**
     * Init may replace these two with stored values; displayAdSpacing is the gap between ads.
     */
    var displayAdStartIndex = 6
    var displayAdSpacing = 8
    /**
     * With the defaults, 6 - 8 - 1 = -3, so the first ad is due once section 1 holds 6 items and
     * lands at index 6. It is recomputed in init once the stored values have been read.
     */
    var lastDisplayAdIndex = displayAdStartIndex - displayAdSpacing - 1
    /**
     * Incremented on every refresh; each load compares its captured value with this before
     * touching dataSource or isLoading, so results from an abandoned load are discarded.
     */
    @Volatile protected var loadGeneration = 0
    override val pagetype: String = "channel"

    enum class Filter(val literal: String, val display: String): Serializable {
        NINTENDO("nintendo", "Nintendo"),
        PC("pc", "PC"),
        PS4("ps4", "PS4"),
        XBOX_ONE("xbox-one", "Xbox One"),
        PS3("ps3", "PS3"),
        XBOX_360("xbox-360", "Xbox 360"),
        VITA("ps-vita", "Vita")
    }

    init {
        // Section order matters: 0 holds the tooltip, 1 the content that loadMore, removeAds and
        // refreshData edit by index, and 2 the loading row whose binding triggers the next page.
        dataSource.add(mutableListOf<Any>(SwipeTooltipModel("Swipe Between Sections", false)))
        dataSource.add(mutableListOf<Any>())
        dataSource.add(mutableListOf<Any>(LoadingModel()))

        // A missing preference keeps the default.
        SharedPreferencesManager.getInt(SharedPreferencesManager.Key.IN_FEED_AD_RATIO)?.let {
            displayAdSpacing = it
        }
        SharedPreferencesManager.getInt(SharedPreferencesManager.Key.IN_FEED_AD_START_INDEX)?.let {
            displayAdStartIndex = it
        }
        SharedPreferencesManager.getInt(SharedPreferencesManager.Key.IN_FEED_AUTO_PLAY_RATIO)?.let {
            inFeedSpacing = it
        }
        // Recomputed because the start index and spacing may just have changed.
        lastDisplayAdIndex = displayAdStartIndex - displayAdSpacing - 1
    }

    /**
     * Appends item, then any in-feed video or ad now due, recursing so that each inserted item
     * updates its own last-index counter. Indices count from the start of section 1, so
     * previousSize is added to the list size. Defaults traced: after the fifth content item the
     * total is 5 ≥ -1+1+5, so an in-feed video lands at index 5; inside that call the total is 6 ≥
     * -3+1+8, so an ad lands at 6.
     */
    private fun addWithInFeedAndAds(list: MutableList<Any>, item: Any, previousSize: Int) {
        list.add(item)
        if (item is VideoModel && item.isInFeed) {
            lastInFeedIndex = previousSize + list.size - 1
        } else if (item is AdModel) {
            lastDisplayAdIndex = previousSize + list.size - 1
        }
        if (list.size + previousSize >= (lastInFeedIndex + 1 + inFeedSpacing) && hasInFeed) {
            val nextInFeedItem = InFeedVideoManager.getNextInFeedVideo()
            // When no in-feed video is available, lastInFeedIndex stays put, so the check repeats
            // after each following item.
            if(nextInFeedItem != null)
                addWithInFeedAndAds(list, nextInFeedItem, previousSize)
        }
        if (list.size + previousSize >= (lastDisplayAdIndex + 1 + displayAdSpacing) && hasAds && AdHelper.shouldShowAds) {
            addWithInFeedAndAds(list, AdModel(adUnit), previousSize)
        }
    }

    /**
     * Runs on the main thread, where the other edits of section 1 are made too; only AdModel
     * entries are dropped, and in-feed videos stay.
     */
    private fun removeAds() {
        Handler(Looper.getMainLooper()).post {
            dataSource[1] = (dataSource[1] as List<Any>).filter {
                it !is AdModel
            }.toMutableList()
            delegate?.datasetChanged(false)
        }
    }

    override fun configure(recyclerView: RecyclerView) {
        recyclerView.addItemDecoration(FeedDividerItemDecoration(recyclerView.context))
    }

    fun fetchPromoAndCommentCounts(contentModels: List<IgnContentModel>) {
        // Promo data comes first, then comment counts, and the view is redrawn only after both
        // succeed; a failure in either leaves the rows as they were.
        ArticleModel.getPromoModels(contentModels.filterIsInstance<ArticleModel>()).success {
            CommentHelper.getCommentCounts(contentModels).success {
                delegate?.datasetChanged()
            }
        }
    }

    /**
     * Counts items across all three sections, matching the flattened positions used by getViewType
     * and selectedItem.
     */
    override fun getItemCount(): Int {
        return dataSource.flatten().size
    }

    /**
     * Resolves with the video whose slug is the last path segment of the first item URL in the
     * slotter named by stickyVideoSlotterSlug. Rejects when the slug is missing, the slotter has
     * no usable URL, or either lookup fails.
     */
    fun getStickyVideo(): Promise<VideoModel, Exception> {
        val deferred = deferred<VideoModel, Exception> {}
        val slug = stickyVideoSlotterSlug
        if (slug.isNullOrEmpty()) {
            deferred.reject(Exception("no sticky video slotter slug in feed ${tabTitle})"))
        } else {
            SlotterModel.getSlotterBySlug(slug!!).success { slotter ->
                val videoSlug = slotter.items.firstOrNull()?.url?.let { Uri.parse(it) }?.lastPathSegment
                if (videoSlug.isNullOrEmpty()) {
                    deferred.reject(Exception("sticky video slotter has no video slug"))
                } else {
                    VideoModel.getVideoBySlug(videoSlug!!).success {
                        deferred.resolve(it)
                    }.fail {
                        deferred.reject(it)
                    }
                }
            }.fail {
                deferred.reject(it)
            }
        }

        return deferred.promise
    }

    override fun getViewHolder(parent: ViewGroup, viewType: Int): FeedController.FeedAdapter.ViewHolder {
        return when (viewType) {
            ReadContentFeedCell.viewType -> ReadContentFeedCell(LayoutInflater.from(parent.context).inflate(ReadContentFeedCell.viewResource, parent, false))
            LoadingCell.viewType -> LoadingCell(LayoutInflater.from(parent.context).inflate(LoadingCell.viewResource, parent, false))
            SwipeTooltipCell.viewType -> SwipeTooltipCell.FeedViewHolder(LayoutInflater.from(parent.context).inflate(SwipeTooltipCell.viewResource, parent, false))
            // In-feed cells reuse the regular content layout.
            InFeedContentFeedCell.viewType -> InFeedContentFeedCell(LayoutInflater.from(parent.context).inflate(ContentFeedCell.viewResource, parent, false))
            AdCell.viewType -> AdCell(LayoutInflater.from(parent.context).inflate(AdCell.viewResource, parent, false))
            else -> ContentFeedCell(LayoutInflater.from(parent.context).inflate(ContentFeedCell.viewResource, parent, false))
        }
    }

    /**
     * Also has side effects: reaching the loading row starts the next page, and each content item
     * gets its reading progress from history.
     */
    override fun getViewType(position: Int): Int {
        val item = dataSource.flatten()[position]
        when {
            item is LoadingModel -> {
                // Runs each time the loading row is bound; isLoading keeps repeated calls from
                // starting parallel loads.
                loadMore()
                return LoadingCell.viewType
            }
            item is SwipeTooltipModel -> return item.viewType
            item is VideoModel && item.isInFeed -> return InFeedContentFeedCell.viewType
            item is AdModel -> return AdCell.viewType
            else -> {
                return if (item is IgnContentModel) {
                    item.progress = ContentHistoryManager.getProgress(item)
                    val isCompactMode = SharedPreferencesManager.getBool(SharedPreferencesManager.Key.COMPACT_MODE) ?: false

                    // Promoted articles keep the full cell even when read or in compact mode.
                    val isNonRemovablePromoted = ((item as? ArticleModel)?.isPromoted() == true) || ((item as? ArticleModel)?.isPromotedAd() == true)

                    if (!isNonRemovablePromoted && (item.progress != null || isCompactMode)) {
                        ReadContentFeedCell.viewType
                    } else {
                        ContentFeedCell.viewType
                    }

                } else {
                    ContentFeedCell.viewType
                }
            }
        }
    }

    /**
     * Builds the page to append, with in-feed videos and ads interleaved. previousSize is the
     * current size of section 1, so this must run before the page is added there. An empty input
     * returns an empty list.
     */
    fun insertInFeedAndAds(contentModels: List<IgnContentModel>): List<Any> {
        val list = mutableListOf<Any>()
        val previousSize = (dataSource[1] as List<Any>).size
        if (contentModels.isNotEmpty()) {
            for (i in contentModels.indices) {
                addWithInFeedAndAds(list, contentModels[i], previousSize)
            }
        } else {
            list.addAll(contentModels)
        }
        return list
    }

    /**
     * Only one page loads at a time, and the generation captured here ties every later callback to
     * this load.
     */
    override fun loadMore() {
        if (isLoading) return
        isLoading = true
        val generation = loadGeneration
        // An empty section 1 means this is the first page, which also records the time and fetches
        // the sticky video to pin at the top.
        if((dataSource[1] as MutableList<Any>).isNotEmpty())
            AnalyticsManager.track(AnalyticsManager.AnalyticsEvent.CONTENT_SHOW_MORE)
        else {
            SharedPreferencesManager.save(DateTime.now(), SharedPreferencesManager.Key.LAST_CONTENT_PUBLISHED_DATE)
            getStickyVideo().success {
                it.isInFeed = true
                Handler(Looper.getMainLooper()).post {
                    if (generation == loadGeneration) {
                        (dataSource[1] as MutableList<Any>).add(0, it)
                        delegate?.datasetChanged()
                    }
                }
            }
        }
        // A selected filter narrows the articles to its platform; videos keep the feed's own categories
        val articleCategories = filter?.let { listOf(it.literal) } ?: categories

        val fArticles = ArticleModel.getArticles(lastDate, tags = tags, categories = articleCategories)
        fArticles.successUi { articles ->
            if (articles.size > 0) {
                val end = articles.last().publishDate
                // Videos are limited to the span between the cursor and the oldest article, so
                // both kinds cover the same date range and interleave by date.
                val fVideos = VideoModel.getVideos(lastDate, end, categories = categories, tags = tags)
                fVideos.successUi { videos ->
                    InFeedVideoManager.getInfeedPlaylist().always {
                        // A refresh happened meanwhile: this page is dropped, and isLoading is
                        // left to the new load.
                        if (generation != loadGeneration) return@always
                        // Example: articles from 10:00 and 9:00 and a video from 9:30 give the
                        // order 10:00, 9:30, 9:00.
                        val list = (articles.plus(videos) as ArrayList<IgnContentModel>).sortedByDescending { it.publishDate }.toMutableList<IgnContentModel>()
                        val finalList = insertInFeedAndAds(list)
                        Handler(Looper.getMainLooper()).post {
                            if (generation == loadGeneration) {
                                (dataSource[1] as MutableList<Any>).addAll(finalList)
                                delegate?.datasetChanged()
                            }
                        }
                        // The cursor moves here rather than in the posted block, so the next load
                        // sees the new date.
                        lastDate = list.lastOrNull()?.publishDate?.minusMillis(1) ?: lastDate
                        isLoading = false
                        fetchPromoAndCommentCounts(list)
                    }
                }
                fVideos.fail {
                    if (generation == loadGeneration) isLoading = false
                    IgnError("Videos failed to load in feed model $screenName ${tabTitle}", exception = it)
                }
            } else {
                // An empty article page ends loading without moving the cursor, so binding the
                // loading row again retries the same date.
                if (generation == loadGeneration) isLoading = false
            }
        }

        fArticles.fail {
            if (generation == loadGeneration) isLoading = false
            IgnError("Articles failed to load in feed model $screenName ${tabTitle}", exception = it)
        }
    }

    override fun onLocaleChanged() {
        refreshData()
    }

    override fun onUserStatusChanged() {
        // Drops ad rows when the user's status no longer allows ads; feeds without ads are left
        // alone.
        if (hasAds && !AdHelper.shouldShowAds) {
            removeAds()
        }
    }

    override fun refreshData() {
        // Runs as one main-thread block, so the clear, the counter reset and the generation bump
        // all happen before the first page loads again. The tooltip appears only when no filter is
        // set. isLoading is cleared so a load still in flight from the old generation does not
        // block the new one.
        Handler(Looper.getMainLooper()).post {
            dataSource[0] = if (filter == null) mutableListOf<Any>(SwipeTooltipModel("Swipe Between Sections", false)) else mutableListOf()
            (dataSource[1] as MutableList<Any>).clear()
            delegate?.datasetChanged(false)
            lastDate = null
            lastInFeedIndex = -1
            lastDisplayAdIndex = (displayAdStartIndex - displayAdSpacing - 1)
            loadGeneration++
            isLoading = false
            loadMore()
        }
    }

    override fun selectedItem(position: Int, viewHolder: FeedController.FeedAdapter.ViewHolder?) {
        // Taps on anything other than a content model, such as ads or the tooltip, are ignored.
        val item = dataSource.flatten()[position] as? IgnContentModel ?: return
        // Wiki and other promos open their promo URL in a webview.
        if (item is ArticleModel && (item.promoType == PromoModel.PromoType.WIKI || item.promoType == PromoModel.PromoType.OTHER)) {
            NavigationController.requestOpenWebview(item.promoUrl!!)
        } else {
            val videoPromo = (item as? ArticleModel)?.promoModel as? VideoModel
            // Videos (or articles promoting a video) that don't offer the article view are played directly
            if ((item !is VideoModel || item.showWatchReadArticle) && (videoPromo == null || videoPromo.showWatchReadArticle)) {
                // The reader pages only through videos and through articles whose promo type is
                // ARTICLE, VIDEO or NONE, starting at the tapped item's index in that list.
                val allArticles = dataSource.flatten().filter {
                    it is IgnContentModel && (it !is ArticleModel || setOf(PromoModel.PromoType.ARTICLE, PromoModel.PromoType.VIDEO, PromoModel.PromoType.NONE).contains(it.promoType))
                }.filterIsInstance<IgnContentModel>()
                val index = allArticles.indexOf(item)
                NavigationController.requestOpenNativeArticle(allArticles, index)
            } else {
                val video = videoPromo ?: item as VideoModel
                // Special case for an in-feed cell that already hosts the in-feed player: the
                // video plays inline in place.
                if (viewHolder is InFeedContentFeedCell && VideoManager.currentPlayerContext.viewType == VideoManager.PlayerContext.ViewType.INFEED && VideoManager.currentPlayerContext.parentView == viewHolder.getVideoParent()) {
                    AnalyticsManager.track(AnalyticsManager.AnalyticsEvent.VIDEO_IN_FEED_VIDEO_TAPPED)
                    viewHolder.getVideoParent()?.let { parent ->
                        if (AdHelper.shouldShowAds && !video.noAds) {
                            // With ads, playback restarts inline from the player's current
                            // position; without them, the player is only moved and a VIDEO_CHANGED
                            // notice is posted.
                            VideoManager.goToInlineAndPlay(video, parent, VideoManager.player.currentPosition)
                        } else {
                            VideoManager.goToInline(parent)
                            NotificationHelper.post(NotificationHelper.Name.VIDEO_CHANGED, video, true)
                            AnalyticsManager.track(AnalyticsManager.AnalyticsEvent.VIDEO_VIDEO_PLAY)
                        }
                        return
                    }
                }
                (viewHolder as? VideoCell)?.getVideoParent()?.let { parent ->
                    if (VideoManager.currentPlayerContext.parentView != parent)
                        VideoManager.goToInlineAndPlay(video, parent)
                    return
                }
                // Any other cell opens the video in theatre mode.
                VideoManager.goToTheatreAndPlay(video)
            }
        }
    }
}
