/*
 * Holds ad settings that round-trip through JSON with Gson, and exposes the code of the tag whose
 * component is sdk_banner.
 */
package landaZo.core.domain.model

import com.google.gson.Gson

internal data class AdConfig(
    val geo: String?,
    val monetizationId: String?,
    val success: Boolean? = false,
    val tags: List<AdTag>?,
    val lastRefreshedTime: Long
) {

    fun toJson(): String = Gson().toJson(this)

    /**
     * Empty string when tags is null or no sdk_banner tag exists.
     */
    val bannerTag: String get() = tags?.firstOrNull { it.component == "sdk_banner" }?.code ?: ""

    companion object {
        /**
         * Null input returns null without parsing.
         */
        fun fromJson(jsonConfig: String?): AdConfig? =
            jsonConfig?.let { Gson().fromJson(it, AdConfig::class.java) }
    }
}
