/*
 * Fetches a playlist from the video API by id or by slug and parses the JSON reply into a
 * PlaylistModel. getById and getBySlug each wrap the ApiHelper request in their own deferred,
 * passing success and failure through to the returned promise. Deserializer turns the response
 * text into a JSONObject and hands it to fromJson, which builds the playlist or returns null.
 */
package com.mobile.ign.tesseract

import com.github.kittinunf.fuel.core.ResponseDeserializable
import nl.komponents.kovenant.Promise
import nl.komponents.kovenant.deferred
import org.json.JSONObject
import java.io.Serializable

//
// Represents a Playlist
//

class PlaylistModel(val id: String, val slug: String, val name: String?, val videos: List<VideoModel>) : Serializable {

    companion object {
        private val apiUrl = "video/v3/playlists"

        fun getById(id: String): Promise<PlaylistModel, Exception> {
            val deferred = deferred<PlaylistModel, Exception> { }
            ApiHelper(apiUrl).endpoint(id).get(Deserializer())
                    .success { deferred.resolve(it) }
                    .fail { deferred.reject(it) }
            return deferred.promise
        }

        fun getBySlug(slug: String): Promise<PlaylistModel, Exception> {
            val deferred = deferred<PlaylistModel, Exception> { }
            // Slug lookups use a "slug/" prefix on the same base path, so the slug itself is the
            // final segment.
            ApiHelper(apiUrl).endpoint("slug/" + slug).get(Deserializer())
                    .success { deferred.resolve(it) }
                    .fail { deferred.reject(it) }
            return deferred.promise
        }
    }

    //region Deserializer

        class Deserializer : ResponseDeserializable<PlaylistModel> {
            override fun deserialize(content: String): PlaylistModel? {
                // The JSONObject constructor throws JSONException on malformed text, while
                // well-formed JSON missing required fields yields null from fromJson.
                return fromJson(JSONObject(content))
            }
        }

    //endregion
}

/**
 * Returns null unless playlistId, metadata with a non-empty slug, and videos.data are all present;
 * name stays whatever optString gives, an empty string when absent.
 */
fun PlaylistModel.Companion.fromJson(json: JSONObject): PlaylistModel? {
    var id = json.optString("playlistId")
    if (id.isNullOrEmpty()) return null

    var metaObj = json.optJSONObject("metadata") ?: return null
    val slug = metaObj.optString("slug")
    if (slug.isNullOrEmpty()) return null

    val name = metaObj.optString("name")

    var videos = ArrayList<VideoModel>()

    val videosObj = json.optJSONObject("videos") ?: return null
    val videoObjs = videosObj.optJSONArray("data") ?: return null
    (0..(videoObjs.length() - 1))
            .mapNotNull { videoObjs.optJSONObject(it) }
            .forEach {
                // Array slots that are not objects, and entries VideoModel.fromJson rejects, are
                // silently dropped, so the list can be shorter than the array.
                val video = VideoModel.fromJson(it)
                if (video != null) {
                    videos.add(video)
                }
            }

    val featuredVideosObj = json.optJSONObject("featuredVideos")
    if (featuredVideosObj != null) {
        val featuredVideoObjs = featuredVideosObj.optJSONArray("data")
        if (featuredVideoObjs != null) {
            // Featured videos are inserted at the front in their own order, e.g. videos [a, b] and
            // featured [f1, f2] give [f1, f2, a, b]; duplicates are kept.
            val featuredVideos  = ArrayList<VideoModel>()
            (0..(featuredVideoObjs.length() - 1))
                    .mapNotNull { featuredVideoObjs.optJSONObject(it) }
                    .forEach {
                        val video = VideoModel.fromJson(it)
                        if (video != null) {
                            featuredVideos.add(video)
                        }
                    }

            // Prepend the videos
            videos.addAll(0, featuredVideos)
        }
    }

    // Add any sponsor disclosures
    var promoObj = json.optJSONObject("promo")
    if (promoObj != null) {
        var disclosures = promoObj.optJSONArray("disclosures")
        if (disclosures != null) {
            var disclosureByVideoId = HashMap<String, String>()

            if (disclosures.length() - 1 >= 0) {
                for (i in 0..(disclosures.length() - 1)) {
                    val disclosure = disclosures.optJSONObject(i)
                    if (disclosure != null) {
                        val vid = disclosure.optString("videoId")
                        val disclosureMsg = disclosure.optString("freeForm")

                        if (!vid.isNullOrEmpty() && !disclosureMsg.isNullOrEmpty()) {
                            // A later disclosure for the same videoId replaces an earlier one.
                            disclosureByVideoId.put(vid, disclosureMsg)
                        }
                    }
                }
            }

            // Runs after the merge, so featured and regular videos both receive disclosures, set
            // on the VideoModel objects themselves.
            videos.forEach {
                val msg = disclosureByVideoId[it.id]
                if (msg != null) {
                    it.sponsorDisclosure = msg
                }
            }
        }
    }

    return PlaylistModel(id, slug, name, videos)
}
