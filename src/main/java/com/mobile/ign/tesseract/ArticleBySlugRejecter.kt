/*
 * Rejects the wrapped deferred with whatever exception it is given, failing that deferred's
 * promise.
 */
package com.mobile.ign.tesseract

import nl.komponents.kovenant.Deferred

/**
 * Holds a deferred from its caller and settles it only on failure.
 */
internal class ArticleBySlugRejecter(private val deferred: Deferred<ArticleModel, Exception>) : Function1<Exception, Unit> {
    override fun invoke(it: Exception) {
        deferred.reject(it)
    }
}
