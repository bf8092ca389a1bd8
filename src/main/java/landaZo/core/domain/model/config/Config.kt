package landaZo.core.domain.model.config

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.annotations.SerializedName
import landaZo.core.domain.model.LandaZoConnect
import landaZo.core.utils.LandaZoConnectDeserializer

data class Config(
    @SerializedName("init")
    val init: Init? = null,
    @SerializedName("conversation")
    val conversationConfig: ConversationConfig? = null,
    @SerializedName("realtime")
    val realtimeConfig: RealtimeConfig? = null,
    @SerializedName("mobile-sdk")
    val mobileSdk: MobileSdk? = null,
    @SerializedName("previous_fetch_time")
    val lastRefreshedTime: Long
) {
    /** The spot's shared settings (comment labels); internal, as its type is. */
    @SerializedName("shared")
    internal var shared: SharedConfig? = null

    /**
     * Plain Gson without the LandaZoConnect adapter that fromJson registers.
     */
    fun toJson(): String = Gson().toJson(this)

    companion object {
        // The custom deserializer is needed wherever a LandaZoConnect value appears inside the
        // parsed config.
        fun fromJson(jsonConfig: String): Config {
            return GsonBuilder()
                .registerTypeAdapter(LandaZoConnect::class.java, LandaZoConnectDeserializer())
                .create().fromJson(jsonConfig, Config::class.java)
        }
    }

    /**
     * Includes lastRefreshedTime, so identical content fetched at different times is not equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other is Config) {
            return this.init == other.init &&
                this.conversationConfig == other.conversationConfig &&
                this.realtimeConfig == other.realtimeConfig &&
                this.mobileSdk == other.mobileSdk &&
                this.lastRefreshedTime == other.lastRefreshedTime
        }
        return false
    }
}
