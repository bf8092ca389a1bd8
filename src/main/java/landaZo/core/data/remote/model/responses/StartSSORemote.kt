package landaZo.core.data.remote.model.responses

import com.google.gson.annotations.SerializedName
import landaZo.core.data.remote.model.UserRemote

/**
 * The user is present only when the start already signed the user in (a secret was sent).
 */
data class StartSSORemote(
    @SerializedName("code_a")
    val codeA: String?,
    @SerializedName("auto_complete")
    val autoComplete: Boolean,
    @SerializedName("user")
    val user: UserRemote?
)
