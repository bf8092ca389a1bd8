/*
 * Marks a page break and reports to analytics when the reader passes it.
 */
package com.mobile.ign.nativearticles.ComponentModels

import com.mobile.ign.AnalyticsManager
import com.mobile.ign.nativearticles.NAAdapter
import com.mobile.ign.nativearticles.NativeArticleComponent

class NativeArticlePageBreak: NativeArticleComponent("") {
    private var viewed = false

    override fun getViewType(): Int = NAAdapter.PAGEBREAK_TYPE

    /**
     * Only the first call tracks the event; later calls just keep viewed true.
     */
    fun view() {
        if (!viewed) {
            AnalyticsManager.track(AnalyticsManager.AnalyticsEvent.CONTENT_USER_ACTION_PASSED_PAGEBREAK)
        }
        this.viewed = true
    }
}
