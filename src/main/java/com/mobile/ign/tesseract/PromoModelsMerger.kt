/*
 * Merges the results of a promo article call and a promo video call, attaching each promo model to
 * the article with the same slug, then settles one final deferred. It reads both promises' states,
 * so it must run after both have settled.
 */
package com.mobile.ign.tesseract

import com.mobile.ign.IgnContentModel
import nl.komponents.kovenant.Deferred
import nl.komponents.kovenant.Promise

internal class PromoModelsMerger(
    private val articlesPromise: Promise<List<IgnContentModel>, Exception>,
    private val videosPromise: Promise<List<IgnContentModel>, Exception>,
    private val finalDeferred: Deferred<List<ArticleModel>, Exception>,
    private val articlesBySlug: Map<String, ArticleModel>,
    private val articles: List<ArticleModel>) : Function0<Unit> {
    override fun invoke() {
        // Rejects only when both calls failed, and one success is enough to go on.
        if (articlesPromise.isFailure() && videosPromise.isFailure()) {
            finalDeferred.reject(Exception("both promo article and promo video call failed"))
            return
        }
        // Articles go in before videos, so on a shared slug the video is attached last and wins.
        val promoModels = mutableListOf<IgnContentModel>()
        if (articlesPromise.isSuccess()) {
            // get() is called only on successful promises.
            promoModels.addAll(articlesPromise.get())
        }
        if (videosPromise.isSuccess()) {
            promoModels.addAll(videosPromise.get())
        }
        // Attach each promo model to the article with the same slug
        promoModels.forEach { promoModel ->
            articlesBySlug[promoModel.slug]?.promoModel = promoModel
        }
        // Resolves even if no slug matched.
        finalDeferred.resolve(articles)
    }
}
