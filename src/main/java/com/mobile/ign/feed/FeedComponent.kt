/*
 * Defines the serializable base for feed blocks and the item model that a block shows.
 * fromSlotterItem turns a slotter item into an item model only when it has a URL: the URL yields a
 * type and slug, options supply color and content id, and an options contentType can override the
 * type. Subclasses share a delegate, held through WeakGetSet, plus blockPosition and blockType.
 */
package com.mobile.ign.feed

import android.net.Uri
import com.mobile.ign.tesseract.ImageModel
import com.mobile.ign.tesseract.SlotterItemModel
import com.mobile.ign.tesseract.WeakGetSet
import java.io.Serializable
import org.joda.time.DateTime

abstract class FeedComponent : Serializable {

    class FeedComponentItemModel(val title: String, val contentUrl: String, val image: ImageModel?, val type: Type, val hexColor: String?,  val contentSlug: String?, val contentId: String?, var commentCount: Int? = null, var publishDate: DateTime? = null): Serializable {
        enum class Type: Serializable {
            ARTICLE,
            VIDEO,
            WIKI,
            OTHER
        }

        companion object {
            /**
             * Returns null when the item has no url, so callers must drop such items.
             */
            fun fromSlotterItem(it: SlotterItemModel): FeedComponentItemModel? {
                it.url?.let { url ->
                    val image = it.images.firstOrNull()
                    // optString gives an empty string for a missing key, so empty values are
                    // turned into null here and for contentId.
                    val hexColor = it.options?.optString("color")?.let { if (it.isNotEmpty()) it else null }
                    val contentId = it.options?.optString("contentId")?.let { if (it.isNotEmpty()) it else null }
                    var (type, slug) = typeAndSlugFromUrl(url)
                    // Only "article" and "video" change the type; any other value keeps the type
                    // from the URL. The slug always comes from the URL.
                    it.options?.optString("contentType")?.let {
                        when (it) {
                            "article" -> type = Type.ARTICLE
                            "video" -> type = Type.VIDEO
                        }
                    }

                    // commentCount and publishDate are left null here for later assignment.
                    return FeedComponentItemModel(it.title, url, image, type, hexColor, slug, contentId)
                }

                return null
            }

            private fun typeAndSlugFromUrl(url: String): Pair<Type, String?> {
                // Parse Url For Post Slug
                val parsedUrl = Uri.parse(url) ?: return Pair(Type.OTHER, null)
                val host = parsedUrl.host ?: return Pair(Type.OTHER, null)
                // This is a substring match, so any host containing this text, such as a
                // subdomain, passes.
                if (!host.contains("gamesite.example")) return Pair(Type.OTHER, null)

                val segments = parsedUrl.pathSegments
                val gatheredSlug = segments.lastOrNull()
                // A one-segment path such as /articles yields OTHER with no slug, even though the
                // last segment was read above.
                if (segments.size < 2) return Pair(Type.OTHER, null)

                return when (segments[0]) {
                    "articles" -> Pair(Type.ARTICLE, gatheredSlug)
                    "videos" -> Pair(Type.VIDEO, gatheredSlug)
                    "wikis" -> Pair(Type.WIKI, gatheredSlug)
                    else -> Pair(Type.OTHER, null)
                }
            }
        }
    }

    interface Delegate: Serializable {
        fun componentLoaded()
    }

    var delegate: Delegate? by WeakGetSet<Delegate>(null)
    /**
     * Starts at -1 and blockType starts empty until a subclass or caller sets them.
     */
    var blockPosition = -1
    var blockType = ""
}
