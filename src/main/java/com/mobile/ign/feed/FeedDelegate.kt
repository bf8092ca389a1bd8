/*
 * Callbacks a feed model uses to report dataset changes, removed items and filter changes.
 */
package com.mobile.ign.feed

import com.mobile.ign.feed.models.ContentFeedModel
import java.io.Serializable

interface FeedDelegate: Serializable {
    fun datasetChanged(stopRefresh: Boolean = true)
    fun itemRemoved(position: Int)
    fun filterChanged(filter: ContentFeedModel.Filter?)
}
