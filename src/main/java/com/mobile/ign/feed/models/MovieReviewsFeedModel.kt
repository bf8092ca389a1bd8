/*
 * Movies review tab, fetching reviews tagged movie through the inherited review loader.
 */
package com.mobile.ign.feed.models

class MovieReviewsFeedModel : ReviewsFeedModel()
{
    override var screenName = "/reviews/movies"
    override var tabTitle = "Movies"
    override var tabIcon = "\ue46f"
    override var tags = listOf("movie")
}
