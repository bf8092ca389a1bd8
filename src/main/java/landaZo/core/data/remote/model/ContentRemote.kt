package landaZo.core.data.remote.model

import com.google.gson.annotations.SerializedName

/**
 * One part of a comment's content. type is "text", "image", "animation" or "link"; the other
 * fields are set for the types that have them. The JSON names are those ImageContentType sends.
 */
internal data class ContentRemote(
    @SerializedName("type")
    val type: String?,
    @SerializedName("text")
    val text: String? = null,
    @SerializedName("imageId")
    val imageId: String? = null,
    @SerializedName("originalWidth")
    val originalWidth: Int? = null,
    @SerializedName("originalHeight")
    val originalHeight: Int? = null,
    @SerializedName("originalUrl")
    val originalUrl: String? = null,
    @SerializedName("previewUrl")
    val previewUrl: String? = null
)
