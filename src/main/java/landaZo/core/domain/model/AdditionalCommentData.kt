/*
 * Carries optional comment labels read from the JSON "labels" field.
 */
package landaZo.core.domain.model

import com.google.gson.annotations.SerializedName

internal data class AdditionalCommentData(
    @SerializedName("labels")
    val labels: CommentLabels?
)
