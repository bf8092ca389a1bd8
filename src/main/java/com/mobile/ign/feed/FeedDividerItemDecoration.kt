/*
 * Draws a divider below every visible RecyclerView child, inset 20dp from both edges. The divider
 * is drawn in onDrawOver, after the children, so it is painted on top of them. Nothing is drawn if
 * the drawable failed to load.
 */
package com.mobile.ign.feed

import android.content.Context
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import com.mobile.ign.R
import com.mobile.ign.dp

class FeedDividerItemDecoration(context: Context) : RecyclerView.ItemDecoration() {

    private val mDivider: Drawable? = ContextCompat.getDrawable(context, R.drawable.divider_feed)

    override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        mDivider?.run {
            val left = 20.dp
            val right = parent.width - 20.dp
            val childCount = parent.childCount
            (0 until childCount).forEach {
                val child = parent.getChildAt(it)
                val params = child.layoutParams as RecyclerView.LayoutParams
                // The divider starts at the child's bottom edge plus its bottom margin and is as
                // tall as the drawable's intrinsic height. No item offsets are added here, so it
                // overlaps whatever lies below the child, and the last child gets one too.
                val top = child.bottom + params.bottomMargin
                val bottom = top + mDivider.intrinsicHeight
                mDivider.setBounds(left, top, right, bottom)
                mDivider.draw(c)
            }
        }
    }
}
