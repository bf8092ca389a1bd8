/*
 * Turns a JSON array of tag objects into TagModel entries, reading tagType, slug and displayName
 * from each. Elements that are not objects are skipped, and an empty array gives an empty list.
 */
package com.mobile.ign.tesseract

import org.json.JSONArray
import java.io.Serializable

class TagModel(
    val type: String,
    val slug: String,
    val display: String
) : Serializable {

    companion object {

        fun fromJson(tagsJson: JSONArray) : List<TagModel> {
            val tags: ArrayList<TagModel> = arrayListOf()

            (0 until tagsJson.length()).forEach { index ->
                tagsJson.optJSONObject(index)?.let {
                    val type = it.optString("tagType")
                    val slug = it.optString("slug")
                    val display = it.optString("displayName")
                    if (type != null && slug != null && display != null) {
                        tags.add(TagModel(type, slug, display))
                    }
                }
            }
            return tags
        }
    }
}
