/*
 * Draws a sticky header over a RecyclerView. On each draw pass, onDrawOver takes the adapter
 * position of the top visible child and asks the listener which header owns it and which layout
 * that header uses. headerView reuses the one cached header view or inflates a new one. The view
 * is then bound, measured to the list's width, laid out at the origin and drawn on the canvas.
 * When the next header row reaches the drawn header's bottom edge, the canvas is shifted up by the
 * overlap. The header view is never attached to the list, so it gets no touch events of its own.
 */
package com.mobile.ign

import android.graphics.Canvas
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

/**
 * Keeps the header of the top item drawn at the top of [recyclerView]; the next header pushes it
 * up as it arrives. The list says which positions are headers and binds the drawn header.
 */
class HeaderItemDecoration(recyclerView: RecyclerView, private val listener: StickyHeaderInterface) : RecyclerView.ItemDecoration() {

    interface StickyHeaderInterface {
        fun getHeaderPositionForItem(itemPosition: Int): Int
        fun getHeaderLayout(headerPosition: Int): Int
        fun bindHeaderData(header: View, headerPosition: Int)
        fun isHeader(itemPosition: Int): Boolean
    }

    /**
     * Layout id of the cached header; it stays 0 until the first inflation, so the first draw
     * always inflates.
     */
    private var headerLayout = 0
    private var header: View? = null

    /**
     * Runs after the list's children are drawn, so the header paints over them.
     */
    override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDrawOver(c, parent, state)
        val topChild = parent.getChildAt(0) ?: return
        val topPosition = parent.getChildAdapterPosition(topChild)
        // A top child whose holder has no valid adapter position (for example, one being removed)
        // skips this frame's header entirely.
        if (topPosition == RecyclerView.NO_POSITION) return

        val headerPosition = listener.getHeaderPositionForItem(topPosition)
        val header = headerView(headerPosition, parent)
        // Rebinds on every frame, because one cached view serves every header position that shares
        // a layout.
        listener.bindHeaderData(header, headerPosition)
        fixLayoutSize(parent, header)

        // The first child under the header's bottom edge: a header there pushes this one up.
        val contact = (0 until parent.childCount).map { parent.getChildAt(it) }.firstOrNull { it.bottom > header.bottom && it.top <= header.bottom }
        // The top child can itself straddle the header's bottom edge; the topPosition check below
        // keeps it from pushing its own header.
        val contactPosition = contact?.let { parent.getChildAdapterPosition(it) } ?: RecyclerView.NO_POSITION
        c.save()
        if (contact != null && contactPosition != RecyclerView.NO_POSITION && contactPosition != topPosition && listener.isHeader(contactPosition)) {
            // Worked example: the header is 100px tall and the next header row's top is at 60. The
            // canvas shifts by 60 - 100 = -40, so the drawn header's bottom meets that row's top.
            c.translate(0f, (contact.top - header.height).toFloat())
        }
        header.draw(c)
        c.restore()
    }

    private fun headerView(headerPosition: Int, parent: RecyclerView): View {
        val layout = listener.getHeaderLayout(headerPosition)
        // A different layout id drops the cached view and inflates a fresh one.
        header?.let { if (layout == headerLayout) return it }
        headerLayout = layout
        return LayoutInflater.from(parent.context).inflate(layout, parent, false).also { header = it }
    }

    private fun fixLayoutSize(parent: ViewGroup, view: View) {
        val widthSpec = View.MeasureSpec.makeMeasureSpec(parent.width, View.MeasureSpec.EXACTLY)
        // An UNSPECIFIED height lets the header take its own wrap height; the width is fixed at
        // the list's width minus its horizontal padding.
        val heightSpec = View.MeasureSpec.makeMeasureSpec(parent.height, View.MeasureSpec.UNSPECIFIED)
        val childWidth = ViewGroup.getChildMeasureSpec(widthSpec, parent.paddingLeft + parent.paddingRight, view.layoutParams.width)
        val childHeight = ViewGroup.getChildMeasureSpec(heightSpec, parent.paddingTop + parent.paddingBottom, view.layoutParams.height)
        view.measure(childWidth, childHeight)
        // Laid out at (0, 0), so drawing starts at the canvas origin unless the translate above
        // moved it.
        view.layout(0, 0, view.measuredWidth, view.measuredHeight)
    }
}
