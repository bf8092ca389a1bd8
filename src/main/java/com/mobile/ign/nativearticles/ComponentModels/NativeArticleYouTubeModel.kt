/*
 * Builds a YouTube embed component from raw markup and fills in the clip's title and thumbnail
 * through a YouTube Data API request. The clip id is read from the clip_id attribute when the
 * object is created. If an id is found, the request starts at once. On success, info is set and
 * the optional listener is told to refresh. Until then, info stays null.
 */
package com.mobile.ign.nativearticles.ComponentModels

import com.github.kittinunf.fuel.core.ResponseDeserializable
import com.mobile.ign.nativearticles.NAAdapter
import com.mobile.ign.nativearticles.NativeArticleComponent
import com.mobile.ign.nativearticles.utils.DataSetListener
import com.mobile.ign.tesseract.ApiHelper
import com.mobile.ign.tesseract.RegexHelper
import nl.komponents.kovenant.Promise
import org.json.JSONObject
import java.io.Serializable

class NativeArticleYouTubeModel(rawString: String, listener: DataSetListener?): NativeArticleComponent(rawString) {
    override fun getViewType(): Int = NAAdapter.YOUTUBE_TYPE

    val clipId: String? = RegexHelper.replaceMatchesWithTemplate("(.*)(clip_id=\")(.*?)(\".*$)", rawString, "$3").let {
        // An empty extraction result becomes null, and then no request is made.
        if (it.length > 0) it else null
    }

    var info: YouTubeVideoInfo? = null

    init {
        if(clipId != null){
            getInfo(clipId).success {
                info = it
                listener?.onDataSetChange()
            }.fail {
                println()
            }
        }
    }

    companion object {

        private var YOUTUBE_DATA_API_KEY = "YOUR_YOUTUBE_API_KEY"

        init {
            YOUTUBE_DATA_API_KEY = "YOUR_YOUTUBE_API_KEY"
        }

        /**
         * Sends a GET to the videos endpoint with the clip id, part=snippet and the key. The
         * response body goes through YouTubeVideoInfo.Deserializer.
         */
        private fun getInfo(clipId: String): Promise<YouTubeVideoInfo, Exception>{
            val helper = ApiHelper("youtube/v3/videos")
                    .domain("www.googleapis.com/")
                    .params(mapOf(
                            "id" to clipId,
                            "part" to "snippet",
                            "key" to YOUTUBE_DATA_API_KEY
                    ))
            val def = helper.get(YouTubeVideoInfo.Deserializer())

            return def
        }
    }

    class YouTubeVideoInfo(val title: String, val imageUrl: String): Serializable {
        class Deserializer: ResponseDeserializable<YouTubeVideoInfo>
        {
            override fun deserialize(content: String): YouTubeVideoInfo?
            {
                val obj = JSONObject(content)
                return YouTubeVideoInfo.fromJson(obj!!)
            }
        }

        companion object {
           /**
            * Uses only the first entry of items. It returns null unless that entry has a snippet
            * with a non-empty title and a non-empty thumbnails.medium.url. optString gives "" for
            * a missing key, so the emptiness checks reject absent fields.
            */
           fun fromJson(json: JSONObject): YouTubeVideoInfo? {
               val items = json.optJSONArray("items") ?: return null
               if (items.length() < 1) { return null }
               val snippet = items.getJSONObject(0).optJSONObject("snippet") ?: return null
               val title = snippet.optString("title") ?: return null
               if (title.isNullOrEmpty()) return null
               val url = snippet.optJSONObject("thumbnails")?.optJSONObject("medium")?.optString("url") ?: return null
               if (url.isNullOrEmpty()) return null
               return YouTubeVideoInfo(title, url)
           }
        }

    }
}
