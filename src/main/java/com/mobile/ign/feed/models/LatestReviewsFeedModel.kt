/*
 * All-reviews tab that keeps the inherited tags rather than setting its own.
 */
package com.mobile.ign.feed.models

class LatestReviewsFeedModel : ReviewsFeedModel()
{
    override var screenName = "/reviews"
    override var tabTitle = "All"
    override var tabIcon = "\ue4e3"
    override val filterName = "Reviews"
}
