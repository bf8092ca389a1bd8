/*
 * Holds one article from the content API and wraps the network calls that fetch articles. Every
 * companion request creates a Kovenant deferred, hands ApiHelper a deserializer that builds each
 * item with ArticleModel.fromJson, and resolves or rejects the deferred when the request succeeds
 * or fails. Each instance caches two lazy lookups, its linked release and its watch-read video, so
 * repeated calls get back the first promise. getPromoModels is a follow-up pass over a fetched
 * list: it loads the content that promo articles point to and stores it on each article's
 * PromoModel.
 */
package com.mobile.ign.tesseract

import android.net.Uri
import com.github.kittinunf.fuel.core.ResponseDeserializable
import com.mobile.ign.IgnContentModel
import nl.komponents.kovenant.Promise
import nl.komponents.kovenant.all
import nl.komponents.kovenant.deferred
import org.joda.time.DateTime
import org.json.JSONObject
import java.io.Serializable

data class ArticleModel(
        override val id: String,
        override val slug: String,
        val title: String,
        val contentState: String,
        val subtitle: String?,
        val authors: List<String>,
        override val publishDate: DateTime,
        val network: String?,
        val promoTitle: String?,
        val promoImages: List<ImageModel>,
        val headerImageUrlString: String?,
        private val promo: PromoModel,
        val summary: String?,
        val content: List<String>?,
        val reviewScore: Double?,
        val reviewBlurb: String?,
        val reviewComment: String?,
        val editorsChoice: Boolean = false,
        val tags: List<TagModel> = emptyList(),
        private val watchReadId: String?,
        val objectRelationIds: List<Int>,
        val categories: List<HashMap<String, String>>) : Serializable, IgnContentModel, ObjectRelatable {

    /**
     * Starts with no promise; getWatchRead fills one in on first use, and setWatchRead replaces
     * the whole holder.
     */
    private var watchReadModel: WatchReadModel<VideoModel> = WatchReadModel()

    /**
     * Picks the first tag, in tag order, whose slug is one of the four known types, else
     * "article". Example: tags xbox, review, preview give "review". Computed once, so later
     * changes to tags are not seen.
     */
    val articleType: String by lazy {
        val articleTypes = arrayListOf("news", "review", "preview", "feature")
        val matchingArticleTypes = tags.filter { it.slug in articleTypes }.map { if (it.slug == null) "" else it.slug!! }
        matchingArticleTypes.firstOrNull() ?: "article"
    }

    /**
     * Lazy, so the URL is built once from this instance's state at first access.
     */
    override val contentUrlString: String by lazy {
        IgnContentModel.contentUrlFromModel(this)
    }

    override val displayImage: ImageModel?
        get() {
            // The first promo image is the display image; with no promo images there is none.
            return if (promoImages.isNotEmpty()) {
                promoImages.first()
            } else {
                null
            }
        }

    // For reviews, the title gets a trailing " Review" (unless it already ends with it)
    // and everything before that suffix is wrapped in a red font tag.
    override val coloredPromoTitle: String by lazy {

        // Starts from the promo title (or title), so coloredPromoTitle and coloredContentTitle
        // differ only when a promo title exists. Example for a review titled "Halo": " Review" is
        // appended to give "Halo Review" (11 chars); the split point is 11 - 7 = 4, so the result
        // is "<font color=#bf1313>Halo</font> Review".
        var displayPromoTitle = displayPromoTitle

        if (isReview()) {
            // A title already ending in "review" in any case, such as "Halo review", keeps its own
            // suffix, and the split still cuts off the final seven characters including the space.
            val reviewIndex = displayPromoTitle.indexOf("review", ignoreCase = true)
            if (reviewIndex == -1 || displayPromoTitle.length != reviewIndex + "review".length) {
                displayPromoTitle = "$displayPromoTitle Review"
            } else {
                println("")
            }

            val reviewTag = "Review"

            val headline1 = displayPromoTitle.substring(0, displayPromoTitle.length - (reviewTag.length + 1))
            val headline2 = displayPromoTitle.substring(displayPromoTitle.length - (reviewTag.length + 1), displayPromoTitle.length)

            displayPromoTitle = "${"<font color=#bf1313>$headline1</font>"}$headline2"
        }

        displayPromoTitle
    }

    override val displayPromoTitle: String
        get() = promoTitle ?: title

    override val displayContentTitle: String
        get() = title

    override val displaySubtitle: String
        get() = summary ?: ""

    /**
     * Same colouring as coloredPromoTitle, applied to the plain title.
     */
    override val coloredContentTitle: String by lazy {
        var displayContentTitle = displayContentTitle

        if (isReview()) {
            val reviewIndex = displayContentTitle.indexOf("review", ignoreCase = true)
            if (reviewIndex == -1 || displayContentTitle.length != reviewIndex + "review".length) {
                displayContentTitle = "$displayContentTitle Review"
            } else {
                println("")
            }

            val reviewTag = "Review"

            val headline1 = displayContentTitle.substring(0, displayContentTitle.length - (reviewTag.length + 1))
            val headline2 = displayContentTitle.substring(displayContentTitle.length - (reviewTag.length + 1), displayContentTitle.length)

            displayContentTitle = "${"<font color=#bf1313>$headline1</font>"}$headline2"
        }

        displayContentTitle
    }


    val promoUrl: String?
        get() {
            return promo.promoUrl
        }

    /**
     * Only checks that an id exists; it says nothing about whether the video has been fetched.
     */
    val hasWatchRead: Boolean
        get() {
            return watchReadId != null
        }

    /**
     * Reads and writes go straight through to the private PromoModel; getPromoModels uses the
     * setter to attach fetched promo content.
     */
    var promoModel: IgnContentModel?
        get() {
            return promo.model
        }
        set(value) {
            promo.model = value
        }

    val promoType: PromoModel.PromoType
        get() {
            return promo.promoType
        }

    val promoSlug: String?
        get() {
            return promo.promoSlug
        }


    override var progress: Float? = null

    override var commentCount: Int = 0

    /**
     * Comments for a promo follow the promoted content: once promoModel is set, its comment id is
     * used instead of this article's id.
     */
    override val commentId: String
        get() {
            promoModel?.let { promo ->
                return promo.commentId
            }

            return id
        }

    /**
     * The comment URL is derived from commentId, so it also switches to the promoted content once
     * promoModel is set.
     */
    override val commentUrl: Uri?
        get() = IgnContentModel.commentUrlFromModel(commentId, "ign-articles")

    fun isPromo(): Boolean {
        return promo.isPromo()
    }

    fun isPromoted(): Boolean {
        // Exact slug match against the tag list; the three promoted checks differ only in the slug
        // they look for.
        val tagsStrings = this.tags.map({ it.slug })
        return tagsStrings.contains("blogroll-promoted")
    }

    fun isPromotedAd(): Boolean {
        val tagsStrings = this.tags.map({ it.slug })
        return tagsStrings.contains("blogroll-promoted-ad")
    }

    fun isPromotedSticky(): Boolean {
        val tagsStrings = this.tags.map({ it.slug })
        return tagsStrings.contains("blogroll-promoted-sticky")
    }

    private var objectRelationModel: ObjectRelationModel = ObjectRelationModel()

    /**
     * The first call's promise is stored and returned from then on, so the locale only matters on
     * the first call, and a failed lookup stays failed for this instance.
     */
    override fun getObjectRelation(locale: String): Promise<ReleaseModel, Exception> {
        objectRelationModel.objectRelationPromise?.let { it ->
            return it
        }

        // Legacy ids are sent as strings; an empty list still issues the request.
        val objectRelationStrings = objectRelationIds.map { it.toString() }
        val objectRelationPromise = ReleaseModel.getByLegacyIds(objectRelationStrings, locale)
        objectRelationModel.objectRelationPromise = objectRelationPromise

        return objectRelationPromise
    }

    fun getPromoModel(): Promise<IgnContentModel, Exception> {
        return promo.getPromoModel(this)
    }

    // One-shot flag: reading it resets it to false.
    private var _autoplayWatchReadVideo: Boolean = false
    /**
     * A read returns the stored value and clears it, so a second read without a new set returns
     * false.
     */
    var autoplayWatchReadVideo: Boolean
        get() {
            val value = _autoplayWatchReadVideo
            _autoplayWatchReadVideo = false
            return value
        }
        set(value) {
            _autoplayWatchReadVideo = value
        }

    /**
     * Wraps an already loaded video in a promise that is resolved at once, so the next
     * getWatchRead returns it without a network request.
     */
    fun setWatchRead(video: VideoModel) {
        val deferred = deferred<VideoModel, Exception> { }
        deferred.resolve(video)
        watchReadModel = WatchReadModel(deferred.promise)
    }

    /**
     * Caches the promise before returning it, so all later calls share one request; a missing id
     * or a failed fetch leaves a rejected promise that is returned on every later call.
     */
    fun getWatchRead(): Promise<VideoModel, Exception> {
        watchReadModel.watchReadPromise?.let {
            return it
        }

        val deferred = deferred<VideoModel, Exception> { }

        if (watchReadId == null) {
            deferred.reject(Exception("No watchreadId for this article"))
        } else {
            // Forwards the outcome of the video lookup into this article's own deferred, which is
            // the promise that gets cached.
            VideoModel.getVideoById(watchReadId).success { deferred.resolve(it) }.fail { deferred.reject(it) }
        }

        watchReadModel.watchReadPromise = deferred.promise
        return deferred.promise
    }

    /**
     * A review is any article with a score; this drives the red title colouring.
     */
    fun isReview(): Boolean {
        return reviewScore != null
    }

    /**
     * Used by the single-article endpoints, where the whole response body is one article JSON
     * object.
     */
    class Deserializer : ResponseDeserializable<ArticleModel> {
        override fun deserialize(content: String): ArticleModel? {
            return ArticleModel.fromJson(JSONObject(content))
        }
    }


    companion object {
        /**
         * Base path that every request in this companion is built on.
         */
        private var apiUrl = "article/v3/articles"

        fun getApiUrl(): String {
            return apiUrl
        }

        /**
         * Combines rules with matchAll: article type "article" and a tag containing "review".
         * Optional tags add a containsOne rule, so one matching tag is enough; for example, ps5
         * and xbox give the value "ps5,xbox". Null or empty tags add no rule. Unlike the other
         * searches, no region rule is added.
         */
        fun getReviews(tags: List<String>? = null, startIndex: Int = 0, count: Int = 20): Promise<List<ArticleModel>, Exception> {
            val deferred = deferred<List<ArticleModel>, Exception> { }

            var rules = arrayListOf(
                    hashMapOf(
                            "field" to "metadata.articleType",
                            "condition" to "is",
                            "value" to "article"),
                    hashMapOf(
                            "field" to "tags",
                            "condition" to "containsAll",
                            "value" to "review")
            )

            tags?.let {
                if (!it.isEmpty()) {
                    rules.add(hashMapOf(
                            "field" to "tags",
                            "condition" to "containsOne",
                            "value" to it.joinToString(",")))
                }
            }

            val searchParams: Map<String, Any> = mutableMapOf(
                    "matchRule" to "matchAll",
                    "count" to count,
                    "startIndex" to startIndex,
                    "networks" to "ign",
                    "states" to "published",
                    "rules" to rules,
                    "sortBy" to "metadata.publishDate",
                    "sortOrder" to "desc"
            )

            // The search response is a list wrapper; only its data list is passed on, and any
            // request or parse failure rejects the returned promise.
            ApiHelper(getApiUrl())
                    .searchParams(searchParams)
                    .endpoint("search")
                    .get(ApiResponseModel.Deserializer { ArticleModel.fromJson(it) })
                    .success { deferred.resolve(it.data) }
                    .fail { deferred.reject(it) }

            return deferred.promise
        }

        /**
         * Filters by article type and the current region, plus optional category and tag rules
         * where one match suffices. No count or startIndex is sent, so paging is left to the
         * server default; toDate and fromDate bound the publish-date window only when given.
         */
        fun getArticles(toDate: DateTime?, fromDate: DateTime? = null, categories: List<String>? = null, tags: List<String>? = null): Promise<List<ArticleModel>, Exception> {
            val deferred = deferred<List<ArticleModel>, Exception> { }

            val sortBy = "metadata.publishDate"
            val sortOrder = "desc"

            val rules: MutableList<Map<String, Any>> = mutableListOf(
                    hashMapOf(
                            "field" to "metadata.articleType",
                            "condition" to "is",
                            "value" to "article"),
                    hashMapOf(
                            "field" to "categoryLocales",
                            "condition" to "contains",
                            "value" to LocalizationHelper.getRegion()))

            categories?.let { it ->
                if (it.isNotEmpty()) {
                    rules.add(hashMapOf(
                            "field" to "categories.slug",
                            "condition" to "containsOne",
                            "value" to android.text.TextUtils.join(",", it)))
                }
            }

            tags?.let { it ->
                if (it.isNotEmpty()) {
                    rules.add(hashMapOf(
                            "field" to "tags",
                            "condition" to "containsOne",
                            "value" to android.text.TextUtils.join(",", it)))
                }
            }

            val searchParams: MutableMap<String, Any> = mutableMapOf(
                    "matchRule" to "matchAll",
                    "networks" to "ign",
                    "states" to "published",
                    "rules" to rules,
                    "sortBy" to sortBy,
                    "sortOrder" to sortOrder)


            // Dates are only added when present, formatted with the formatApiFriendly extension.
            toDate?.let { searchParams["toDate"] = it.formatApiFriendly }
            fromDate?.let { searchParams["fromDate"] = it.formatApiFriendly }

            ApiHelper(getApiUrl())
                    .searchParams(searchParams)
                    .endpoint("search")
                    .get(ApiResponseModel.Deserializer { ArticleModel.fromJson(it) })
                    .success { deferred.resolve(it.data) }
                    .fail { deferred.reject(it) }

            return deferred.promise
        }

        /**
         * Rejects at once, with no request, when tags is empty. Otherwise containsAll means an
         * article must carry every given tag, and results are limited to the current region.
         */
        fun getArticlesByTags(tags: List<String>, startIndex: Int = 0, count: Int = 20): Promise<List<ArticleModel>, Exception> {
            val deferred = deferred<List<ArticleModel>, Exception> { }

            if (tags.isEmpty()) {
                deferred.reject(Exception("no tags given to search by tags"))
                return deferred.promise
            }

            val searchParams = mapOf(
                    "matchRule" to "matchAll",
                    "count" to count,
                    "startIndex" to startIndex,
                    "networks" to "ign",
                    "states" to "published",
                    "rules" to listOf(
                            mapOf(
                                    "field" to "metadata.articleType",
                                    "condition" to "is",
                                    "value" to "article"),
                            mapOf(
                                    "field" to "tags",
                                    "condition" to "containsAll",
                                    "value" to tags.joinToString(",")),
                            mapOf(
                                    "field" to "categoryLocales",
                                    "condition" to "contains",
                                    "value" to LocalizationHelper.getRegion())),
                    "sortBy" to "metadata.publishDate",
                    "sortOrder" to "desc")


            ApiHelper(getApiUrl())
                    .endpoint("search")
                    .searchParams(searchParams)
                    .get(ApiResponseModel.Deserializer { ArticleModel.fromJson(it) })
                    .success { deferred.resolve(it.data) }
                    .fail { deferred.reject(it) }

            return deferred.promise
        }

        /**
         * Always resolves with the same input list, never rejects, after trying to attach promo
         * content to each promo article.
         */
        fun getPromoModels(articles: List<ArticleModel>): Promise<List<ArticleModel>, Exception> {
            val deferred = deferred<List<ArticleModel>, Exception> { }

            // promo slug -> article that promotes that content
            val promos = mutableMapOf<String, ArticleModel>()
            // Only promo articles with a slug take part. With duplicate slugs the map keeps the
            // last article, so only that one receives the fetched model.
            val promoedArticles = articles.filter { it.isPromo() && it.promoSlug != null }
            promoedArticles.map { it.promoSlug!! to it }.toMap(promos)

            val articlePromoSlugs = promoedArticles.filter { it.promoType == PromoModel.PromoType.ARTICLE }
            val videoPromoSlugs = promoedArticles.filter { it.promoType == PromoModel.PromoType.VIDEO }

            // When there is nothing to fetch, an already resolved empty promise stands in for the
            // request so that all() can still wait on both sides.
            val articlePromo = if (articlePromoSlugs.any()) {
                getArticlesBySlugs(articlePromoSlugs.map { it.promoSlug!! })
            } else {
                val promiseWithoutRequest = deferred<List<ArticleModel>, Exception> { }
                promiseWithoutRequest.resolve(emptyList())
                promiseWithoutRequest.promise
            }

            val videoPromo = if (videoPromoSlugs.any()) {
                VideoModel.getVideosBySlugs(videoPromoSlugs.map { it.promoSlug!! })
            } else {
                val promiseWithoutRequest = deferred<List<VideoModel>, Exception> { }
                promiseWithoutRequest.resolve(emptyList())
                promiseWithoutRequest.promise
            }

            // cancelOthersOnError = false lets one failed request leave the other running; always
            // runs either way, and each side's results are applied only if that side succeeded.
            // Fetched items are matched back to their promo article by their own slug.
            all(articlePromo, videoPromo, cancelOthersOnError = false).always {
                if (articlePromo.isSuccess()) {
                    articlePromo.get().forEach { promoArticle -> promos[promoArticle.slug]?.promoModel = promoArticle }
                }
                if (videoPromo.isSuccess()) {
                    videoPromo.get().forEach { promoVideo -> promos[promoVideo.slug]?.promoModel = promoVideo }
                }
                deferred.resolve(articles)
            }

            return deferred.promise
        }

        /**
         * The id is used as the path segment directly under the articles base path.
         */
        fun getArticleById(id: String): Promise<ArticleModel, Exception> {
            val deferred = deferred<ArticleModel, Exception> { }

            ApiHelper(this.getApiUrl())
                    .endpoint(id)
                    .get(Deserializer())
                    .success { deferred.resolve(it) }
                    .fail { deferred.reject(it) }

            return deferred.promise
        }

        /**
         * Looks the article up under the "slug/" path with the single-article deserializer.
         */
        fun getArticleBySlug(slug: String): Promise<ArticleModel, Exception> {
            val deferred = deferred<ArticleModel, Exception> { }

            ApiHelper(this.getApiUrl())
                    .endpoint("slug/" + slug)
                    .get(Deserializer())
                    .success { deferred.resolve(it) }
                    .fail { deferred.reject(it) }

            return deferred.promise
        }

        /**
         * All slugs go into one request as a comma-separated path segment, and the response is
         * parsed as a list wrapper.
         */
        fun getArticlesBySlugs(slugs: List<String>): Promise<List<ArticleModel>, Exception> {
            val deferred = deferred<List<ArticleModel>, Exception> { }

            ApiHelper(this.getApiUrl())
                    .endpoint("slugs/" + slugs.joinToString(","))
                    .get(ApiResponseModel.Deserializer { ArticleModel.fromJson(it) })
                    .success { deferred.resolve(it.data) }
                    .fail { deferred.reject(it) }

            return deferred.promise
        }
    }
}
