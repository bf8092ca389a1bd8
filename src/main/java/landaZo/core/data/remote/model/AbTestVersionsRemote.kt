/*
 * Wraps the JSON tests array as a list of AbTestVersionsDataRemote entries.
 */
package landaZo.core.data.remote.model

import com.google.gson.annotations.SerializedName

internal data class AbTestVersionsRemote(
    @SerializedName("tests")
    val abTestVersionsData: List<AbTestVersionsDataRemote>
)
