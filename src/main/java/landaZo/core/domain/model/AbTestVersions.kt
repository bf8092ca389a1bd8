/*
 * Gson reads the "tests" array into a set, so equal entries collapse.
 */
package landaZo.core.domain.model

import com.google.gson.annotations.SerializedName

internal data class AbTestVersions(
    @SerializedName("tests")
    val abTestVersionsData: Set<AbTestVersionData>
)
