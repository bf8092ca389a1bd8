package landaZo.core.utils

import android.content.Context
import landaZo.core.R

/**
 * How far a comment's row is indented: one step a reply level, so a root comment is not indented.
 */
internal class RepliesIndentHelper(context: Context) {
    private val step = context.resources.getDimensionPixelSize(R.dimen.landazo_core_reply_indent)

    fun getIndent(depth: Int): Int = step * depth.coerceIn(0, MAX_DEPTH)

    companion object {
        private const val MAX_DEPTH = 2
    }
}
