/*
 * Builds a VideoModel from a video JSON object, or returns null when a required part is missing.
 * Optional text fields under "metadata" have empty strings turned into null. The playback URL
 * comes from refs.m3uUrl or, if that is empty, is picked from the assets list. Captions,
 * thumbnails, a related article id, object ids and the "networks" entries are gathered along the
 * way. A single check at the end rejects records lacking an id, slug, name, duration or playback
 * URL.
 */
@file:JvmName("VideoModelKt")

package com.mobile.ign.tesseract

import java.util.ArrayList
import org.joda.time.DateTime
import org.joda.time.format.DateTimeFormat
import org.json.JSONObject

fun VideoModel.Companion.fromJson(json: JSONObject): VideoModel? {
    val videoId = json.optString("videoId")
    val metadata = json.optJSONObject("metadata")
    var title: String? = null
    var slug: String? = null
    var name: String? = null
    var longTitle: String? = null
    var description: String? = null
    var duration: Long? = null
    var noads = false
    var url: String? = null
    val directors = ArrayList<String>()
    if (metadata != null) {
        // optString returns an empty string for absent keys, so takeUnless maps that to null; slug
        // and name keep the empty string and are rejected by the final check instead.
        title = metadata.optString("title").takeUnless { it.isEmpty() }
        slug = metadata.optString("slug")
        name = metadata.optString("name")
        longTitle = metadata.optString("longTitle").takeUnless { it.isEmpty() }
        description = metadata.optString("description").takeUnless { it.isEmpty() }
        // optLong gives 0 for a missing key, so duration is non-null whenever metadata exists.
        duration = metadata.optLong("duration")
        noads = metadata.optBoolean("noads", false)
        url = metadata.optString("url").takeUnless { it.isEmpty() }

        val directorsJson = metadata.optJSONArray("networks")
        if (directorsJson != null) {
            for (i in 0 until directorsJson.length()) {
                val director = directorsJson.optString(i)
                if (!director.isEmpty()) {
                    directors.add(director)
                }
            }
        }
    }

    // A missing metadata object or an empty publishDate ends parsing here with null.
    val publishDate = metadata?.optString("publishDate")?.takeUnless { it.isEmpty() }
            ?: return null
    val dtParser = DateTimeFormat.forPattern("yyyy-MM-dd'T'HH:mm:ssZ")
    // DateTime.parse throws when publishDate does not match the pattern, so a malformed date makes
    // the whole call throw rather than return null.
    val publishTime = DateTime.parse(publishDate, dtParser)

    val promo = json.optJSONObject("promo")
    val promoTitle = promo?.optString("title")?.takeUnless { it.isEmpty() }

    val thumbnailsJson = json.optJSONArray("thumbnails")
    val thumbnails = ArrayList<ImageModel>()
    if (thumbnailsJson != null) {
        for (i in 0 until thumbnailsJson.length()) {
            val thumbnailJson = thumbnailsJson.optJSONObject(i)
            if (thumbnailJson != null) {
                val image = ImageModel.fromJson(thumbnailJson)
                if (image != null) {
                    thumbnails.add(image)
                }
            }
        }
    }

    // refs is required even when assets supply the URL, because captions are also read from it.
    val refs = json.optJSONObject("refs")
            ?: return null
    var m3uUrl: String? = refs.optString("m3uUrl")
    if (m3uUrl.isNullOrEmpty()) {
        val assets = json.optJSONArray("assets")
                ?: return null
        // Prefer the 720p asset, otherwise the last asset that has a URL
        var assetFound = false
        var fallbackAsset: String? = m3uUrl
        for (i in 0 until assets.length()) {
            val asset = assets.optJSONObject(i) ?: continue
            val assetUrl = asset.optString("url")
            if (assetUrl.isEmpty()) {
                continue
            }
            // Example: heights 480, 1080, 720, each with a URL, set the fallback to the 1080 URL,
            // then the 720 entry breaks the loop and wins; with only 480 and 1080, the 1080 URL is
            // used.
            when (asset.optInt("height")) {
                720 -> {
                    assetFound = true
                    m3uUrl = assetUrl
                    break
                }
                else -> {
                    fallbackAsset = assetUrl
                }
            }
        }
        // If no asset has a URL, m3uUrl keeps its empty value and the final check returns null.
        if (!assetFound) {
            m3uUrl = fallbackAsset
        }
    }

    val liveOnAir = json.optJSONObject("extra")?.optBoolean("liveOnAir")
            ?: false

    var captionsUrl: String? = null
    val captions = refs.optJSONArray("captions")
    if (captions != null) {
        for (i in 0 until captions.length()) {
            val caption = captions.optJSONObject(i)
            if (caption != null) {
                val url = caption.optString("url")
                // Each .vtt entry overwrites the one before, so the last match in the array is
                // kept.
                if (url.endsWith(".vtt")) {
                    captionsUrl = url
                }
            }
        }
    }

    // Only the first media relation is read; a missing array or an empty articleId gives null.
    val articleIds = json.optJSONArray("mediaRelations")
            ?.optJSONObject(0)
            ?.optJSONObject("media")
            ?.optString("articleId")
            ?.takeUnless { it.isEmpty() }

    val objectIds = ArrayList<String>()
    val objectRelations = json.optJSONArray("objectRelations")
    if (objectRelations != null) {
        for (i in 0 until objectRelations.length()) {
            val relation = objectRelations.optJSONObject(i)
            if (relation != null) {
                val objectId = relation.optString("legacyId")
                if (objectId.isNotEmpty()) {
                    objectIds.add(objectId)
                }
            }
        }
    }

    // The !! conversions below rely on this check having excluded a null slug, name and m3uUrl.
    if (videoId.isNullOrEmpty() ||
            slug.isNullOrEmpty() || name.isNullOrEmpty() ||
            duration == null || m3uUrl.isNullOrEmpty()) {
        return null
    }

    return VideoModel(videoId, slug!!, title, longTitle, name!!, promoTitle,
            publishTime, duration, description, thumbnails, m3uUrl!!, captionsUrl,
            liveOnAir, url, articleIds, objectIds, directors, noads)
}
