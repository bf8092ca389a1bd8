/*
 * Feed view holder for the empty state that sets fixed fonts once when created, then fills its
 * title and message from an EmptyStateModel.
 */
package com.mobile.ign

import android.view.View
import android.widget.TextView
import com.mobile.ign.feed.FeedController

class EmptyStateCell(itemView: View) : FeedController.FeedAdapter.ViewHolder(itemView) {
    companion object {
        /**
         * Fixed view type the feed adapter can use to pick this cell and its layout.
         */
        val viewType = 10122223
        val viewResource = R.layout.cell_empty_state
    }

    init {
        itemView.findViewById<TextView>(R.id.titleTextView).typeface =
                FontHelper.get(FontHelper.Font.ARSMAQUETTE_BLACK)
        itemView.findViewById<TextView>(R.id.messageTextView).typeface =
                FontHelper.get(FontHelper.Font.ARSMAQUETTE_REG)
    }

    override fun populate(obj: Any) {
        (obj as? EmptyStateModel)?.let {
            itemView.findViewById<TextView>(R.id.titleTextView).text = it.title
            itemView.findViewById<TextView>(R.id.messageTextView).text = it.message
        }
    }

}
