/*
 * Comics review tab: the inherited review loader fetches items tagged comic, comic-review or book.
 */
package com.mobile.ign.feed.models

class ComicReviewsFeedModel : ReviewsFeedModel()
{
    override var screenName = "/reviews/comics"
    override var tabTitle = "Comics"
    override var tabIcon = "\ue507"
    override var tags = listOf("comic", "comic-review", "book")
}
