/*
 * Fetches a published slotter by slug and turns its JSON into a model. getSlotterBySlug sends a
 * GET through ApiHelper with the private Deserializer, which parses the body and hands it to
 * fromJson. The request's success or failure is forwarded into a Kovenant deferred, and the caller
 * receives that deferred's promise. fromJson reads the slug and optional blockType from meta and
 * the slots from version.items, building each slot with SlotterItemModel.fromJson.
 */
package com.mobile.ign.tesseract

import com.github.kittinunf.fuel.core.ResponseDeserializable
import nl.komponents.kovenant.Promise
import nl.komponents.kovenant.deferred
import org.json.JSONObject
import java.io.Serializable

class SlotterModel(
        val slug: String,
        val blockType: String?,
        val items: List<SlotterItemModel>
) : Serializable {

    companion object {

        var apiUrl = "slotter/v3/slotters"
            private set

        fun fromJson(json: JSONObject): SlotterModel? {

            val meta = json.optJSONObject("meta")

            val slug = meta?.optString("slug")?.takeIf { it.isNotEmpty() } ?: return null
            val blockType = meta?.optJSONObject("bag")?.optString("blockType")?.takeIf { it.isNotEmpty() }

            val slotArray = json.optJSONObject("version")?.optJSONArray("items") ?: return null
            val size = slotArray.length()
            // A missing slug, a missing items array or an empty one all yield null. Entries that
            // fail to parse are dropped below, so the result's items can still end up empty.
            if (size == 0) return null

            val slotList = arrayListOf<SlotterItemModel>()
            for (index in 0 until size) {
                slotArray.optJSONObject(index)?.let { slotterItemModel -> SlotterItemModel.fromJson(slotterItemModel)?.let { slotItem -> slotList.add(slotItem) } }
            }
            return SlotterModel(slug, blockType, slotList)
        }

        fun getSlotterBySlug(slug: String): Promise<SlotterModel, Exception> {
            val deferred = deferred<SlotterModel, Exception> { }
            // For slug "news" the request goes to the slotter/v3/slotters base with endpoint
            // news/_published.
            val endpoint = "$slug/_published"

            ApiHelper(apiUrl)
                    .endpoint(endpoint)
                    .get(Deserializer())
                    .success { deferred.resolve(it) }
                    .fail{ deferred.reject(it) }

            return deferred.promise
        }
    }

    private class Deserializer : ResponseDeserializable<SlotterModel> {
        override fun deserialize(content: String): SlotterModel? {
            val json = JSONObject(content)

            return SlotterModel.fromJson(json)
        }

    }
}
