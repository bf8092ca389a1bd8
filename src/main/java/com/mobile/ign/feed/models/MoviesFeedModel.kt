/*
 * Movies content tab whose inherited loader uses the movies category and resource.
 */
package com.mobile.ign.feed.models

class MoviesFeedModel : ContentFeedModel()
{
    override var screenName = "/movies"
    override var resource = "/movies"
    override var tabTitle = "Movies"
    override var tabIcon = "\ue46f"
    override val categories: List<String> = listOf("movies")
}
