/*
 * Shows one entry of a ranked list: its rank, its title and an info line. The info line is picked
 * from whichever link or date the model has. Fonts are set once when the view holder is created.
 */
package com.mobile.ign.nativearticles.ComponentViews

import android.view.View
import android.widget.TextView
import com.mobile.ign.FontHelper
import com.mobile.ign.R
import com.mobile.ign.nativearticles.ComponentModels.NativeArticleObjectRanking
import com.mobile.ign.nativearticles.NativeArticleComponent
import com.mobile.ign.nativearticles.NativeArticleComponentView

class NativeArticleObjectRankingView(itemView: View) : NativeArticleComponentView(itemView) {

    init {
        itemView.findViewById<TextView>(R.id.rankTextView).typeface = FontHelper.get(FontHelper.Font.DINROUND_BOLD)
        itemView.findViewById<TextView>(R.id.titleTextView).typeface = FontHelper.get(FontHelper.Font.ARSMAQUETTE_BLACK)
        itemView.findViewById<TextView>(R.id.infoTextView).typeface = FontHelper.get(FontHelper.Font.DINROUND_BOLD)
    }

    override fun populate(component: NativeArticleComponent?) {
        // Any component that is not a NativeArticleObjectRanking is ignored, and the views keep
        // whatever text they held before.
        val ranking = component as? NativeArticleObjectRanking
        ranking?.let { model ->

            itemView.findViewById<TextView>(R.id.rankTextView).text = model.rank
            itemView.findViewById<TextView>(R.id.titleTextView).text = model.title

            // Checks run in order: a review link beats an object link, which beats a release date.
            // For example, a model with both objectUrl and releaseDate shows SEE MORE ABOUT IT
            // HERE. The else branch clears the line so an earlier bind's text does not remain.
            when {
                model.reviewUrl != null -> itemView.findViewById<TextView>(R.id.infoTextView).text = "READ THE REVIEW HERE"
                model.objectUrl != null -> itemView.findViewById<TextView>(R.id.infoTextView).text = "SEE MORE ABOUT IT HERE"
                model.releaseDate != null -> itemView.findViewById<TextView>(R.id.infoTextView).text = "RELEASED ${model.releaseDate!!}"
                else -> itemView.findViewById<TextView>(R.id.infoTextView).text = ""
            }
        }
    }
}
