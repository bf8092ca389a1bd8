/*
 * Gson-mapped conversation setting with the typing-notification interval in seconds. Its equals
 * compares only that single field, as the generated one would.
 */
package landaZo.core.domain.model.config

import com.google.gson.annotations.SerializedName

data class ConversationConfig(
    @SerializedName("notify_typing_interval_sec")
    val notifyTypingIntervalSec: Int
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other is ConversationConfig) {
            return this.notifyTypingIntervalSec == other.notifyTypingIntervalSec
        }
        return false
    }
}
