/*
 * Fetches comment counts by posting a list of comment ids to a remote count endpoint, and returns
 * the results as Kovenant promises. A private fetch step first checks the comment-count
 * preference. It then sends the ids and turns the response's assets array into id/count pairs.
 * Both public methods build on that step: one writes the counts back onto content models in place,
 * and the other returns a map from id to count. When the preference is switched off, each method
 * rejects with an exception instead of making a request.
 */
package com.mobile.ign

import com.mobile.ign.tesseract.ApiHelper
import nl.komponents.kovenant.Kovenant
import nl.komponents.kovenant.Promise

object CommentHelper {
    /**
     * Resolves with one pair for each asset in the response that has a non-empty id. An empty id
     * list resolves at once with an empty list, with no network call.
     */
    private fun fetchCommentCounts(ids: List<String>): Promise<List<Pair<String, Int>>, Exception> {
        val deferred = Kovenant.deferred<List<Pair<String, Int>>, Exception> { }
        // An unset preference counts as enabled
        val enabled = SharedPreferencesManager.getBool(SharedPreferencesManager.Key.ENABLE_COMMENT_COUNTS) ?: true
        if (!enabled) {
            deferred.reject(Exception("Comment counts have been disabled"))
            return deferred.promise
        }

        val counts = ArrayList<Pair<String, Int>>()
        if (ids.isEmpty()) {
            deferred.resolve(counts)
            return deferred.promise
        }
        val apiHelper = ApiHelper("api/v1/site")
        apiHelper.domain("service.example/")
                .endpoint("assets/count")
                .headers(mapOf("Content-Type" to "application/json", "Accept" to "application/json"))
                .params(mapOf("ids" to ids))
                .secure(false).postJson(true)
                .success {
                    val assets = it.optJSONArray("assets")
                    if (assets != null) {
                        for (i in 0 until assets.length()) {
                            val asset = assets.optJSONObject(i)
                            if (asset != null) {
                                val id = asset.optString("id")
                                // optInt gives 0 when the count is missing, so such an asset still
                                // yields a pair, with a count of 0.
                                val count = asset.optInt("count")
                                // optString returns an empty string for a missing id, so this
                                // check drops assets that have no id.
                                if (id != null && id.isNotEmpty()) {
                                    counts.add(Pair(id, count))
                                }
                            }
                        }
                        deferred.resolve(counts)
                    }
                }
                .fail {
                    deferred.reject(it)
                }
        return deferred.promise
    }

    fun getCommentCounts(contentModels: List<IgnContentModel>): Promise<Unit, Exception> {
        val deferred = Kovenant.deferred<Unit, Exception> { }
        // An unset preference counts as enabled
        val enabled = SharedPreferencesManager.getBool(SharedPreferencesManager.Key.ENABLE_COMMENT_COUNTS) ?: true
        if (!enabled) {
            deferred.reject(Exception("Comment counts have been disabled"))
            return deferred.promise
        }
        if (contentModels.isEmpty()) {
            deferred.resolve(Unit)
            return deferred.promise
        }
        // Keyed by comment id. If two models share an id, only the later one is kept and gets the
        // count.
        val slugs = HashMap<String, IgnContentModel>()
        contentModels.forEach {
            slugs[it.commentId] = it
        }
        val commentIds = ArrayList<String>(contentModels.size)
        contentModels.forEach { commentIds.add(it.commentId) }

        // Ids are sent in list order, with duplicates included.
        fetchCommentCounts(commentIds).success {
            it.forEach {
                // Ids that are not in the map are ignored. Models missing from the response keep
                // their earlier commentCount.
                val slug = slugs[it.first]
                if (slug != null) {
                    slug.commentCount = it.second
                }
            }
            deferred.resolve(Unit)
        }.fail {
            deferred.reject(it)
        }
        return deferred.promise
    }

    fun getCommentCountsByIds(ids: List<String>): Promise<HashMap<String, Int>, Exception> {
        val deferred = Kovenant.deferred<HashMap<String, Int>, Exception> { }
        // The preference check happens inside fetchCommentCounts, so a disabled setting rejects
        // here too. If an id appears twice in the response, the later count wins.
        fetchCommentCounts(ids).success {
            val result = HashMap<String, Int>()
            it.forEach { result[it.first] = it.second }
            deferred.resolve(result)
        }.fail {
            deferred.reject(it)
        }
        return deferred.promise
    }
}
