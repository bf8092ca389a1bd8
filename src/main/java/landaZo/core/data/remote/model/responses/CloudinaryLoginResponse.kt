/*
 * Holds the "signature" string that Gson reads from a login response.
 */
package landaZo.core.data.remote.model.responses

import com.google.gson.annotations.SerializedName

internal data class CloudinaryLoginResponse(
    @SerializedName("signature") val signature: String
)
