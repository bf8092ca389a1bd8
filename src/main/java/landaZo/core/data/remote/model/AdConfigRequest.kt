package landaZo.core.data.remote.model

import com.google.gson.annotations.SerializedName

/**
 * The device's weekday name (e.g. "tuesday") and hour (0-23), which the ad config depends on.
 */
data class AdConfigRequest(
    @SerializedName("day")
    val day: String,
    @SerializedName("hour")
    val hour: Int
)
