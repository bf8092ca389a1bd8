/*
 * Narrows the reviews feed to the "tech" tag, under its own tab and screen path.
 */
package com.mobile.ign.feed.models

class TechReviewsFeedModel : ReviewsFeedModel() {
    override var tabIcon = "\ue42e"
    override var tabTitle = "Tech"

    override var tags = listOf("tech")

    override var screenName = "/reviews/tech"
}
