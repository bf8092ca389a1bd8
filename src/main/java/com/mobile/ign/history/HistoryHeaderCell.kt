/*
 * Draws the day header, both as a normal list row and as the sticky header view that the feed
 * model binds through the companion populate. That populate takes a plain View and sets the fonts
 * itself, because a sticky header view does not go through this class's constructor. The date is
 * shown as TODAY, YESTERDAY or a formatted day name.
 */
package com.mobile.ign.history

import android.view.View

import com.mobile.ign.FontHelper
import com.mobile.ign.feed.FeedController

import kotlinx.android.synthetic.main.cell_history_header.view.*

import org.joda.time.LocalDate
import org.joda.time.format.DateTimeFormat

class HistoryHeaderCell : FeedController.FeedAdapter.ViewHolder {

    companion object {
        val viewType = 999989
        /**
         * For example, Tuesday 5 March prints as "TUESDAY MAR. 5" after uppercasing.
         */
        val dateFormatter = DateTimeFormat.forPattern("EEEE MMM. d")

        fun populate(cell: View,model: HistoryHeaderModel) {
            cell.calendarTextView.typeface = FontHelper.get(FontHelper.Font.FLATICONS)
            cell.timestampTextView.typeface = FontHelper.get(FontHelper.Font.DINROUND_BOLD)
            cell.clockTextView.typeface = FontHelper.get(FontHelper.Font.FLATICONS)

            // LocalDate() is the current day in the default time zone, checked at bind time, so a
            // header keeps its TODAY label past midnight until it is bound again.
            if (model.date == LocalDate()) {
                cell.timestampTextView.text = "TODAY"
            } else if (model.date == LocalDate().minusDays(1)) {
                cell.timestampTextView.text = "YESTERDAY"
            } else {
                cell.timestampTextView.text = dateFormatter.print(model.date).toUpperCase()
            }
        }
    }

    constructor(itemView: View) : super(itemView) {
        itemView.calendarTextView.typeface = FontHelper.get(FontHelper.Font.FLATICONS)
        itemView.timestampTextView.typeface = FontHelper.get(FontHelper.Font.DINROUND_BOLD)
        itemView.clockTextView.typeface = FontHelper.get(FontHelper.Font.FLATICONS)
    }

    override fun populate(obj: Any) {
        // Any object that is not a HistoryHeaderModel is ignored.
        val model = obj as? HistoryHeaderModel ?: return
        populate(itemView, model)
    }
}
