/*
 * Renders one history entry as a list row: it shows an icon and a label chosen by the entry's
 * action type, the time of day the entry was recorded, and the title of the stored content. The
 * constructor sets the fonts once for each holder, so each later populate call only has to fill in
 * the text.
 */
package com.mobile.ign.history

import android.view.View

import com.mobile.ign.FontHelper
import com.mobile.ign.feed.FeedController
import com.mobile.ign.history.DatabaseHelper.DBHistoryEntry

import kotlinx.android.synthetic.main.cell_history.view.*

import org.joda.time.format.DateTimeFormat

class HistoryCell : FeedController.FeedAdapter.ViewHolder {

    companion object {
        val viewType = 21321232
        val dateFormatter = DateTimeFormat.forPattern("h:mm a")
    }

    constructor(itemView: View) : super(itemView) {
        itemView.iconTextView.typeface = FontHelper.get(FontHelper.Font.FLATICONS)
        itemView.actionTextView.typeface = FontHelper.get(FontHelper.Font.DINROUND_BOLD)
        itemView.timestampTextView.typeface = FontHelper.get(FontHelper.Font.DINROUND_BOLD)
        itemView.historyTitleTextView.typeface = FontHelper.get(FontHelper.Font.ARSMAQUETTE_REG)
    }

    override fun populate(obj: Any) {
        // Any object that is not a DBHistoryEntry leaves the row unchanged, so a recycled row
        // keeps the text from its previous binding.
        val item = obj as? DBHistoryEntry ?: return

        val mActionText: String
        val mIcon: String
        // Every branch assigns both values. Because they are vals, a new action type needs its own
        // branch here, or the code will not compile.
        when (item.action) {
            DBHistoryEntry.ActionType.READ -> {
                mIcon = "\uE544"
                mActionText = "READ"
            }
            DBHistoryEntry.ActionType.FOLLOWED -> {
                mIcon = "\uE5A2"
                mActionText = "FOLLOWED"
            }
            DBHistoryEntry.ActionType.COMMENTED -> {
                mIcon = "\uE420"
                mActionText = "COMMENTED"
            }
            DBHistoryEntry.ActionType.VIEWED_COMMENTS -> {
                // Shares its glyph with COMMENTED, so only the label tells these two actions
                // apart.
                mIcon = "\uE420"
                mActionText = "VIEWED COMMENTS"
            }
            DBHistoryEntry.ActionType.WATCHED -> {
                mIcon = "\uE57A"
                mActionText = "WATCHED"
            }
            DBHistoryEntry.ActionType.SAVED -> {
                mIcon = "\uE4A0"
                mActionText = "SAVED"
            }
        }

        itemView.iconTextView.text = mIcon
        itemView.actionTextView.text = mActionText
        // Only the time is shown, because the day comes from the header row above. For example,
        // 15:05 prints as "3:05 PM".
        itemView.timestampTextView.text = dateFormatter.print(item.timestamp).toUpperCase()
        // A null dbContent sets null text, which leaves the title blank.
        itemView.historyTitleTextView.text = item.dbContent?.title
    }
}
