/*
 * Resolves the wrapped deferred with only the response's data field, so the rest of the response
 * is dropped.
 */
package com.mobile.ign.tesseract

import nl.komponents.kovenant.Deferred

internal class ArticlesBySlugsResolver(private val deferred: Deferred<Any?, Exception>) : Function1<ApiResponseModel<ArticleModel>, Unit> {
    override fun invoke(apiResponse: ApiResponseModel<ArticleModel>) {
        // The deferred is typed Any?, so any data value, null included, is passed through.
        deferred.resolve(apiResponse.data)
    }
}
