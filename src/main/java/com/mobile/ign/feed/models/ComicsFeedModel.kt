/*
 * Comics content tab whose inherited feed loading uses the comics resource and category.
 */
package com.mobile.ign.feed.models

class ComicsFeedModel : ContentFeedModel()
{
    override var screenName = "/comics"
    override var resource = "comics"
    override var tabTitle = "Comics"
    override var tabIcon = "\ue507"
    override val categories: List<String> = listOf("comics")
}
