/*
 * Maps one A/B test entry from JSON, with short_name and version both possibly absent.
 */
package landaZo.core.data.remote.model

import com.google.gson.annotations.SerializedName

internal data class AbTestVersionsDataRemote(
    @SerializedName("short_name")
    val testName: String?,
    @SerializedName("version")
    val version: String?
)
