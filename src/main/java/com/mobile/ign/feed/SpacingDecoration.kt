package com.mobile.ign.feed

import android.graphics.Rect
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View

/**
 * Puts [spacing] between items along the list's [orientation] (RecyclerView.VERTICAL or
 * HORIZONTAL) and [crossSpacing] between the columns (or rows) of a grid. The first item of each
 * line gets no space before it.
 */
class SpacingDecoration(val spacing: Int, val crossSpacing: Int = 0, val orientation: Int = RecyclerView.VERTICAL) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        if (position == RecyclerView.NO_POSITION) return
        val spanCount = (parent.layoutManager as? GridLayoutManager)?.spanCount ?: 1
        val along = if (position >= spanCount) spacing else 0
        val across = if (position % spanCount != 0) crossSpacing else 0
        if (orientation == RecyclerView.HORIZONTAL) outRect.set(along, across, 0, 0) else outRect.set(across, along, 0, 0)
    }
}
