/*
 * Top-level remote configuration parsed by Gson, grouping the init, conversation, realtime and
 * mobile-sdk sections, each left null when absent.
 */
package landaZo.core.data.remote.model.config

import com.google.gson.annotations.SerializedName

data class ConfigRemote(
    @SerializedName("init") val init: InitRemote? = null,
    @SerializedName("conversation") val conversation: ConversationConfigRemote? = null,
    @SerializedName("realtime") val realtime: RealtimeRemote? = null,
    @SerializedName("mobile-sdk") val mobileSdk: MobileSdkRemote? = null
) {
    /**
     * Declared in the body, so equals, hashCode, copy and toString ignore it, yet Gson still fills
     * it.
     */
    @SerializedName("shared") internal var shared: SharedConfigRemote? = null
}
