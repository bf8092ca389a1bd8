/*
 * Represents a game, comic, TV season or movie release from a search API and builds it from JSON.
 * The companion's fetch methods build a rule-based search query, pass it to ApiHelper with a
 * deserializer that calls fromJson, and turn the success or fail callback into a Kovenant promise.
 * fromJson takes the type, content id and slug from whichever game, book, season or movie object
 * is present, and returns null if any of the three is missing. getByLegacyIds then merges
 * platforms from releases with the same type and content id into the chosen release by overwriting
 * its mutable platforms.
 */
package com.mobile.ign.tesseract

import java.io.Serializable

import nl.komponents.kovenant.Promise
import nl.komponents.kovenant.deferred

import org.json.JSONObject

/**
 * Serializable, so it can be handed around whole; platforms is the only var, because
 * getByLegacyIds replaces it with a merged list after parsing.
 */
class ReleaseModel(
        val id: String,
        val title: String,
        val type: Type,
        val slug: String,
        val contentId: String,
        val legacyId: String?,
        val description: String,
        val guideUrlString: String?,
        val releaseDateString: String?,
        val reviewScore: Float?,
        val boxArtImages: List<ImageModel>,
        var platforms: List<String>,
        val isPopular: Boolean = false) : Serializable {

    enum class Type(val literal: String) : Serializable {
        GAME("game"),
        COMIC("comic"),
        TVSHOW("tvshow"),
        MOVIE("movie")
    }

    /**
     * Null when boxArtImages is empty; otherwise the first box art in the order fromJson added it.
     */
    val displayImage: ImageModel?
        get() = this.boxArtImages.firstOrNull()

    /**
     * Computed once on first access, which holds because type and slug are immutable.
     */
    val objectPageUrl: String by lazy<String> { ReleaseModel.objectPageUrl(type, slug) }

    companion object {

        private var apiUrl = "object/v3/releases"

        /**
         * An empty list rejects right away without a request. Every id widens the query, but only
         * the first picks the result; for ["12","34"] the query value is "12,34" and the release
         * whose legacyId is "12" is resolved.
         */
        fun getByLegacyIds(legacyIds : List<String>, locale: String): Promise<ReleaseModel, Exception> {
            val deferred = deferred<ReleaseModel, Exception> { }
            if (legacyIds.isEmpty()) {
                deferred.reject(Exception("No legacyIds given"))
                return deferred.promise
            }
            val legacyId = legacyIds.first()
            // The locale is upper-cased for the region filter, so "us" becomes "US".
            val params = mapOf(
                    "rules" to listOf(
                            mapOf(
                                    "field" to "metadata.legacyId",
                                    "condition" to "in",
                                    "value" to legacyIds.joinToString(",")
                            )
                    ),
                    "matchRule" to "matchAll",
                    "regions" to listOf(locale.toUpperCase())
            )
            ApiHelper(apiUrl)
                    .endpoint("search")
                    .searchParams(params)
                    .get(ApiResponseModel.Deserializer<ReleaseModel> { json: JSONObject -> ReleaseModel.fromJson(json) })
                    .success {
                        // legacyId is compared as a string, in the form fromJson builds it from an
                        // int.
                        val releases = it.data.filter{ it.legacyId == legacyId }
                        val release = releases.firstOrNull()
                        // return@success stops the lambda so the deferred is never resolved after
                        // being rejected.
                        if (release == null) { deferred.reject(Exception("no releases found for legacyId $legacyId")); return@success }

                        // Each parsed release has at most one platform. A PS4 and an Xbox release
                        // with the same gameId therefore merge to two entries, and distinct drops
                        // repeats.
                        val allReleases = it.data.filter{ it.type == release.type && it.contentId == release.contentId }
                        val platforms = allReleases.flatMap{ it.platforms }.distinct()

                        release.platforms = platforms

                        deferred.resolve(release)
                    }
                    .fail { deferred.reject(it) }

            return deferred.promise
        }

        /**
         * Asks only for releases that have both a guide URL and a game object, sorted by
         * popularity descending, published, US region, first count results; fromJson is called
         * with isPopular true.
         */
        fun getPopularReleases(count: Int): Promise<List<ReleaseModel>, Exception> {
            val deferred = deferred<List<ReleaseModel>, Exception> { }
            val params = mapOf(
                    "rules" to listOf(
                            mapOf(
                                    "field" to "legacyData.guideUrl",
                                    "condition" to "exists",
                                    "value" to ""
                            ),
                            mapOf(
                                    "field" to "metadata.game",
                                    "condition" to "exists",
                                    "value" to ""
                            )
                    ),
                    "matchRule" to "matchAll",
                    "startIndex" to 0,
                    "count" to count,
                    "sortBy" to "metadata.popularity",
                    "sortOrder" to "desc",
                    "states" to listOf("published"),
                    "regions" to listOf("US")
            )
            ApiHelper(apiUrl)
                    .endpoint("search")
                    .searchParams(params)
                    .get(ApiResponseModel.Deserializer<ReleaseModel> { json: JSONObject -> ReleaseModel.fromJson(json, true) })
                    .success{ deferred.resolve(it.data) }
                    .fail{ deferred.reject(it) }

            return deferred.promise
        }

        fun objectPageUrl(type: Type, slug: String): String {
            return "http://m.ign.com/${when (type) {
                Type.GAME -> "games"
                Type.COMIC -> "comics"
                Type.TVSHOW -> "tv"
                Type.MOVIE -> "movies"
            }}/$slug"
        }

        /**
         * Inverse of Type.literal; matching is exact and case-sensitive, so "Game" or an unknown
         * string returns null.
         */
        fun releaseType(rawString: String): Type? = when (rawString) {
            Type.GAME.literal -> Type.GAME
            Type.COMIC.literal -> Type.COMIC
            Type.TVSHOW.literal -> Type.TVSHOW
            Type.MOVIE.literal -> Type.MOVIE
            else -> null
        }

    }
}

