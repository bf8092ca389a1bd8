/*
 * Runs a paged search request and turns the JSON reply into one mixed list of release, article,
 * video and wiki models. search builds the query parameters and sends a GET through ApiHelper with
 * a Deserializer. It passes success or failure on to its own deferred, whose promise the caller
 * receives. Deserializer reads the "data" array and picks a model parser by each item's "type"
 * field, keeping the reply's order.
 */
package com.mobile.ign.search

import com.github.kittinunf.fuel.core.ResponseDeserializable
import com.mobile.ign.tesseract.ApiHelper
import com.mobile.ign.tesseract.ArticleModel
import com.mobile.ign.tesseract.ReleaseModel
import com.mobile.ign.tesseract.VideoModel
import com.mobile.ign.tesseract.WikiModel
import com.mobile.ign.tesseract.fromJson

import java.io.Serializable

import nl.komponents.kovenant.Promise
import nl.komponents.kovenant.deferred
import nl.komponents.kovenant.then

import org.json.JSONObject

class SearchResultModel : Serializable {
    class Deserializer : ResponseDeserializable<List<Any>> {
        override fun deserialize(content: String): List<Any>? {
            val response = JSONObject(content)
            // A reply without a "data" array yields null, not an empty list.
            val data = response.optJSONArray("data") ?: return null
            val searchResults = ArrayList<Any>()

            // The range 0..length-1 is empty when the array has no items, so an empty "data" array
            // returns an empty list.
            for (idx in 0..data.length() - 1) {
                // Entries that are not JSON objects are skipped.
                val jsonObj = data.optJSONObject(idx) ?: continue
                val type = jsonObj.optString("type")

                // Example: an item with type "review" goes to ArticleModel, and both "game" and
                // "movie" go to ReleaseModel; unknown types and items whose parser returns null
                // are dropped, so the list can be shorter than "data".
                when (type) {
                    "game", "movie" -> ReleaseModel.fromJson(jsonObj)?.let { searchResults.add(it) }
                    "review", "article" -> ArticleModel.fromJson(jsonObj)?.let { searchResults.add(it) }
                    "video" -> VideoModel.fromJson(jsonObj)?.let { searchResults.add(it) }
                    "wiki" -> WikiModel.fromJson(jsonObj)?.let { searchResults.add(it) }
                    else -> {}
                }
            }

            return searchResults
        }
    }

    companion object {
        fun search(query: String, page: Int): Promise<List<Any>, Exception> {
            // Cancellation needs no handling here
            val deferred = deferred<List<Any>, Exception> { }

            // The page number is sent as given, with no range check.
            val params = mapOf(
                    "q" to query,
                    "highlight" to true,
                    "returnModels" to true,
                    "type" to "article,video,wiki,object",
                    "page" to page,
                    "format" to "json"
            )

            ApiHelper("/search")
                    .domain("www.gamenews.example")
                    .params(params)
                    .get(Deserializer()) then {
                deferred.resolve(it)
            } fail {
                deferred.reject(it)
            }

            // The promise is returned at once and settles later, when the request resolves or
            // rejects the deferred.
            return deferred.promise
        }
    }
}
