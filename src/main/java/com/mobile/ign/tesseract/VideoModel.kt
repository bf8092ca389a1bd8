/*
 * Holds a video's metadata as a serializable data class and fetches videos from the API base in
 * apiUrl through ApiHelper. Each request's success and failure callbacks settle a Kovenant
 * deferred, and the caller gets that deferred's promise. Single videos are loaded by id or slug
 * and parsed by the nested Deserializer. Lists come from the search endpoint, using rules built
 * from categories, tags or slugs. Each instance fetches its watch-read article and its related
 * release on first request and caches the promise. Two properties reset to their defaults when
 * read, so each value is seen by only one read.
 */
package com.mobile.ign.tesseract

import android.net.Uri
import android.text.TextUtils
import com.github.kittinunf.fuel.core.ResponseDeserializable
import com.mobile.ign.IgnContentModel
import java.io.Serializable
import nl.komponents.kovenant.Kovenant
import nl.komponents.kovenant.Promise
import org.joda.time.DateTime
import org.json.JSONObject

data class VideoModel(
        override val id: String,
        override val slug: String,
        val title: String?,
        val longTitle: String?,
        val name: String,
        val promoTitle: String?,
        override val publishDate: DateTime,
        val duration: Long,
        val description: String?,
        val thumbnails: List<ImageModel>,
        val assetUrlString: String,
        val closedCaptionUrlString: String?,
        val isLive: Boolean,
        private val contentUrl: String?,
        private val watchReadId: String?,
        val objectRelationIds: List<String>,
        val networks: List<String>,
        var noAds: Boolean
) : IgnContentModel, ObjectRelatable, Serializable {

    companion object {
        /**
         * Private and reached only through getApiUrl; every request in this companion builds its
         * ApiHelper from it.
         */
        private var apiUrl = "video/v3/videos"
        fun getApiUrl() = apiUrl


        fun getVideoById(id: String): Promise<VideoModel, Exception> {
            // The promise is returned before the request finishes. Callers see the outcome only
            // when ApiHelper's success or fail callback resolves or rejects the deferred.
            val deferred = Kovenant.deferred<VideoModel, Exception> { }
            ApiHelper(getApiUrl()).endpoint(id).get(Deserializer())
                    .success {
                        deferred.resolve(it)
                    }.fail {
                        deferred.reject(it)
                    }
            return deferred.promise
        }

        fun getVideoBySlug(slug: String): Promise<VideoModel, Exception> {
            val deferred = Kovenant.deferred<VideoModel, Exception> { }
            // Uses the same base and Deserializer as getVideoById; only the path differs, becoming
            // slug/<slug>.
            ApiHelper(getApiUrl()).endpoint("slug/$slug").get(Deserializer()).success {
                deferred.resolve(it)
            }.fail {
                deferred.reject(it)
            }
            return deferred.promise
        }

        fun getVideos(
                toDate: DateTime?,
                fromDate: DateTime?,
                categories: List<String>? = null,
                tags: List<String>? = null): Promise<List<VideoModel>, Exception> {
            val deferred = Kovenant.deferred<List<VideoModel>, Exception> { }
            val rules = ArrayList<Map<String, String>>()

            // A null or empty list adds no rule, so the search is not narrowed on that field.
            if (categories != null && categories.isNotEmpty()) {
                // Each category expands to two comma-joined values. For example, category "news"
                // with region R becomes "news_all,news_R", so a video matches whether it is tagged
                // for all regions or for the current one.
                rules.add(mapOf("field" to "category", "condition" to "containsOne", "value" to TextUtils.join(",", categories.map { "${it}_all,${it}_${LocalizationHelper.getRegion()}" })))
            }

            if (tags != null && tags.isNotEmpty()) {
                rules.add(mapOf("field" to "tags", "condition" to "containsOne", "value" to TextUtils.join(",", tags)))
            }

            // With matchAll, a video must satisfy both the category and the tag rule when both are
            // present. Results are sorted newest first by publish date.
            val searchParams = mutableMapOf<String, Any>(
                    "matchRule" to "matchAll",
                    "networks" to "ign",
                    "states" to "published",
                    "rules" to rules,
                    "sortBy" to "metadata.publishDate",
                    "sortOrder" to "desc",
                    "region" to LocalizationHelper.getRegion())

            // Both dates are optional bounds, formatted with formatApiFriendly; a null date leaves
            // that side of the range open.
            if (toDate != null) {
                searchParams.put("toDate", toDate.formatApiFriendly)
            }

            if (fromDate != null) {
                searchParams.put("fromDate", fromDate.formatApiFriendly)
            }

            ApiHelper(getApiUrl()).searchParams(searchParams)
                    .endpoint("search")
                    .get(ApiResponseModel.Deserializer { json -> fromJson(json) })
                    .success {
                        // Only the data list of the ApiResponseModel is passed on, and fromJson
                        // builds each VideoModel in it.
                        deferred.resolve(it.data)
                    }
                    .fail {
                        deferred.reject(it)
                    }

            return deferred.promise
        }

        fun getVideosBySlugs(slugs: List<String>): Promise<List<VideoModel>, Exception> {
            val deferred = Kovenant.deferred<List<VideoModel>, Exception> { }
            // Unlike getVideos, this search sets no region, sort or matchRule. Its single rule
            // matches videos whose metadata.slug is among the comma-joined slugs, and an empty
            // slugs list produces an empty value string.
            val searchParams = mapOf("networks" to "ign",
                    "states" to "published",
                    "rules" to listOf(mapOf("condition" to "containsOne", "value" to slugs.joinToString(","), "field" to "metadata.slug")))

            ApiHelper(getApiUrl()).endpoint("search")
                    .searchParams(searchParams)
                    .get(ApiResponseModel.Deserializer { json -> fromJson(json) })
                    .success {
                        deferred.resolve(it.data)
                    }
                    .fail {
                        deferred.reject(it)
                    }

            return deferred.promise
        }
    }

    class Deserializer : ResponseDeserializable<VideoModel> {
        /**
         * Parses the whole response body as one JSON object. JSONObject throws on malformed
         * content instead of returning null.
         */
        override fun deserialize(content: String): VideoModel? {
            val json = JSONObject(content)
            return fromJson(json)
        }
    }

    /**
     * The comment thread is keyed by the video id, and the comment URL is built with the
     * "ign-videos" type.
     */
    override val commentId: String = id
    override val commentUrl: Uri? get() = IgnContentModel.commentUrlFromModel(commentId, "ign-videos")

    private var _showWatchReadArticle = false
    /**
     * A read returns the stored value and then clears it to false. For example, after setting it
     * to true, the first get returns true and the second returns false.
     */
    var showWatchReadArticle: Boolean
        get() {
            val toReturn = _showWatchReadArticle
            _showWatchReadArticle = false
            return toReturn
        }
        set(value) {
            _showWatchReadArticle = value
        }

    private var _trigger = "User Initiated"
    /**
     * Follows the same read-and-reset pattern: after any read, the next read returns "User
     * Initiated" unless a new value is set in between.
     */
    var trigger: String
        get() {
            val toReturn = _trigger
            _trigger = "User Initiated"
            return toReturn
        }
        set(value) {
            _trigger = value
        }

    override var progress: Float? = null
    override var commentCount = 0

    var isInFeed = false
    var playlistSlug: String? = null
    val hasWatchRead: Boolean get() = watchReadId != null
    val hasCaptions: Boolean get() = closedCaptionUrlString != null
    override val coloredContentTitle: String? = null
    override val coloredPromoTitle: String? = null
    /**
     * Falls back from longTitle to title to name, so a non-null String is returned even when both
     * titles are null.
     */
    override val displayContentTitle: String get() = longTitle ?: title ?: name
    override val contentUrlString: String get() = contentUrl ?: IgnContentModel.contentUrlFromModel(this)
    /**
     * Uses the first thumbnail; an empty list gives null.
     */
    override val displayImage: ImageModel? get() = if (thumbnails.count() > 0) thumbnails.first() else null
    override val displayPromoTitle: String get() = promoTitle ?: displayContentTitle
    override val displaySubtitle: String get() = description ?: ""
    var sponsorDisclosure: String? = null

    private val watchReadModel = WatchReadModel<ArticleModel>()
    private var objectRelationModel = ObjectRelationModel()

    /**
     * The first call stores its promise, and every later call returns that same promise, even one
     * that was rejected. A missing watchReadId produces an already-rejected promise, which is
     * cached the same way.
     */
    fun getWatchRead(): Promise<ArticleModel, Exception> {
        if (watchReadModel.watchReadPromise != null) {
            return watchReadModel.watchReadPromise!!
        }

        val deferred = Kovenant.deferred<ArticleModel, Exception> { }
        val watchReadId = this.watchReadId
        if (watchReadId == null) {
            deferred.reject(Exception("No watchreadId for this article"))
        } else {
            ArticleModel.getArticleById(watchReadId)
                    .success {
                        // setWatchRead is called with this video before the deferred resolves, so
                        // it has run by the time any success listener receives the article.
                        it.setWatchRead(this)
                        deferred.resolve(it)
                    }.fail {
                        deferred.reject(it)
                    }
        }

        watchReadModel.watchReadPromise = deferred.promise
        return deferred.promise
    }

    /**
     * The first promise is cached regardless of locale, so a later call with another locale still
     * gets the release fetched for the first one.
     */
    override fun getObjectRelation(locale: String): Promise<ReleaseModel, Exception> {
        val existingPromise = objectRelationModel.objectRelationPromise
        if (existingPromise != null) {
            return existingPromise
        }

        val promise = ReleaseModel.getByLegacyIds(objectRelationIds, locale)
        objectRelationModel.objectRelationPromise = promise
        return promise
    }
}
