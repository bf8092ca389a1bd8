/*
 * A full-screen cast controller that adds a media route button to the options menu on top of the
 * base controller's own menu setup.
 */
package expo.modules.av.chromecast

import android.content.Context
import android.content.Intent
import android.view.Menu
import com.google.android.gms.cast.framework.CastButtonFactory
import com.google.android.gms.cast.framework.media.widget.ExpandedControllerActivity
import expo.modules.av.R

class ExpandedCastControllerActivity : ExpandedControllerActivity() {

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        super.onCreateOptionsMenu(menu)
        menuInflater.inflate(R.menu.expanded_cast_controller, menu)
        CastButtonFactory.setUpMediaRouteButton(this, menu, R.id.media_route_menu_item)
        // Returning true makes the menu show.
        return true
    }

    companion object {
        @JvmStatic
        fun start(context: Context) {
            context.startActivity(Intent(context, ExpandedCastControllerActivity::class.java))
        }
    }
}
