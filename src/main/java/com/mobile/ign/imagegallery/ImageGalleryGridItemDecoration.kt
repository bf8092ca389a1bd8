package com.mobile.ign.imagegallery

import android.graphics.Rect
import android.support.v7.widget.RecyclerView
import android.view.View
import com.mobile.ign.getDp

/**
 * Spaces a three-column grid by 10dp: each cell gives up a third of the gap between columns, and
 * every row but the last of totalCount images keeps the gap below it.
 */
class ImageGalleryGridItemDecoration(val totalCount: Int) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        if (position == RecyclerView.NO_POSITION) return
        val spacing = 10.getDp()
        val column = position % 3
        outRect.left = column * spacing / 3
        outRect.right = spacing - (column + 1) * spacing / 3
        outRect.bottom = if (position / 3 < (totalCount - 1) / 3) spacing else 0
    }
}
