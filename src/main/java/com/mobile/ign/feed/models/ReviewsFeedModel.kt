/*
 * Base for the review tabs: loadMore pages reviews from ArticleModel 20 at a time, using either
 * the active filter's literal or the subclass tags, and appends them to section 1 of dataSource.
 * refreshData resets paging, bumps loadGeneration and calls loadMore again, so replies from older
 * requests are dropped. List edits and delegate notices run on the main looper.
 */
package com.mobile.ign.feed.models

import android.os.Handler
import android.os.Looper

import com.mobile.ign.AnalyticsManager
import com.mobile.ign.LoadingModel
import com.mobile.ign.SwipeTooltipModel
import com.mobile.ign.tesseract.ArticleModel
import com.mobile.ign.tesseract.IgnError

abstract class ReviewsFeedModel : ContentFeedModel()
{
    override var screenName = "/reviews"
    override val pagetype = "section"
    override var resource = "reviews"
    override var hasInFeed: Boolean = false
    private val count = 20

    /**
     * Start value passed to getReviews; each success adds count, so pages start at 0, 20, 40, and
     * refreshData puts it back to 0.
     */
    private var nextIndex = 0

    init
    {
        // Section 2 holds a review-style loading placeholder from construction on.
        dataSource[2] = mutableListOf<Any>(LoadingModel(LoadingModel.Style.REVIEW))
    }

    override fun loadMore()
    {
        // A call while a request is in flight does nothing.
        if(isLoading) return

        isLoading = true
        val generation = loadGeneration

        // Show-more analytics fire only when section 1 already has items, so the first page is not
        // counted.
        if(dataSource[1].isNotEmpty())
        {
            AnalyticsManager.track(AnalyticsManager.AnalyticsEvent.CONTENT_SHOW_MORE)
        }

        // An active filter replaces the tags with a one-item list of its literal.
        ArticleModel.getReviews(filter?.let { listOf(it.literal) }
                ?: tags, nextIndex, count).success { items ->
            if (generation != loadGeneration) return@success

            val new = insertInFeedAndAds(items)

            // Posted to the main looper, so the append runs after the clearing that refreshData
            // posted earlier.
            Handler(Looper.getMainLooper()).post {
                (dataSource[1] as MutableList<Any>).addAll(new)
                delegate?.datasetChanged()
            }

            // An empty page keeps the previous lastDate.
            lastDate = items.lastOrNull()?.publishDate?.minusMillis(1) ?: lastDate

            isLoading = false
            nextIndex += count
            fetchPromoAndCommentCounts(items)

        }.fail { exception ->
            if (generation == loadGeneration) this.isLoading = false

            IgnError("Videos failed to load in feed model $screenName $tabTitle", exception = exception)
        }
    }

    /**
     * The posted block clears section 1 and puts a swipe tooltip in section 0 only when no filter
     * is set; the generation bump voids replies still in flight.
     */
    override fun refreshData()
    {
        Handler(Looper.getMainLooper()).post {
            dataSource[0] = if(filter == null)
                mutableListOf<Any>(SwipeTooltipModel("Swipe Between Sections", false))
            else mutableListOf()
            (dataSource[1] as MutableList<Any>).clear()
            delegate?.datasetChanged(false)
        }
        nextIndex = 0
        loadGeneration++
        isLoading = false
        loadMore()
    }
}
