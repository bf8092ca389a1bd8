/*
 * Points the shared content feed at the tech category, with its own tab, screen path and resource.
 */
package com.mobile.ign.feed.models

class TechFeedModel: ContentFeedModel() {
    override var tabTitle = "Tech"
    override var tabIcon = "\ue42e"
    override val categories = listOf("tech")

    override var screenName = "/tech"
    override var resource = "tech"
}
