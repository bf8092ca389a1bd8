/*
 * Binds the feed's loading placeholder row. The icon is chosen from the LoadingModel style, and
 * the container starts a pulsing alpha animation each time the row is populated.
 */
package com.mobile.ign

import android.view.View
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.LinearLayout
import com.mobile.ign.feed.FeedController

class LoadingCell(itemView: View) : FeedController.FeedAdapter.ViewHolder(itemView) {
    companion object {
        val viewResource = R.layout.cell_loading_feed
        val viewType = 1
    }

    override fun populate(obj: Any) {
        (obj as? LoadingModel)?.let {
            itemView.findViewById<ImageView>(R.id.loadingImage).setImageResource(
                    when (it.style) {
                        LoadingModel.Style.REVIEW -> R.drawable.review_loading_icon
                        else -> R.drawable.article_loading_icon
                    }
            )
        }

        // This runs even when obj is not a LoadingModel, and then the icon keeps whatever image it
        // already had.
        itemView.findViewById<LinearLayout>(R.id.loadingContainer).startAnimation(AnimationUtils.loadAnimation(itemView.findViewById<LinearLayout>(R.id.loadingContainer).context, R.anim.animation_alpha_pulse))

    }
}
