/*
 * Holds a comment's optional labels object, read from the JSON labels key.
 */
package landaZo.core.data.remote.model

import com.google.gson.annotations.SerializedName

internal data class AdditionalCommentDataRemote(
    @SerializedName("labels") val labels: CommentLabelsRemote?
)
