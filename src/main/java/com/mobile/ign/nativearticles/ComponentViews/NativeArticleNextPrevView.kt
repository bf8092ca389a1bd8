/*
 * Renders the previous/next navigation row at the end of an article. The constructor sets fonts
 * and makes each side's container and arrow post a page-back or page-forward notification.
 * populate asks the paging delegate for the models before and after the component's content model,
 * then shows each side with that model's promo title or hides it. The delegate is held weakly, so
 * once it is released both neighbours come back null and both sides are hidden.
 */
package com.mobile.ign.nativearticles.ComponentViews

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.mobile.ign.FontHelper
import com.mobile.ign.IgnContentModel
import com.mobile.ign.R
import com.mobile.ign.nativearticles.ComponentModels.NativeArticleNextPrev
import com.mobile.ign.nativearticles.NAAdapter
import com.mobile.ign.nativearticles.NativeArticleComponent
import com.mobile.ign.nativearticles.NativeArticleComponentView
import com.mobile.ign.tesseract.NotificationHelper
import com.mobile.ign.tesseract.WeakGetSet

class NativeArticleNextPrevView(itemView: View, pagingDelegate: NAAdapter.PagingDelegate?) : NativeArticleComponentView(itemView) {

    // Held weakly so the view holder does not keep the delegate alive
    var pagingDelegate: NAAdapter.PagingDelegate? by WeakGetSet(pagingDelegate)

    /**
     * Fonts and listeners are set once per view holder rather than on each bind. The listeners
     * read nothing from the bound model, so the notifications they post carry no article data from
     * this view.
     */
    init {
        itemView.findViewById<TextView>(R.id.previousTextView).typeface = FontHelper.get(FontHelper.Font.DINROUND_BOLD)
        itemView.findViewById<TextView>(R.id.previousTitleTextView).typeface = FontHelper.get(FontHelper.Font.ARSMAQUETTE_REG)
        itemView.findViewById<TextView>(R.id.nextTextView).typeface = FontHelper.get(FontHelper.Font.DINROUND_BOLD)
        itemView.findViewById<TextView>(R.id.nextTitleTextView).typeface = FontHelper.get(FontHelper.Font.ARSMAQUETTE_REG)
        itemView.findViewById<TextView>(R.id.leftArrowTextView).typeface = FontHelper.get(FontHelper.Font.FLATICONS)
        itemView.findViewById<TextView>(R.id.rightArrowTextView).typeface = FontHelper.get(FontHelper.Font.FLATICONS)
        itemView.findViewById<TextView>(R.id.tooltipTextView).typeface = FontHelper.get(FontHelper.Font.ARSMAQUETTE_REG)

        // Each direction has two tap targets, the whole side container and its arrow, and both
        // post the same request.
        itemView.findViewById<LinearLayout>(R.id.nextView).setOnClickListener { NotificationHelper.post(NotificationHelper.Name.REQUEST_CONTENT_PAGE_FORWARD) }
        itemView.findViewById<TextView>(R.id.rightArrowTextView).setOnClickListener { NotificationHelper.post(NotificationHelper.Name.REQUEST_CONTENT_PAGE_FORWARD) }
        itemView.findViewById<LinearLayout>(R.id.previousView).setOnClickListener { NotificationHelper.post(NotificationHelper.Name.REQUEST_CONTENT_PAGE_BACK) }
        itemView.findViewById<TextView>(R.id.leftArrowTextView).setOnClickListener { NotificationHelper.post(NotificationHelper.Name.REQUEST_CONTENT_PAGE_BACK) }
    }

    override fun populate(component: NativeArticleComponent) {
        // If the component is not a NativeArticleNextPrev or has no content model, current stays
        // null. Neither delegate lookup runs, so both sides end up hidden.
        val np = (component as? NativeArticleNextPrev)
        val current = np?.contentModel
        var previous : IgnContentModel? = null
        var next : IgnContentModel? = null

        if(current != null) {

            // With a null or already released delegate, the safe calls leave previous and next
            // null.
            previous = pagingDelegate?.getModelBefore(current)
            next = pagingDelegate?.getModelAfter(current)
        }

        // Both branches set visibility because the same views can be bound again, so a side hidden
        // on an earlier bind is shown again when a neighbour exists.
        if(previous != null) {
            itemView.findViewById<LinearLayout>(R.id.previousView).visibility = View.VISIBLE
            itemView.findViewById<TextView>(R.id.previousTitleTextView).text = previous.displayPromoTitle
        } else {
            // INVISIBLE keeps the side's space in the layout, unlike GONE.
            itemView.findViewById<LinearLayout>(R.id.previousView).visibility = View.INVISIBLE
        }

        if(next != null) {
            itemView.findViewById<LinearLayout>(R.id.nextView).visibility = View.VISIBLE
            itemView.findViewById<TextView>(R.id.nextTitleTextView).text = next.displayPromoTitle
        } else {
            itemView.findViewById<LinearLayout>(R.id.nextView).visibility = View.INVISIBLE
        }
    }
}
