/*
 * Models a paged JSON list response: counts, index range, a more-pages flag, an optional total and
 * the parsed items. Deserializer plugs into Fuel's ResponseDeserializable. It parses the body as
 * one JSON object and builds each item with the caller's constructor.
 */
package com.mobile.ign.tesseract

import com.github.kittinunf.fuel.core.ResponseDeserializable
import org.json.JSONObject

open class ApiResponseModel<T>(
        val count: Int,
        val startIndex: Int,
        val endIndex: Int,
        val isMore: Boolean,
        val data: List<T>,
        val total: Int? = null
) {
    class Deserializer<T: Any>(
            val valueConstructor: (JSONObject) -> T?
    ): ResponseDeserializable<ApiResponseModel<T>> {
        override fun deserialize(content: String): ApiResponseModel<T>? {
            val data = JSONObject(content)

            val count = data.optInt("count")
            val startIndex = data.optInt("startIndex")
            val endIndex = data.optInt("endIndex")
            val isMore = data.optBoolean("isMore", false)
            val dataList = data.optJSONArray("data")
            // optInt yields 0 when "total" is absent, so parsed responses carry 0 there, never the
            // null default.
            val total = data.optInt("total")

            // A body without a "data" array produces no model at all, even if the other fields are
            // present.
            if (dataList == null) {
                return null
            }

            val modelList = ArrayList<T>()

            for (i in 0..dataList.length() - 1) {
                val json = dataList.getJSONObject(i)
                if (json != null) {
                    val model = valueConstructor(json)

                    if (model != null) {
                        modelList.add(model)
                    }
                }
            }

            return ApiResponseModel(count, startIndex, endIndex, isMore, modelList, total)
        }
    }
}
