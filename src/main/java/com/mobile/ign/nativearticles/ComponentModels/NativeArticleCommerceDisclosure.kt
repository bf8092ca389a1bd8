/*
 * A component that keeps its raw string and gives the adapter the commerce disclosure view type.
 */
package com.mobile.ign.nativearticles.ComponentModels

import com.mobile.ign.nativearticles.NAAdapter
import com.mobile.ign.nativearticles.NativeArticleComponent

class NativeArticleCommerceDisclosure(
        rawString: String
): NativeArticleComponent(rawString) {
    override fun getViewType(): Int = NAAdapter.COMMERCE_DISCLOSURE_TYPE
}
