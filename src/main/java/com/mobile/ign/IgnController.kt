/*
 * Base class for the app's controllers: each subclass supplies a navigation type and an optional
 * top-nav delegate. The companion tag marks views whose transitions show or hide the tab bar.
 */
package com.mobile.ign

import android.os.Bundle
import com.bluelinelabs.conductor.Controller

abstract class IgnController(args: Bundle? = null) : Controller(args) {
    companion object {
        var TAG_SHOW_TAB_BAR = "TAG_SHOW_TAB_BAR"
            private set
    }
    abstract val navType: IgnCoordinatorView.ViewType

    abstract val topNavDelegate: IgnCoordinatorView.TopNavigationDelegate?


    var shouldShowTabBar: Boolean = false
}
