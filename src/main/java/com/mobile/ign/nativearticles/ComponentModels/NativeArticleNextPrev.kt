/*
 * Carries the content model for next and previous navigation and passes no raw string to the base
 * class, since nothing is parsed.
 */
package com.mobile.ign.nativearticles.ComponentModels

import com.mobile.ign.IgnContentModel
import com.mobile.ign.nativearticles.NAAdapter
import com.mobile.ign.nativearticles.NativeArticleComponent
import com.mobile.ign.tesseract.WeakGetSet

class NativeArticleNextPrev(
        contentModel: IgnContentModel?
): NativeArticleComponent(null) {

    override fun getViewType(): Int = NAAdapter.NEXT_PREV_TYPE

    val contentModel: IgnContentModel? by WeakGetSet(contentModel)
}
