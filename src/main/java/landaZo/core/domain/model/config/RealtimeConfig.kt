package landaZo.core.domain.model.config

import com.google.gson.annotations.SerializedName

/**
 * How long after a conversation opens realtime polling starts, in milliseconds.
 */
data class RealtimeConfig(
    @SerializedName("start_timeout_milliseconds")
    val startTimeoutMilliseconds: Int? = null
)
