/*
 * Maps one JSON object to an ArticleModel through ArticleModel.fromJson, which may return null.
 */
package com.mobile.ign.tesseract

import org.json.JSONObject

internal object ReviewsJsonMapper : Function1<JSONObject, ArticleModel?> {
    override fun invoke(json: JSONObject): ArticleModel? {
        return ArticleModel.fromJson(json)
    }
}
