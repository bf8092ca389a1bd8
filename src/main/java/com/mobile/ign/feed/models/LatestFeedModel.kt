/*
 * Front-page content tab that reads the latest resource under the ign category, with front_page
 * page type and the front-page ad unit; unlike its siblings it also implements Serializable.
 */
package com.mobile.ign.feed.models

import com.mobile.ign.AdModel

import java.io.Serializable

class LatestFeedModel : ContentFeedModel(), Serializable
{
    override var screenName = "/latest"
    override var resource = "latest"
    override var tabTitle = "Latest"
    override var tabIcon = "\ue4e3"
    override val categories: List<String> = listOf("ign")
    override val pagetype = "front_page"
    override val filterName = "Latest"
    override var adUnit = AdModel.AdUnit.FRONT_PAGE
}
