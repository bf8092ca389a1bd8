/*
 * Ad config as Gson reads it: geo, monetization id, success flag and tags, each null when the key
 * is missing.
 */
package landaZo.core.data.remote.model

import com.google.gson.annotations.SerializedName

internal data class AdConfigRemote(
    @SerializedName("geo")
    val geo: String?,
    @SerializedName("monetization_id")
    val monetizationId: String?,
    @SerializedName("success")
    val success: Boolean?,
    @SerializedName("tags")
    val tags: List<AdTagRemote>?
)
