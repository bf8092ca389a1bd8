/*
 * Fills a review summary card from a NativeArticleReviewBreakdown: score, score label, title,
 * platforms, blurb and an editor's-choice tag. Typefaces are set once in init, and populate then
 * writes the model's values into the same views on each bind. A missing score leaves the score and
 * label views as they were.
 */
package com.mobile.ign.nativearticles.ComponentViews

import android.view.View
import android.widget.TextView
import com.mobile.ign.FontHelper
import com.mobile.ign.R
import com.mobile.ign.asReviewType
import com.mobile.ign.nativearticles.ComponentModels.NativeArticleReviewBreakdown
import com.mobile.ign.nativearticles.NativeArticleComponent
import com.mobile.ign.nativearticles.NativeArticleComponentView

/**
 * Fonts are applied once per holder, since populate changes only text and visibility.
 */
class NativeArticleReviewBreakdownView(itemView : View) : NativeArticleComponentView(itemView) {
    init {
        itemView.findViewById<TextView>(R.id.scoreTextView).let {
            it.typeface = FontHelper.get(FontHelper.Font.DINROUND_BOLD)
        }
        itemView.findViewById<TextView>(R.id.titleTextView).let {
            it.typeface = FontHelper.get(FontHelper.Font.ARSMAQUETTE_BLACK)
        }
        itemView.findViewById<TextView>(R.id.platformsTextView).let {
            it.typeface = FontHelper.get(FontHelper.Font.DINROUND_BOLD)
        }
        itemView.findViewById<TextView>(R.id.scoreTypeTextView).let {
            it.typeface = FontHelper.get(FontHelper.Font.ARSMAQUETTE_BOLD)
        }
        itemView.findViewById<TextView>(R.id.commentTextView).let {
            it.typeface = FontHelper.get(FontHelper.Font.ARSMAQUETTE_REG)
        }
        itemView.findViewById<TextView>(R.id.editorsChoiceTextView).let {
            it.typeface = FontHelper.get(FontHelper.Font.DINROUND_BOLD)
        }
    }

    /**
     * A null component, or one of another type, leaves the card unchanged.
     */
    override fun populate(component: NativeArticleComponent?) {
        (component as? NativeArticleReviewBreakdown)?.let {
            val score = component.score
            if (score != null) {
                // Any score of 10 or more shows as "10", so 10.0 does not show as "10.0"; lower
                // scores use Double.toString, so 8.5 shows "8.5" and 7.0 shows "7.0".
                if (score >= 10.0) {
                    itemView.findViewById<TextView>(R.id.scoreTextView).let {
                        it.text = "10"
                    }
                }
                else {
                    itemView.findViewById<TextView>(R.id.scoreTextView).let {
                        it.text = score.toString()
                    }
                }
                // The label comes from the score through the asReviewType extension and is
                // uppercased.
                itemView.findViewById<TextView>(R.id.scoreTypeTextView).let {
                    it.text = score.asReviewType.toUpperCase()
                }
            }
            itemView.findViewById<TextView>(R.id.titleTextView).let {
                it.text = component.title
            }
            itemView.findViewById<TextView>(R.id.platformsTextView).let {
                it.text = component.platforms
            }
            itemView.findViewById<TextView>(R.id.commentTextView).let {
                it.text = component.blurb
            }
            itemView.findViewById<TextView>(R.id.editorsChoiceTextView).let {
                // INVISIBLE keeps the tag's space in the layout when it is hidden.
                it.visibility = if (component.isEditorsChoice) View.VISIBLE else View.INVISIBLE
            }
        }
    }
}
