/*
 * Carries a community guidelines title whose JSON value field holds HTML text.
 */
package landaZo.core.data.remote.model

import com.google.gson.annotations.SerializedName

internal data class CommunityGuidelinesTitleRemote(
    @SerializedName("value")
    val html: String
)
