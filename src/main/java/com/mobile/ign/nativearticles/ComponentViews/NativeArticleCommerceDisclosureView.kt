/*
 * Configures the commerce disclosure text once, when the view is created, so that links in it
 * respond to taps and it uses the regular font; binding a component changes nothing.
 */
package com.mobile.ign.nativearticles.ComponentViews

import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.TextView
import com.mobile.ign.FontHelper
import com.mobile.ign.R
import com.mobile.ign.nativearticles.NativeArticleComponent
import com.mobile.ign.nativearticles.NativeArticleComponentView

class NativeArticleCommerceDisclosureView(itemView: View): NativeArticleComponentView(itemView) {
    /**
     * The component is ignored, so rebinding this recycled view with any component leaves its text
     * and setup as they are.
     */
    override fun populate(component: NativeArticleComponent?) {

    }

    init {
        itemView.findViewById<TextView>(R.id.commerce_disclosure_text_view).run {
            // LinkMovementMethod makes link spans in the text handle taps and focus; without it
            // they would show but do nothing.
            movementMethod = LinkMovementMethod.getInstance()
        }
        itemView.findViewById<TextView>(R.id.commerce_disclosure_text_view).run {
            typeface = FontHelper.get(FontHelper.Font.ARSMAQUETTE_REG)
        }
    }
}
