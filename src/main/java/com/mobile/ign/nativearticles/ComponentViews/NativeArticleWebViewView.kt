/*
 * Binds a web-embed article component to its cell: any component that is not a
 * NativeArticleWebView is ignored, and otherwise the cell's WebView runs JavaScript and loads the
 * component's URI.
 */
package com.mobile.ign.nativearticles.ComponentViews

import android.view.View
import android.webkit.WebView
import com.mobile.ign.R
import com.mobile.ign.nativearticles.ComponentModels.NativeArticleWebView
import com.mobile.ign.nativearticles.NativeArticleComponent
import com.mobile.ign.nativearticles.NativeArticleComponentView

/**
 * Shows a web embed (poll, image comparison) by loading its URI.
 */
class NativeArticleWebViewView(itemView: View) : NativeArticleComponentView(itemView) {
    override fun populate(component: NativeArticleComponent) {
        val model = component as? NativeArticleWebView ?: return
        itemView.findViewById<WebView>(R.id.nativeArticleWebView).apply {
            settings.javaScriptEnabled = true
            // Each bind reloads the page, even when a recycled cell is shown the same URI again.
            loadUrl(model.uri.toString())
        }
    }
}
