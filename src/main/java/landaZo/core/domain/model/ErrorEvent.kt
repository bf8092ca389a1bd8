package landaZo.core.domain.model

import com.google.gson.annotations.SerializedName

/**
 * An error reported to analytics: type tells where it happened, message what happened.
 */
data class ErrorEvent(
    @SerializedName("type")
    val type: String,
    @SerializedName("message")
    val message: String
)
