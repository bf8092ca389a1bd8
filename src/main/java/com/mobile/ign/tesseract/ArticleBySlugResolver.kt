/*
 * Resolves the wrapped deferred with the ArticleModel it receives, completing that deferred's
 * promise successfully.
 */
package com.mobile.ign.tesseract

import nl.komponents.kovenant.Deferred

/**
 * Holds a deferred from its caller and settles it only on success.
 */
internal class ArticleBySlugResolver(private val deferred: Deferred<ArticleModel, Exception>) : Function1<ArticleModel, Unit> {
    override fun invoke(it: ArticleModel) {
        deferred.resolve(it)
    }
}
