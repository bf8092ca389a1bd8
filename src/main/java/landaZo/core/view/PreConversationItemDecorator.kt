/*
 * Adds bottom spacing between pre-conversation comment rows by setting each row's offset from a
 * dimension read once, at construction.
 */
package landaZo.core.view

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import landaZo.core.R

/**
 * Spaces the pre-conversation's comments apart: a gap below every comment but the last.
 */
internal class PreConversationItemDecorator(context: Context) : RecyclerView.ItemDecoration() {
    private val space = context.resources.getDimensionPixelSize(R.dimen.landazo_core_comment_space)

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        // A child with no adapter position gets no gap. With 3 items, positions 0 and 1 get the
        // space and position 2 keeps a zero bottom.
        if (position != RecyclerView.NO_POSITION && position < state.itemCount - 1) outRect.bottom = space
    }
}
