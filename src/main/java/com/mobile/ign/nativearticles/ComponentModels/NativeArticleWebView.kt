/*
 * Wraps a URI as a native article component shown in the adapter's web view row.
 */
package com.mobile.ign.nativearticles.ComponentModels

import android.net.Uri
import com.mobile.ign.nativearticles.NAAdapter
import com.mobile.ign.nativearticles.NativeArticleComponent

class NativeArticleWebView(val uri: Uri): NativeArticleComponent(uri.toString()) {
    override fun getViewType(): Int = NAAdapter.WEBVIEW_TYPE
}