/**
 * Used as the per-item deserializer by both fetch methods; a null result marks an entry that
 * cannot be shown.
 */
fun ReleaseModel.Companion.fromJson(json: JSONObject, isPopular: Boolean = false): ReleaseModel? {
    // org.json's optString gives an empty string for an absent key, so of these early returns only
    // the missing metadata object ends parsing.
    val id = json.optString("releaseId") ?: return null
    val metadata = json.optJSONObject("metadata") ?: return null
    val name = metadata.optString("name") ?: return null
    val description = metadata.optString("description") ?: return null
    // optInt yields 0 when the key is absent, so such a release gets legacyId "0".
    val legacyId = metadata.optInt("legacyId").toString()
    val releaseDate = metadata.optJSONObject("releaseDate")
        ?.optString("display")

    var type: ReleaseModel.Type? = null
    var relatedId: String? = null
    var slug: String? = null

    // These blocks run in order, and a later present object overwrites earlier values; metadata
    // holding both game and movie ends as MOVIE.
    metadata.optJSONObject("game")?.apply {
        type = ReleaseModel.Type.GAME
        relatedId = optString("gameId")
        slug = optJSONObject("metadata")?.optString("slug")
    }

    metadata.optJSONObject("book")?.apply {
        type = ReleaseModel.Type.COMIC
        relatedId = optString("bookId")
        slug = optJSONObject("metadata")?.optString("slug")
    }

    metadata.optJSONObject("season")?.apply {
        type = ReleaseModel.Type.TVSHOW
        relatedId = optString("seasonId")
        slug = optJSONObject("metadata")?.optString("slug")
    }

    metadata.optJSONObject("movie")?.apply {
        type = ReleaseModel.Type.MOVIE
        relatedId = optString("movieId")
        slug = optJSONObject("metadata")?.optString("slug")
    }

    // Box art entries that are not objects, or that ImageModel.fromJson rejects, are skipped; the
    // rest keep their array order.
    var images: ArrayList<ImageModel> = arrayListOf()
    var guideUrl: String? = null
    json.optJSONObject("legacyData")?.let {
        it.optJSONArray("boxArt")?.let { boxArt ->
            for (index in 0 until boxArt.length()) {
                boxArt.optJSONObject(index)?.let {
                    ImageModel.fromJson(it)?.let { images.add(it) }
                }
            }
        }
        // An empty guide URL is stored as null.
        guideUrl = it.optString("guideUrl")?.takeIf { it.isNotEmpty() }
    }

    // optDouble returns NaN when score is absent, and the isFinite filter turns that into null.
    val score = json.optJSONObject("network")
        ?.optJSONObject("ign")
        ?.optJSONObject("review")
        ?.let { it.optDouble("score").toFloat() }
        ?.takeIf { it.isFinite() }

    val hardwareList: ArrayList<String> = arrayListOf()
    json.optJSONObject("hardware")
        ?.optJSONObject("platform")
        ?.optJSONObject("metadata")?.optString("shortName")
        ?.let { hardwareList.add(it) }

    // type, relatedId and slug are captured and set inside lambdas, so they cannot be smart-cast;
    // after this check the !! operators below cannot throw.
    if (type == null ||
        relatedId.isNullOrEmpty() || // can't fetch content without a contentId, e.g. game ID
        slug.isNullOrEmpty()) { // can't fetch content without a slug
        return null
    }

    return ReleaseModel(
            id = id,
            title = name,
            type = type!!,
            slug = slug!!,
            contentId = relatedId!!,
            legacyId = legacyId,
            description = description,
            guideUrlString = guideUrl,
            releaseDateString = releaseDate,
            reviewScore = score,
            boxArtImages = images,
            platforms = hardwareList,
            isPopular = isPopular
    )

}
