/*
 * Reads the JSON "value" field into html, as a single string.
 */
package landaZo.core.domain.model

import com.google.gson.annotations.SerializedName

internal data class CommunityGuidelinesTitle(
    @SerializedName("value") val html: String
)
