/*
 * Shows one recent search string in a feed cell; a non-String object leaves the text unchanged.
 */
package com.mobile.ign.search

import android.view.View
import android.widget.TextView
import com.mobile.ign.R
import com.mobile.ign.feed.FeedController

class RecentSearchCell(itemView: View) : FeedController.FeedAdapter.ViewHolder(itemView) {

    override fun populate(obj: Any) {
        (obj as? String)?.let {
            itemView.findViewById<TextView>(R.id.recentSearchTextView).text = it
        }
    }

    companion object {
        /**
         * View type code paired with the cell_recent_search layout below.
         */
        val viewType = 333
        val viewResource = R.layout.cell_recent_search
    }
}
