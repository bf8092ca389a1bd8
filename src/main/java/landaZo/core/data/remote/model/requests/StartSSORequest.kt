/*
 * JSON body with spot_id; Gson omits a null secret by default.
 */
package landaZo.core.data.remote.model.requests

import com.google.gson.annotations.SerializedName

data class StartSSORequest(
    @SerializedName("spot_id")
    val spotId: String,
    val secret: String? = null
)
