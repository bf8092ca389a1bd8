package landaZo.core.data.remote.model

import com.google.gson.annotations.SerializedName

/**
 * Sent with a new or edited comment; displayName is the nickname a guest posts under.
 */
data class MetaData(
    @SerializedName("display_name")
    val displayName: String? = null
)
