// Stand-in for ScrollingPagerIndicator (ru.tinkoff.scrollingpagerindicator, not served): one dot a
// page of a RecyclerView, the page on screen in the selected colour.
package ru.tinkoff.scrollingpagerindicator

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.AttributeSet
import android.view.View

class ScrollingPagerIndicator @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    var dotColor: Int = Color.LTGRAY
        set(value) { field = value; invalidate() }
    var selectedDotColor: Int = Color.DKGRAY
        set(value) { field = value; invalidate() }

    private var recyclerView: RecyclerView? = null
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val scrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) = invalidate()
    }

    fun attachToRecyclerView(recyclerView: RecyclerView) {
        this.recyclerView?.removeOnScrollListener(scrollListener)
        this.recyclerView = recyclerView
        recyclerView.addOnScrollListener(scrollListener)
        invalidate()
    }

    /** The page on screen: the first whole item, else the first item shown. */
    val currentPage: Int get() {
        val manager = recyclerView?.layoutManager as? LinearLayoutManager ?: return 0
        val whole = manager.findFirstCompletelyVisibleItemPosition()
        return if (whole != RecyclerView.NO_POSITION) whole else maxOf(manager.findFirstVisibleItemPosition(), 0)
    }

    /**
     * Draws a dot for every item, sized from the view's height; the library sizes dots from its
     * attributes and shows a limited, shifting window of them.
     */
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val count = recyclerView?.adapter?.itemCount ?: 0
        if (count == 0 || height == 0) return
        val radius = height / 2f
        val step = radius * 4
        val start = (width - step * (count - 1)) / 2f
        val current = currentPage
        for (i in 0 until count) {
            paint.color = if (i == current) selectedDotColor else dotColor
            canvas.drawCircle(start + i * step, radius, radius, paint)
        }
    }
}
