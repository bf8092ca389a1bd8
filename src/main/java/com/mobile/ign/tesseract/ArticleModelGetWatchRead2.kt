/*
 * Failure callback that rejects the wrapped VideoModel Deferred with the exception it receives.
 */
package com.mobile.ign.tesseract

import nl.komponents.kovenant.Deferred

internal class ArticleModelGetWatchRead2 (private val deferred: Deferred<VideoModel, Exception>): (Exception) -> Unit {
    override fun invoke(error: Exception) {
        deferred.reject(error)
    }
}
