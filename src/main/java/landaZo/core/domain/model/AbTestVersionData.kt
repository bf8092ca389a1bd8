/*
 * One A/B test entry from JSON; its name and version may be null.
 */
package landaZo.core.domain.model

import com.google.gson.annotations.SerializedName

internal data class AbTestVersionData(
    @SerializedName("short_name")
    val testName: String?,
    @SerializedName("version")
    val version: String?
)
