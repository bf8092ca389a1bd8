/*
 * One A/B test's name and group; either is null when its key is missing.
 */
package landaZo.core.data.remote.model

import com.google.gson.annotations.SerializedName

internal data class AbTestDataRemote(
    @SerializedName("test_name")
    val testName: String?,
    @SerializedName("group")
    val group: String?
)
