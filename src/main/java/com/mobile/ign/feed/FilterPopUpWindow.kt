/*
 * Popup that lists every ContentFeedModel.Filter with a checkbox and applies the chosen one when
 * the filter button is pressed. Tapping rows only changes the adapter's currentFilter. The button
 * writes that value back to the model and dismisses the popup, so closing the popup any other way
 * discards the selection.
 */
package com.mobile.ign.feed

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.PopupWindow
import android.widget.TextView
import com.mobile.ign.FontHelper
import com.mobile.ign.LinearLayoutManagerFixed
import com.mobile.ign.R
import com.mobile.ign.feed.models.ContentFeedModel
import com.mobile.ign.dp

/**
 * The popup is as wide as the screen minus 20dp, wraps its content's height and is focusable.
 */
class FilterPopUpWindow(context: Context, contentFeedModel: ContentFeedModel) : PopupWindow(LayoutInflater.from(context).inflate(R.layout.popup_filter, null), context.resources.displayMetrics.widthPixels - 20.dp, ViewGroup.LayoutParams.WRAP_CONTENT, true) {

    /**
     * Starts from the model's current filter and offers every enum value, in declaration order.
     */
    val adapter = Adapter(contentFeedModel.filter, ContentFeedModel.Filter.values().toList())

    init {

        contentView?.findViewById<RecyclerView>(R.id.recyclerView)?.run {
            val layoutManager = LinearLayoutManagerFixed(context)
            setLayoutManager(layoutManager)
        }
        contentView?.findViewById<RecyclerView>(R.id.recyclerView)?.adapter = adapter
        contentView?.findViewById<Button>(R.id.filterButton)?.typeface = FontHelper.get(FontHelper.Font.DINROUND_BOLD)
        contentView?.findViewById<Button>(R.id.filterButton)?.text = "FILTER ${contentFeedModel.filterName.toUpperCase()}"
        // Assigns the pending selection, which may be null, to the model's filter only on this
        // press.
        contentView?.findViewById<Button>(R.id.filterButton)?.setOnClickListener {
            contentFeedModel.run {
                filter = adapter.currentFilter
                dismiss()
            }
        }

    }

    class ViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {
        init {
            itemView.findViewById<TextView>(R.id.filterTitleTextView).typeface = FontHelper.get(FontHelper.Font.ARSMAQUETTE_REG)
        }

        fun populate(filter: ContentFeedModel.Filter, selected: Boolean) {
            itemView.findViewById<TextView>(R.id.filterTitleTextView).text = filter.display
            itemView.findViewById<CheckBox>(R.id.checkBox).isChecked = selected
        }
    }

    class Adapter(var currentFilter: ContentFeedModel.Filter?, val filters: List<ContentFeedModel.Filter>): RecyclerView.Adapter<ViewHolder>() {
        override fun getItemCount() = filters.size

        /**
         * Toggles the selection. Tapping the selected row clears it to null, and tapping another
         * row selects that row. For example, with VIDEO selected, tapping VIDEO gives null, while
         * tapping another filter selects that one.
         */
        fun selectedItem(position: Int) {

            currentFilter = if (filters[position] == currentFilter)
                null
            else
                filters[position]

            // All rows are rebound so the previously checked row is unchecked as well.
            notifyDataSetChanged()
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) = holder.populate(filters[position], filters[position] == currentFilter)

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val holder = ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.cell_filter, parent, false))
            holder.itemView.setOnClickListener {
                // adapterPosition is -1 while the holder has no valid position, for example during
                // removal, and indexing with it would throw.
                if (holder.adapterPosition != -1) {
                    selectedItem(holder.adapterPosition)
                }
            }
            return holder
        }

    }
}
