/*
 * Once inflated, sets a LinearLayoutManagerFixed on the recyclerView child and marks it as having
 * a fixed size, so adapter content changes do not remeasure it.
 */
package com.mobile.ign.feed

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import com.mobile.ign.LinearLayoutManagerFixed
import com.mobile.ign.R
import im.ene.toro.widget.Container

class FeedView(context: Context, attributeSet: AttributeSet) : LinearLayout(context, attributeSet) {

    override fun onFinishInflate() {
        super.onFinishInflate()

        // The inflated layout must contain a Container with this id, or this call fails.
        findViewById<Container>(R.id.recyclerView).layoutManager = LinearLayoutManagerFixed(context)
        findViewById<Container>(R.id.recyclerView).setHasFixedSize(true)
    }
}
