package com.mobile.ign.tesseract

import org.json.JSONObject

/**
 * Returns null when id, slug or name is missing or empty; pageId and pageTitle are null when
 * absent or empty.
 */
fun WikiModel.Companion.fromJson(json: JSONObject): WikiModel? {
    val id = json.optString("id").takeIf { it.isNotEmpty() } ?: return null
    val slug = json.optString("slug").takeIf { it.isNotEmpty() } ?: return null
    val name = json.optString("name").takeIf { it.isNotEmpty() } ?: return null
    return WikiModel(id, slug, name, json.optString("description"),
            json.optString("pageId").takeIf { it.isNotEmpty() },
            json.optString("pageTitle").takeIf { it.isNotEmpty() })
}
