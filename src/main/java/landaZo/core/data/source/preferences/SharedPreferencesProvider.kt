package landaZo.core.data.source.preferences

/**
 * The SDK's values kept on the device.
 */
interface SharedPreferencesProvider {
    /**
     * The conversation's reading time so far and when the current reading began, in
     * milliseconds; 0 when none is running.
     */
    fun getReadingTime(): Long
    fun saveReadingTime(time: Long)
    fun getReadingStartTime(): Long
    fun saveReadingStartTime(time: Long)

    /** The spot, device and session the requests are sent for; empty when none is saved. */
    val spotId: String
    fun saveSpotId(spotId: String)
    fun removeSpotId()
    val guid: String
    fun saveGuid(guid: String)
    val pageViewId: String
    fun savePageViewId(pageViewId: String)
    fun removePageViewId()
    /** The user's token, as the server last sent it in the authorization header. */
    val authToken: String
    fun saveAuthToken(token: String)
    fun removeAuthToken()
    fun saveUserId(userId: String)
    /** The comment being written, kept until it is posted; and the guest's nickname. */
    fun cachedCommentMessage(message: String?)
    fun getCachedCommentMessage(): String?
    fun getNickname(): String
    fun saveNickname(nickname: String)
    /** The conversation id of a post on the saved spot: "<spot id>_<post id>". */
    fun getConversationId(postId: String): String

    /** The config, ad config and A/B groups, as JSON; null when none is saved. */
    fun getConfig(): String?
    fun saveConfig(config: String)
    fun removeConfig()
    fun saveAppLanguage(language: String)
    fun getAppLanguage(): String?
    fun getAdConfig(): String?
    fun saveAdConfig(config: String)
    fun removeAdConfig()
    fun getAbTestGroups(): String?
    fun saveAbTestGroups(groups: String)
    fun removeAbTestGroups()
}
