/*
 * Wraps a release model as a component; all instances return one shared view type, which the
 * companion takes from the adapter constant when it initializes.
 */
package com.mobile.ign.nativearticles.ComponentModels

import com.mobile.ign.nativearticles.NAAdapter
import com.mobile.ign.nativearticles.NativeArticleComponent
import com.mobile.ign.tesseract.ReleaseModel

class NativeArticleObjectRelation(
        val releaseModel: ReleaseModel
): NativeArticleComponent("") {

    override fun getViewType(): Int = Companion.viewType

    companion object {
        var viewType: Int = 13
            private set

        init {
            viewType = NAAdapter.OBJECT_RELATION
        }
    }
}
