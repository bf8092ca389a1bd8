/*
 * Builds an item tree from JSON. fromJson reads the text fields, converts each object in the
 * images array through ImageModel.fromJson, and calls itself on each object in the items array to
 * build child items of the same type. An object without a non-empty _id yields null. Array entries
 * that are not objects, or that fail to parse, are skipped rather than failing the parent item.
 */
package com.mobile.ign.tesseract

import org.json.JSONObject
import java.io.Serializable

class SlotterItemModel(
        val id: String,
        val title: String,
        val description: String,
        val body: String,
        val url: String?,
        val images: List<ImageModel>,
        val items: List<SlotterItemModel>,
        val options: JSONObject?
) : Serializable {

    companion object {
        fun fromJson(json: JSONObject): SlotterItemModel? {
            val id = json.optString("_id")?.takeIf { it.isNotEmpty() } ?: return null
            // Title falls back to an empty string, so a missing title never rejects the item; only
            // _id can do that.
            val title = json.optString("title")?.takeIf { it.isNotEmpty() } ?: ""
            val url = json.optString("url")
            val description = json.optString("description")
            val body = json.optString("body")
            val options = json.optJSONObject("options")

            val images = arrayListOf<ImageModel>()
            json.optJSONArray("images")?.let {
                for (i in 0 until it.length()) {
                    it.optJSONObject(i)?.let { json ->  ImageModel.fromJson(json)?.let { images.add(it) } }
                }
            }

            val items = arrayListOf<SlotterItemModel>()
            json.optJSONArray("items")?.let {
                for (i in 0 until it.length()) {
                    it.optJSONObject(i)?.let { json ->  fromJson(json)?.let { items.add(it) } }
                }
            }
            return SlotterItemModel(id, title, description, body, url, images, items, options)
        }
    }
}
