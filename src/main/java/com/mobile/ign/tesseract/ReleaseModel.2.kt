package com.mobile.ign.tesseract

import org.json.JSONObject

/**
 * Returns null when no game, book, season or movie block supplies a non-empty related ID and slug.
 * Related releases are only fetched by that pair.
 */
fun ReleaseModel.Companion.fromJson(json: JSONObject, isPopular: Boolean = false): ReleaseModel? {
    val id = json.optString("releaseId") ?: return null
    val metadata = json.optJSONObject("metadata") ?: return null
    val name = metadata.optString("name") ?: return null
    val description = metadata.optString("description") ?: return null
    // optInt gives 0 for a missing key, so a release without a legacyId gets "0".
    val legacyId = metadata.optInt("legacyId").toString()
    val releaseDate = metadata.optJSONObject("releaseDate")
        ?.optString("display")

    var type: ReleaseModel.Type? = null
    var relatedId: String? = null
    var slug: String? = null

    // The blocks run in this order and each overwrites type, relatedId and slug. If several are
    // present, the last one wins, so movie beats season, book and game.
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

    // Box art entries that are not objects, or that ImageModel.fromJson rejects, are skipped.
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
        // An empty guideUrl is stored as null.
        guideUrl = it.optString("guideUrl")?.takeIf { it.isNotEmpty() }
    }

    // optDouble gives NaN for a missing score, and the isFinite check turns that into null.
    val score = json.optJSONObject("network")
        ?.optJSONObject("ign")
        ?.optJSONObject("review")
        ?.let { it.optDouble("score").toFloat() }
        ?.takeIf { it.isFinite() }

    // This list holds at most one entry, the platform short name.
    val hardwareList: ArrayList<String> = arrayListOf()
    json.optJSONObject("hardware")
        ?.optJSONObject("platform")
        ?.optJSONObject("metadata")?.optString("shortName")
        ?.let { hardwareList.add(it) }

    if (type == null ||
        relatedId.isNullOrEmpty() || // can't fetch content without a contentId, e.g. game ID
        slug.isNullOrEmpty()) { // can't fetch content without a slug
        return null
    }

    // The captured vars are changed inside the apply lambdas, so they cannot be smart-cast. The
    // check above makes these non-null here.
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
