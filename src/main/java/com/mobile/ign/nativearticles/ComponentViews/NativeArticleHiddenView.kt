/*
 * Binds a page-break component by calling its view() method; a null or any other component type
 * fails the safe cast and is ignored.
 */
package com.mobile.ign.nativearticles.ComponentViews

import android.view.View
import com.mobile.ign.nativearticles.ComponentModels.NativeArticlePageBreak
import com.mobile.ign.nativearticles.NativeArticleComponent
import com.mobile.ign.nativearticles.NativeArticleComponentView

class NativeArticleHiddenView(itemView: View): NativeArticleComponentView(itemView) {
    override fun populate(component: NativeArticleComponent?) {
        val pageBreak = component as? NativeArticlePageBreak

        pageBreak?.view()
    }
}
