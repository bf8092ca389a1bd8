package landaZo.core.data.remote.model

import com.google.gson.annotations.SerializedName

/**
 * @param section - section name
 * @param ids - the list of label ids that attached to the comment
 */

internal data class CommentLabelsRemote(
    @SerializedName("section") val section: String?,
    @SerializedName("ids") val ids: List<String>?
)
