/*
 * Sets the content feed's tab title, icon, category, screen path and resource to TV.
 */
package com.mobile.ign.feed.models

class TVFeedModel : ContentFeedModel() {
    override var tabTitle = "TV"
    override var tabIcon = "\ue46e"

    override val categories = listOf("tv")

    override var screenName = "/tv"
    override var resource = "tv"
}
