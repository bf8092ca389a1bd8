/*
 * Gson-mapped upload response giving the asset id and pixel size.
 */
package landaZo.core.utils

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * Keeps shrinking from stripping or renaming the reflectively parsed fields.
 */
@Keep
internal data class CloudinaryUploadResponse(
    @SerializedName("asset_id")
    val assetId: String,
    @SerializedName("width")
    val width: Int,
    @SerializedName("height")
    val height: Int
)
