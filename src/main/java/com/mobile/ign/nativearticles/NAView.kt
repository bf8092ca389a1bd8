/*
 * A RelativeLayout root for the article layout that gives its RecyclerView a
 * LinearLayoutManagerFixed once its children are inflated.
 */
package com.mobile.ign.nativearticles

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.util.AttributeSet
import android.widget.RelativeLayout
import com.mobile.ign.LinearLayoutManagerFixed
import com.mobile.ign.R

@Suppress("UNUSED") // View constructor
class NAView(context: Context, attributeSet: AttributeSet): RelativeLayout(context, attributeSet) {
    override fun onFinishInflate() {
        super.onFinishInflate()

        // The child exists only after inflation, so the layout manager is set here.
        findViewById<RecyclerView>(R.id.nativeArticleRecyclerView).layoutManager = LinearLayoutManagerFixed(context)
    }
}
