/*
 * Realtime config; startTimeoutMilliseconds is null when its key is absent.
 */
package landaZo.core.data.remote.model.config

import com.google.gson.annotations.SerializedName

data class RealtimeRemote(
    @SerializedName("start_timeout_milliseconds")
    val startTimeoutMilliseconds: Int? = null
)
