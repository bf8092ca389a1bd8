/*
 * Games content tab; the inherited loader reads the games resource over seven platform categories,
 * shown as Games in filters.
 */
package com.mobile.ign.feed.models

class GamesFeedModel : ContentFeedModel()
{
    override var screenName = "/games"
    override var resource = "games"
    override var tabTitle = "Games"
    override var tabIcon = "\ue903"
    override val categories: List<String> = listOf("xbox-one", "ps4", "pc", "nintendo", "wii-u", "3ds", "vita")
    override val filterName = "Games"
}
