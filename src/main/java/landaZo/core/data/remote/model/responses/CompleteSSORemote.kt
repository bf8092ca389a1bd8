/*
 * Holds one UserRemote read from the JSON key "user"; the response carries nothing else.
 */
package landaZo.core.data.remote.model.responses

import com.google.gson.annotations.SerializedName
import landaZo.core.data.remote.model.UserRemote

data class CompleteSSORemote(
    @SerializedName("user")
    val user: UserRemote
)
