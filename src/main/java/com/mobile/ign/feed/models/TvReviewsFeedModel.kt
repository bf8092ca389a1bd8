/*
 * Narrows the reviews feed to TV content with three tags and its own screen path.
 */
package com.mobile.ign.feed.models

class TvReviewsFeedModel : ReviewsFeedModel() {
    override var tabTitle = "TV"
    override var tabIcon = "\ue46e"

    override var tags = listOf("episode", "tv", "tv-review")

    override var screenName = "/reviews/tv"
}
