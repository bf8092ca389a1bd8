/*
 * Builds image records from a JSON object or a GraphQL album query result, then turns them into
 * URLs for a requested size. fromJson reads the id, url and styleUrl either from a nested "asset"
 * object or from the top level, and uses the url as the id when no id is given. fromQueryData does
 * the same for query data and marks the result as a graph image. urlForSize then follows one of
 * three paths: width query parameters for graph images, the bare url when there is no style
 * template, or the template with its size placeholder filled in and cached per size. Deserializer
 * passes a Fuel response body through fromJson.
 */
package com.mobile.ign.tesseract

import com.apollographql.apollo.tesseract.AlbumQuery
import com.github.kittinunf.fuel.core.ResponseDeserializable
import java.io.Serializable
import java.util.HashMap
import org.json.JSONObject

data class ImageModel (val id: String,
                       val url: String,
                       val styleUrl: String?,
                       val caption: String?,
                       val width: Int? = null,
                       val height: Int? = null,
                       private val isGraphImage: Boolean = false): Serializable {

    /**
     * Each literal is what replaces "{size}" in the style template and is also the cache key in
     * styleUrls.
     */
    enum class ImageSize(val literal: String) {
        PICO("pico"),
        ICON("icon"),
        THUMB("thumb"),
        SMALL("small"),
        COMPACT("compact"),
        MEDIUM("medium"),
        LARGE("large"),
        GRANDE("grande"),
        MOBILE("mobile"),
        EMBED("embed"),
        W80("80w"),
        W160("160w"),
        W320("320w"),
        W400("400w"),
        W480("480w"),
        W624("624w"),
        W640("640w"),
        W960("960w"),
        W1024("1024w"),
        W1280("1280w")
    }

    /**
     * The cache is declared in the body rather than the constructor, so it plays no part in
     * equals, hashCode or copy.
     */
    private val styleUrls = HashMap<String, String>()

    fun urlForSize(size: ImageSize): String {
        // Graph images ignore the template: W1024 gets width=1024, and every other size, W1280
        // included, gets width=480.
        if (isGraphImage) {
            return if (size == ImageSize.W1024) "${url}?fit=bounds&width=1024" else "${url}?fit=bounds&width=480"
        }

        if (styleUrl == null) {
            return url
        }

        // For example, styleUrl ".../{size}.jpg" with MEDIUM yields ".../medium.jpg", which is
        // stored under "medium" and returned directly on later calls.
        return when (styleUrls[size.literal]) {
            null -> {
                val sizeUrl = styleUrl.replace("{size}", size.literal)
                styleUrls[size.literal] = sizeUrl
                sizeUrl
            }
            else -> styleUrls[size.literal]!!
        }
    }

    companion object {
        fun fromJson(json: JSONObject): ImageModel? {
            // optString returns an empty string for a missing key, so takeUnless turns missing and
            // empty values alike into null.
            var id = json.optString("imageId").takeUnless { it.isNullOrEmpty() }
            var styleUrl: String? = null
            var url: String? = null

            // When "asset" is present, it wins and the top-level url and styleUrl keys are not
            // read.
            val asset = json.optJSONObject("asset")
            if (asset != null) {
                url = asset.optString("url").takeUnless { it.isNullOrEmpty() }
                styleUrl = asset.optString("styleUrl").takeUnless { it.isNullOrEmpty() }
            } else {
                url = json.optString("url").takeUnless { it.isNullOrEmpty() }
                styleUrl = json.optString("styleUrl").takeUnless { it.isNullOrEmpty() }
            }

            // Without an explicit image id the url serves as the id
            if (id == null) {
                id = url
            }

            val metadata = json.optJSONObject("metadata")
            val caption = metadata?.optString("caption")?.takeUnless { it.isNullOrEmpty() }

            // Since id falls back to url, this in effect returns null only when no url was found.
            return if (id != null && url != null) ImageModel(id = id, url = url, styleUrl = styleUrl, caption = caption) else null
        }

        fun fromQueryData(queryData: AlbumQuery.Image?): ImageModel? {
            val url = queryData?.url()
            // Empty values are not nulled here, unlike in fromJson, so the isNullOrEmpty checks
            // below reject them instead.
            val id = queryData?.id() ?: url
            val caption = queryData?.caption()

            // isGraphImage = true sends urlForSize down the width-parameter path, and styleUrl is
            // always null for these.
            return if (!url.isNullOrEmpty() && !id.isNullOrEmpty()) ImageModel(id = id, url = url, styleUrl = null, caption = caption, isGraphImage = true) else null
        }
    }

    class Deserializer : ResponseDeserializable<ImageModel> {
        override fun deserialize(content: String): ImageModel? {
            // The JSONObject constructor throws on malformed content rather than returning null.
            val json = JSONObject(content)
            return ImageModel.fromJson(json)
        }
    }
}
