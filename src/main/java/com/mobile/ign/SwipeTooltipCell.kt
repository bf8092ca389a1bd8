/*
 * Shows a swipe tooltip row. It works both as a native article component view and, through a
 * companion factory, as a feed adapter view holder. Both paths apply fonts once when the view is
 * constructed. Both also share one populate routine that fills the text and border only when the
 * data is a SwipeTooltipModel.
 */
package com.mobile.ign

import android.view.View
import android.widget.TextView

import com.mobile.ign.feed.FeedController
import com.mobile.ign.nativearticles.NativeArticleComponent
import com.mobile.ign.nativearticles.NativeArticleComponentView

import kotlinx.android.synthetic.main.cell_swipe_tooltip.view.*

class SwipeTooltipCell(itemView: View) : NativeArticleComponentView(itemView) {
    companion object {
        var viewResource = R.layout.cell_swipe_tooltip
            private set
        var viewType = SwipeTooltipModel.viewType
            private set

        /**
         * Returns an anonymous feed view holder whose init applies the fonts and whose populate
         * forwards to the shared companion routine.
         */
        fun FeedViewHolder(itemView: View) =
                object : FeedController.FeedAdapter.ViewHolder(itemView) {
                    init {
                        initView(itemView)
                    }

                    override fun populate(obj: Any) {
                        SwipeTooltipCell.populate(itemView, obj)
                    }
                }

        private fun initView(itemView: View) {
            itemView.leftArrowTextView.typeface = FontHelper.get(FontHelper.Font.FLATICONS)
            itemView.rightArrowTextView.typeface = FontHelper.get(FontHelper.Font.FLATICONS)
            itemView.tooltipTextView.typeface = FontHelper.get(FontHelper.Font.ARSMAQUETTE_REG)
        }

        /**
         * Data that is not a SwipeTooltipModel, including null, leaves the text and border
         * visibility as they already were.
         */
        private fun populate(itemView: View, obj: Any?) {
            (obj as? SwipeTooltipModel)?.let { model ->
                itemView.tooltipTextView.text = model.rawString
                // GONE rather than INVISIBLE, so an unbordered row takes no space for the border.
                itemView.borderView.visibility = if (model.bordered) View.VISIBLE else View.GONE
            }
        }
    }

    init {
        //fonts
        initView(itemView)
    }

    override fun populate(data: NativeArticleComponent?) {
        Companion.populate(itemView, data)
    }
}
