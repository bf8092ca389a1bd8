/*
 * Snaps a list against one edge instead of the centre. findSnapView picks the visible child whose
 * start (or end) edge lies nearest the list's padded edge. calculateDistanceToFinalSnap returns
 * the horizontal scroll that puts that edge on it. Any gravity other than Gravity.END behaves as
 * start.
 */
package com.mobile.ign.feed

import android.support.v7.widget.LinearSnapHelper
import android.support.v7.widget.OrientationHelper
import android.support.v7.widget.RecyclerView
import android.view.Gravity
import android.view.View

/**
 * Snaps a horizontal list so that an item's start edge (Gravity.START) or end edge (Gravity.END)
 * lines up with the list's edge, instead of its centre.
 */
class GravitySnapHelper(private val gravity: Int) : LinearSnapHelper() {

    override fun calculateDistanceToFinalSnap(layoutManager: RecyclerView.LayoutManager, targetView: View): IntArray {
        val helper = OrientationHelper.createHorizontalHelper(layoutManager)
        // Worked example: a child starting at 130px with startAfterPadding 16 gives a distance of
        // 114, the dx that brings its start to the padded edge.
        val distance = if (gravity == Gravity.END) helper.getDecoratedEnd(targetView) - helper.endAfterPadding
                       else helper.getDecoratedStart(targetView) - helper.startAfterPadding
        // The vertical distance is always 0; a layout manager that cannot scroll horizontally gets
        // no movement at all.
        return intArrayOf(if (layoutManager.canScrollHorizontally()) distance else 0, 0)
    }

    override fun findSnapView(layoutManager: RecyclerView.LayoutManager): View? {
        // Vertical layout managers fall back to LinearSnapHelper's centre-based choice.
        if (!layoutManager.canScrollHorizontally()) return super.findSnapView(layoutManager)
        val helper = OrientationHelper.createHorizontalHelper(layoutManager)
        val edge = if (gravity == Gravity.END) helper.endAfterPadding else helper.startAfterPadding
        // With no children this is null, and no snap happens.
        return (0 until layoutManager.childCount).mapNotNull { layoutManager.getChildAt(it) }.minByOrNull {
            Math.abs((if (gravity == Gravity.END) helper.getDecoratedEnd(it) else helper.getDecoratedStart(it)) - edge)
        }
    }
}
