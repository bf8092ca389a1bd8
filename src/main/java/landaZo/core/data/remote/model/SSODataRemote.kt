/*
 * Reads whether the user is a subscriber from the JSON is_subscriber flag.
 */
package landaZo.core.data.remote.model

import com.google.gson.annotations.SerializedName

internal data class SSODataRemote(
    @SerializedName("is_subscriber")
    val isSubscriber: Boolean
)
