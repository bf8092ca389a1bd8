/*
 * Takes an exception and ignores it, so the failure is dropped.
 */
package com.mobile.ign.tesseract

internal object PromoArticlesDeferredHandler : Function1<Exception, Unit> {
    override fun invoke(it: Exception) {}
}
