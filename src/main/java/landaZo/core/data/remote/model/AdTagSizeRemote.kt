/*
 * Width and height of an ad tag's size, as the server sends them.
 */
package landaZo.core.data.remote.model

import com.google.gson.annotations.SerializedName

internal data class AdTagSizeRemote(
    @SerializedName("width")
    val width: Int,
    @SerializedName("height")
    val height: Int
)
