// Stand-in for play-services-cast-framework's CastButtonFactory, which reaches the served CastContext
// through members that the stand-in CastContext does not have: it gives a route button, or a menu item's
// MediaRouteActionProvider, the routes of the cast receiver application.
package com.google.android.gms.cast.framework

import android.content.Context
import android.view.Menu
import android.view.MenuItem
import androidx.core.view.MenuItemCompat
import androidx.mediarouter.app.MediaRouteActionProvider
import androidx.mediarouter.app.MediaRouteButton

object CastButtonFactory {
    @JvmStatic
    fun setUpMediaRouteButton(context: Context, button: MediaRouteButton) {
        button.routeSelector = CastContext.getSharedInstance(context).mergedSelector
    }

    @JvmStatic
    fun setUpMediaRouteButton(context: Context, menu: Menu, menuResourceId: Int): MenuItem {
        val item = menu.findItem(menuResourceId) ?: throw IllegalArgumentException("menu has no item $menuResourceId")
        (MenuItemCompat.getActionProvider(item) as MediaRouteActionProvider).routeSelector =
            CastContext.getSharedInstance(context).mergedSelector
        return item
    }
}
