/*
 * Resolves the wrapped deferred with only the response's data field, so the rest of the response
 * is dropped.
 */
package com.mobile.ign.tesseract

import nl.komponents.kovenant.Deferred

internal class ArticlesResolver(private val deferred: Deferred<Any?, Exception>) : Function1<ApiResponseModel<ArticleModel>, Unit> {
    override fun invoke(it: ApiResponseModel<ArticleModel>) {
        // Any data value, null included, is passed through because the deferred is typed Any?.
        deferred.resolve(it.data)
    }
}
