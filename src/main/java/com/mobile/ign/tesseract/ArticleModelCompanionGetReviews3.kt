/*
 * Failure callback that rejects the wrapped Kovenant Deferred with the exception it receives.
 */
package com.mobile.ign.tesseract

import nl.komponents.kovenant.Deferred

internal class ArticleModelCompanionGetReviews3 (private val deferred: Deferred<Any, Exception>): (Exception) -> Unit {
    override fun invoke(error: Exception) {
        deferred.reject(error)
    }
}
