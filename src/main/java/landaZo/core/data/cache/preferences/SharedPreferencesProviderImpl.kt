/*
 * Keeps the SDK's session values and settings in one private SharedPreferences file named
 * landazo_sdk. These include reading timestamps, the spot and page-view ids, the guid, the auth
 * token, the user id, the nickname, a draft comment message, and the config, ad config, language
 * and ab test group strings. Every write uses apply(), which updates the in-memory values at once
 * and writes to disk in the background, so a read right after a save already sees the new value.
 * Non-null string getters turn a missing key into an empty string, while the nullable getters keep
 * null for absent values.
 */
package landaZo.core.data.cache.preferences

import android.content.Context
import landaZo.core.data.source.preferences.SharedPreferencesProvider

/**
 * SharedPreferencesProvider over the app's private preferences file of the SDK.
 */
internal class SharedPreferencesProviderImpl(context: Context) : SharedPreferencesProvider {
    private val prefs = context.getSharedPreferences("landazo_sdk", Context.MODE_PRIVATE)

    /**
     * putString with a null value removes the key, so cachedCommentMessage(null) clears the saved
     * draft.
     */
    private fun put(key: String, value: String?) = prefs.edit().putString(key, value).apply()
    private fun remove(key: String) = prefs.edit().remove(key).apply()

    /**
     * A missing timestamp reads as 0.
     */
    override fun getReadingTime() = prefs.getLong("reading_time", 0)
    override fun saveReadingTime(time: Long) = prefs.edit().putLong("reading_time", time).apply()
    override fun getReadingStartTime() = prefs.getLong("reading_start_time", 0)
    override fun saveReadingStartTime(time: Long) = prefs.edit().putLong("reading_start_time", time).apply()

    override val spotId: String get() = prefs.getString("spot_id", null).orEmpty()
    override fun saveSpotId(spotId: String) = put("spot_id", spotId)
    override fun removeSpotId() = remove("spot_id")
    override val guid: String get() = prefs.getString("guid", null).orEmpty()
    override fun saveGuid(guid: String) = put("guid", guid)
    override val pageViewId: String get() = prefs.getString("page_view_id", null).orEmpty()
    override fun savePageViewId(pageViewId: String) = put("page_view_id", pageViewId)
    override fun removePageViewId() = remove("page_view_id")
    override val authToken: String get() = prefs.getString("auth_token", null).orEmpty()
    override fun saveAuthToken(token: String) = put("auth_token", token)
    override fun removeAuthToken() = remove("auth_token")
    override fun saveUserId(userId: String) = put("user_id", userId)
    override fun cachedCommentMessage(message: String?) = put("cached_comment_message", message)
    override fun getCachedCommentMessage(): String? = prefs.getString("cached_comment_message", null)
    override fun getNickname(): String = prefs.getString("nickname", null).orEmpty()
    override fun saveNickname(nickname: String) = put("nickname", nickname)
    /**
     * Builds the id from the stored spot id and the post id. For example, spot id sp1 with post 42
     * gives sp1_42, and with no spot id saved the result is _42.
     */
    override fun getConversationId(postId: String) = "${spotId}_$postId"

    override fun getConfig(): String? = prefs.getString("config", null)
    override fun saveConfig(config: String) = put("config", config)
    override fun removeConfig() = remove("config")
    override fun saveAppLanguage(language: String) = put("app_language", language)
    override fun getAppLanguage(): String? = prefs.getString("app_language", null)
    override fun getAdConfig(): String? = prefs.getString("ad_config", null)
    override fun saveAdConfig(config: String) = put("ad_config", config)
    override fun removeAdConfig() = remove("ad_config")
    override fun getAbTestGroups(): String? = prefs.getString("ab_test_groups", null)
    override fun saveAbTestGroups(groups: String) = put("ab_test_groups", groups)
    override fun removeAbTestGroups() = remove("ab_test_groups")
}
