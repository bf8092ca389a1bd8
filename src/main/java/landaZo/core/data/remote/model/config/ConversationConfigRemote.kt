/*
 * Gson model for the conversation section, holding the typing-notification interval in seconds.
 */
package landaZo.core.data.remote.model.config

import com.google.gson.annotations.SerializedName

data class ConversationConfigRemote(
    @SerializedName("notify_typing_interval_sec") val notifyTypingIntervalSec: Int
)
