package com.mobile.ign.imagegallery

import android.graphics.Rect
import android.support.v7.widget.RecyclerView
import android.view.View
import com.mobile.ign.dp

/**
 * Spaces a three-column grid with 5dp gaps, so each cell gives up two thirds of a gap (the third of
 * 10dp the grid's cells are sized for); every row but the last of totalCount images keeps a gap
 * below it.
 */
class ImageGalleryGridItemDecoration(val totalCount: Int) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        if (position == RecyclerView.NO_POSITION) return
        val spacing = 5.dp
        val column = position % 3
        outRect.left = column * spacing / 3
        outRect.right = spacing - (column + 1) * spacing / 3
        outRect.bottom = if (position / 3 < (totalCount - 1) / 3) spacing else 0
    }
}
