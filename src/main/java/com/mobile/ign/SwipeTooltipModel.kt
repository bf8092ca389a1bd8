/*
 * Holds the tooltip text and border flag and reports the swipe tooltip view type, so that adapters
 * bind it to SwipeTooltipCell.
 */
package com.mobile.ign

import com.mobile.ign.nativearticles.NAAdapter
import com.mobile.ign.nativearticles.NativeArticleComponent

class SwipeTooltipModel(val rawString: String? = null, val bordered: Boolean) : NativeArticleComponent(rawString) {
    override fun getViewType(): Int {
        return Companion.viewType
    }

    companion object {
        var viewType = NAAdapter.SWIPE_TOOLTIP_TYPE
            private set
    }
}
