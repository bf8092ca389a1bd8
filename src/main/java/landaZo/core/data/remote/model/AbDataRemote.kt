package landaZo.core.data.remote.model

import com.google.gson.annotations.SerializedName

/**
 * The post's A/B test groups, in server order.
 */
internal data class AbDataRemote(
    @SerializedName("ab_data")
    val abData: List<AbTestDataRemote>
)
