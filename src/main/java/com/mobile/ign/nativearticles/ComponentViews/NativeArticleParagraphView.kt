/*
 * Shows one article paragraph as HTML-rendered text with tappable links. The font is set once in
 * init, and the text is replaced on each populate.
 */
package com.mobile.ign.nativearticles.ComponentViews

import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.TextView

import com.mobile.ign.FontHelper
import com.mobile.ign.R
import com.mobile.ign.fromHtml
import com.mobile.ign.nativearticles.ComponentModels.NativeArticleParagraph
import com.mobile.ign.nativearticles.NativeArticleComponent
import com.mobile.ign.nativearticles.NativeArticleComponentView

class NativeArticleParagraphView(itemView: View): NativeArticleComponentView(itemView) {

    init {
        itemView.findViewById<TextView>(R.id.paragraphTextView).typeface = FontHelper.get(FontHelper.Font.ARSMAQUETTE_REG)
    }

    /**
     * Non-paragraph components are ignored, and a null textString sets the text to null, which
     * empties the view.
     */
    override fun populate(component: NativeArticleComponent?) {
        val par = component as? NativeArticleParagraph ?: return

        // Without LinkMovementMethod the link spans from the HTML would not respond to taps.
        itemView.findViewById<TextView>(R.id.paragraphTextView).movementMethod = LinkMovementMethod.getInstance()
        itemView.findViewById<TextView>(R.id.paragraphTextView).text = par.textString?.fromHtml
    }
}
