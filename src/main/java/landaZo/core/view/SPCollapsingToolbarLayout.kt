/*
 * Collapsing toolbar whose scroll behaviour inside an AppBarLayout can be switched off and back
 * on.
 */
package landaZo.core.view

import android.content.Context
import android.util.AttributeSet
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout

internal class SPCollapsingToolbarLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : CollapsingToolbarLayout(context, attrs, defStyleAttr) {

    fun disableScrollFlags() {
        // The cast throws unless this view's layout params are AppBarLayout params, so the view
        // must be a direct child of an AppBarLayout.
        val params = layoutParams as AppBarLayout.LayoutParams
        params.scrollFlags = 0
        layoutParams = params
    }

    fun enableScrollFlags() {
        val params = layoutParams as AppBarLayout.LayoutParams
        // Scrolls off with the content and re-enters collapsed on any downward scroll, snapping to
        // fully shown or hidden.
        params.scrollFlags = (
            AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL or
                AppBarLayout.LayoutParams.SCROLL_FLAG_ENTER_ALWAYS or
                AppBarLayout.LayoutParams.SCROLL_FLAG_ENTER_ALWAYS_COLLAPSED or
                AppBarLayout.LayoutParams.SCROLL_FLAG_SNAP
            )
        layoutParams = params
    }
}
