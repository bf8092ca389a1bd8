/*
 * Failure callback that discards the exception it receives and takes no action.
 */
package com.mobile.ign.tesseract

internal object ArticleModelGetWatchReadDeferred1 : (Exception) -> Unit {
    override fun invoke(error: Exception) { }
}
