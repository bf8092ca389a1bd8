/*
 * Holds the search screen's rows and runs paged searches. The data source has two sections, which
 * the adapter flattens. Section 0 holds saved search strings before a search and result models
 * after one. Section 1 is either empty or holds a single loading row. onSearch saves the term,
 * resets paging and puts up the loading row. When the adapter asks for that row's view type,
 * loadMore fetches the next page and adds it to section 0 on the main thread, leaving the loading
 * row last so that scrolling to it asks for another page.
 */
package com.mobile.ign.search

import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.ViewGroup

import com.mobile.ign.AnalyticsManager
import com.mobile.ign.IgnContentModel
import com.mobile.ign.LoadingCell
import com.mobile.ign.LoadingModel
import com.mobile.ign.NavigationController
import com.mobile.ign.SharedPreferencesManager
import com.mobile.ign.feed.ContentFeedCell
import com.mobile.ign.feed.FeedController
import com.mobile.ign.feed.WikiCell
import com.mobile.ign.feed.models.ContentFeedModel
import com.mobile.ign.tesseract.NotificationHelper
import com.mobile.ign.tesseract.ReleaseModel
import com.mobile.ign.tesseract.WikiModel

import java.io.Serializable

import nl.komponents.kovenant.then

/**
 * Feed Model for the Search Feed.
 */
class SearchFeedModel : ContentFeedModel(), Serializable {

    override var tabIcon: String = ""
    override var tabTitle: String = ""
    override var screenName: String = "/search"
    override val pagetype: String = "search"
    override var resource: String = "search"

    /**
     * Null means no active search: the list shows saved searches and loadMore returns at once.
     */
    private var searchTerm: String? = null
    /**
     * The index of the next page to request. Page 0 replaces section 0, and later pages are
     * appended to it.
     */
    private var page = 0

    /**
     * Builds the saved-search list as soon as the model is created. The rows appear once the
     * posted update runs.
     */
    init {
        refreshData()
    }

    override fun getViewHolder(parent: ViewGroup, viewType: Int): FeedController.FeedAdapter.ViewHolder {
        return when (viewType) {
            LoadingCell.viewType ->  LoadingCell(LayoutInflater.from(parent.context).inflate(LoadingCell.viewResource, parent, false))
            ContentFeedCell.viewType -> ContentFeedCell(LayoutInflater.from(parent.context).inflate(ContentFeedCell.viewResource, parent, false))
            WikiCell.viewType -> WikiCell(LayoutInflater.from(parent.context).inflate(WikiCell.viewResource, parent, false))
            else -> RecentSearchCell(LayoutInflater.from(parent.context).inflate(RecentSearchCell.viewResource, parent, false))
        }
    }

    override fun getViewType(position: Int): Int {
        // The position indexes the flattened sections. For example, with three results and the
        // loading row, position 3 is the LoadingModel.
        val item = this.dataSource.flatten()[position]

        if (item is LoadingModel) {
            // Asking for the loading row's type is what starts the next fetch. The isLoading check
            // in loadMore stops repeated binds from starting a second request.
            loadMore()
            return LoadingCell.viewType
        } else if (item is IgnContentModel) {
            return ContentFeedCell.viewType
        } else if (item is ReleaseModel) {
            return WikiCell.viewType
        } else if (item is WikiModel) {
            return WikiCell.viewType
        }
        // Saved search strings, and anything else unmatched, fall through to here.
        return RecentSearchCell.viewType
    }

