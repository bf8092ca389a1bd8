/*
 * Rejects the wrapped deferred with whatever exception it is given, failing that deferred's
 * promise.
 */
package com.mobile.ign.tesseract

import nl.komponents.kovenant.Deferred

/**
 * Holds an untyped deferred and settles it only on failure.
 */
internal class ArticlesRejecter(private val deferred: Deferred<Any?, Exception>): Function1<Exception, Unit> {
    override fun invoke(it: Exception) {
        deferred.reject(it)
    }
}
