/*
 * Games review tab, loading reviews tagged game and named Game Reviews in the filter.
 */
package com.mobile.ign.feed.models

class GameReviewsFeedModel : ReviewsFeedModel()
{
    override val filterName = "Game Reviews"
    override var screenName = "/reviews/games"
    override var tabTitle = "Games"
    override var tabIcon = "\ue903"
    override var tags = listOf("game")
}
