package landaZo.core.data.remote.model

import com.google.gson.annotations.SerializedName

/**
 * @param id - the id of the label
 * @param text - the text of the label
 * @param color - the background color of the label
 * @param iconName - the name of the icon that should be displayed on the label
 * @param iconType - type of the icon
 */

internal data class CommentLabelConfigRemote(
    @SerializedName("id") val id: String,
    @SerializedName("text") val text: String,
    @SerializedName("color") val color: String,
    @SerializedName("icon_name") val iconName: String,
    @SerializedName("icon_type") val iconType: String
)