    override fun loadMore() {
        if (this.isLoading) {
            // Already fetching new info don't try to fetch more
            return
        }
        // The loading row ContentFeedModel starts with can bind before refreshData's post replaces
        // it; with no term there is nothing to load, and isLoading must stay false for the search.
        if (this.searchTerm == null) return
        this.isLoading = true

        val isLoadMore = this.page > 0

        if (isLoadMore) {
            AnalyticsManager.track(AnalyticsManager.AnalyticsEvent.CONTENT_SHOW_MORE)
        }

        this.searchTerm?.let { term ->
            SearchResultModel.search(term, page).then {
                // The term captured when the request started is compared with the current one, so
                // a reply for an old search is dropped instead of mixed into the new results.
                if (term != this.searchTerm) {
                    // The term changed while this request was running; fetch for the current one.
                    this.isLoading = false
                    Handler(Looper.getMainLooper()).post { loadMore() }
                    return@then
                }
                // Releases without a guide URL are dropped, so every ReleaseModel shown can open
                // its guide in selectedItem.
                val filteredModels = it.filter {
                    if (it is ReleaseModel) {
                        return@filter it.guideUrlString != null
                    }
                    return@filter true
                }
                val models: List<Any> = filteredModels
                Handler(Looper.getMainLooper()).post {
                    // The first page replaces the section's contents. For example, a second page
                    // of 10 added to 10 existing rows leaves 20.
                    if (page == 0) {
                        this.dataSource[0] = models.toMutableList()
                    } else {
                        this.dataSource[0] = (this.dataSource[0] + models).toMutableList()
                    }
                    this.delegate?.datasetChanged()
                }
                page++
                this.isLoading = false
                fetchPromoAndCommentCounts(models.filterIsInstance<IgnContentModel>())
            }.fail {
                this.isLoading = false
            }
        }
    }

    fun onSearch(term: String?) {
        // A null or empty term ends the search and reloads the saved list. Section 1 is left
        // empty, so no loading row triggers a fetch.
        if (term?.isEmpty() ?: true) {
            searchTerm = null
            refreshData()
            return
        }
        searchTerm = term
        page = 0
        AnalyticsManager.track(AnalyticsManager.AnalyticsEvent.SEARCH_PERFORMED_SEARCH, term)
        val recentSearches = SharedPreferencesManager.getStringList(SharedPreferencesManager.Key.SAVED_SEARCH_QUERIES)?.toMutableList()
                ?: mutableListOf()
        // The term is appended even if it is already saved, so repeated searches are stored more
        // than once.
        recentSearches.add(searchTerm!!)
        SharedPreferencesManager.save(recentSearches, SharedPreferencesManager.Key.SAVED_SEARCH_QUERIES)
        // Emptying section 0 and adding the loading row makes the adapter bind that row. Its
        // getViewType call then starts the first fetch for the new term.
        Handler(Looper.getMainLooper()).post {
            this.dataSource[0] = mutableListOf()
            this.dataSource[1] = mutableListOf(LoadingModel())
            this.delegate?.datasetChanged()
        }
    }

    override fun refreshData() {
        // Saved queries are read at call time, and both sections are swapped on the main thread.
        val recentSearches = SharedPreferencesManager.getStringList(SharedPreferencesManager.Key.SAVED_SEARCH_QUERIES)?.toMutableList()
                ?: emptyList<String>().toMutableList()
        Handler(Looper.getMainLooper()).post {
            this.dataSource.clear()
            this.dataSource.add(recentSearches)
            this.dataSource.add(mutableListOf())
            this.delegate?.datasetChanged()
        }
    }

    override fun selectedItem(position: Int, viewHolder: FeedController.FeedAdapter.ViewHolder?) {
        val item = this.dataSource.flatten()[position]
        // String rows are saved searches. Posting a notification, rather than searching here, lets
        // the controller also fill in the field and hide the keyboard before it calls onSearch.
        if (item is String) {
            val intent = Intent()
            intent.putExtra("term", item)
            NotificationHelper.post(NotificationHelper.Name.RECENT_SEARCH_SELECTED, intent)
        } else if (item is ReleaseModel) {
            if (item.guideUrlString != null) {
                NavigationController.requestOpenWebview(item.guideUrlString!!)
            } else {
                super.selectedItem(position, viewHolder)
            }
        } else if (item is WikiModel) {
            NavigationController.requestOpenWebview(item.contentUrl)
        } else {
            super.selectedItem(position, viewHolder)
        }
    }
}
