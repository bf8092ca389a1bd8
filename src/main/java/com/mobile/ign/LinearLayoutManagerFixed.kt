/*
 * Gives RecyclerView a linear layout manager whose constructors pass their arguments unchanged to
 * LinearLayoutManager.
 */
package com.mobile.ign

import android.content.Context
import android.support.v7.widget.LinearLayoutManager
import android.util.AttributeSet

// Layout manager with predictive item animations turned off
class LinearLayoutManagerFixed : LinearLayoutManager {

    constructor(context: Context) : super(context)
    constructor(context: Context, orientation: Int, reverseLayout: Boolean) : super(context, orientation, reverseLayout)
    constructor(context: Context, attributeSet: AttributeSet, defStyleAttr: Int, defStyleRes: Int) : super(context, attributeSet, defStyleAttr, defStyleRes)

    /**
     * Returning false makes RecyclerView skip the predictive pre-layout pass when items change.
     */
    override fun supportsPredictiveItemAnimations(): Boolean {
        return false
    }
}
