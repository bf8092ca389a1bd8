/*
 * Keeps app settings in one private SharedPreferences file, read and written through typed
 * accessors keyed by the Key enum. setup must run first: it opens the file, fills in any missing
 * defaults, picks a locale, then asks for a remote JSON config whose known keys overwrite the
 * stored values. Every getter returns null both when the key is absent and when it is stored under
 * another type, so callers never get a made-up fallback. Dates are stored as epoch milliseconds,
 * lists as string sets, and JSON arrays as strings.
 */
package com.mobile.ign

import android.content.Context
import android.content.SharedPreferences
import com.mobile.ign.tesseract.ApiHelper
import com.mobile.ign.tesseract.IgnError
import org.joda.time.DateTime
import org.json.JSONArray

object SharedPreferencesManager {
  const val PREFS_FILENAME = "com.mobile.ign"
  private var remoteConfigDomain = "scripts.publisher.example/"
  private var remoteConfigFileName = "android-config-v5.json"
  /**
   * Re-evaluated on each access, so the staging flag is read when the fetch is built; a missing or
   * false flag gives "json".
   */
  private val remoteConfigPath: String get() = if (getBool(Key.USE_STAGING_CONFIG) == true) "json/stg" else "json"
  /**
   * Only assigned in setup; any accessor called before setup throws
   * UninitializedPropertyAccessException.
   */
  private lateinit var prefs: SharedPreferences

  /**
   * Each value must be an Int, Boolean, String, List or DateTime, because setup writes only those
   * types. A default of any other type would be skipped silently.
   */
  private val defaults = hashMapOf<Key, Any>(
    Key.HIDE_REVIEW_CARDS to true,
    Key.AUTO_PLAY_FEED_VIDEOS to true,
    Key.MUTE_ALL_VIDEOS to false,
    Key.LAST_LOAD_DATE to DateTime(Long.MIN_VALUE),
    Key.LAST_CONTENT_PUBLISHED_DATE to DateTime(Long.MIN_VALUE),
    Key.SAVED_SEARCH_QUERIES to emptyList<String>(),
    Key.AUTO_PLAY_NEXT_VIDEOS to true,
    Key.TOP_STORIES_NOTIFICATION to false,
    Key.INTEREST_BASED_ADS to true,
    Key.FIRST_FEED_SETTING to "Latest",
    Key.SHOW_DEBUG to false,
    Key.USE_AD_SPECIALS to false,
    Key.VIDEO_AD_SPECIAL to "5seconds",
    Key.DISPLAY_AD_SPECIAL to "testads",
    Key.DISABLE_ADS to false,
    Key.USE_STAGING_BRANCH to false,
    Key.USE_STAGING_CONFIG to false,
    Key.STAGING_BRANCH to "master",
    Key.IN_FEED_AD_RATIO to 8,
    Key.IN_FEED_AD_START_INDEX to 6,
    Key.IN_FEED_AUTO_PLAY_RATIO to 5,
    Key.VIDEO_AD_RATIO to 1,
    Key.HOME_FEEDS to "[{\"title\": \"Top\"},{\"title\": \"Latest\"},{\"title\": \"Games\"},{\"title\": \"Movies\"},{\"title\": \"TV\"},{\"title\": \"Comics\"},{\"title\": \"Tech\"}]",
    Key.COMPACT_MODE to false,
    Key.IN_FEED_VIDEO_PLAYLIST_SLUG to "infeed-video-{{region}}",
    Key.HOMEPAGE_SLOTTER_SLUG to "homepage-{{region}}",
    Key.NATIVE_ARTICLE_AD_SPACING to 5,
    Key.FEEDBACK_URL to "https://docs.google.com/forms/d/e/YOUR_FORM_ID/viewform?usp=pp_url&entry.322025424&entry.333735859&entry.444020162=DEVICE+INFO&entry.153717603=APP+INFO&entry.1235404918=OTHER",
    Key.FEEDBACK_QUERY_PARAM_DEVICE_INFO to "entry.444020162",
    Key.FEEDBACK_QUERY_PARAM_APP_INFO to "entry.153717603",
    Key.FEEDBACK_QUERY_PARAM_OTHER to "entry.1235404918",
    Key.ENABLE_COMMENT_COUNTS to true,
    Key.HAS_ATTEMPTED_RESTORE_SAVED to false,
    Key.USE_STAGING_HOMEPAGE_SLOTTER to false
  )

  /**
   * The literal is both the stored preference name and the name matched against the remote
   * config's JSON keys. Keys with no entry in defaults, such as LOCALE_SETTING, stay absent until
   * something saves them.
   */
  enum class Key(val literal: String) {
    NONE("")

    // MARK: - Constants
    , HIDE_REVIEW_CARDS("ign:HideReviewCards")
    , AUTO_PLAY_FEED_VIDEOS("ign:AutoPlayFeedVideos")
    , AUTO_PLAY_NEXT_VIDEOS("ign:AutoPlayNextVideos")
    , MUTE_ALL_VIDEOS("ign:muteAllVideos")
    , LAST_LOAD_DATE("ign:lastLoadDate")
    , LAST_CONTENT_PUBLISHED_DATE("ign:lastContentPublishedDate")
    , SAVED_SEARCH_QUERIES("ign:savedSearchQueries")

    , COVERS_SLOTTER_SLUG("ign:coversSlotterSlug")
    , HOMEPAGE_SLOTTER_SLUG("ign:homepageSlotterSlug")
    , SPOTLIGHTS_SLOTTER_SLUG("ign:spotlightsSlotterSlug")
    , IN_FEED_AD_RATIO("ign:inFeedAdRatio")
    , IN_FEED_AD_START_INDEX("ign:inFeedAdStartIndex")
    , IN_FEED_AUTO_PLAY_RATIO("ign:inFeedAutoPlayRatio")
    , VIDEO_AD_RATIO("ign:videoAdRatio")
    , TOP_STORIES_NOTIFICATION("ign:topStoriesNotification")
    , FIRST_FEED_SETTING("ign:firstFeed")
    , LOCALE_SETTING("ign:localeEdition")

    , INTEREST_BASED_ADS("ign:interestBasedAds")

    , HOME_FEEDS("ign:homeFeeds")
    , COMPACT_MODE("ign:compactMode")

    , IN_FEED_VIDEO_PLAYLIST_SLUG("ign:inFeedVideoPlaylistSlug")
    , NATIVE_ARTICLE_AD_SPACING("ign:nativeArticleAdSpacing")

    , FEEDBACK_URL("ign:feedbackUrl")
    , FEEDBACK_QUERY_PARAM_DEVICE_INFO("ign:feedbackQueryParamDeviceInfo")
    , FEEDBACK_QUERY_PARAM_APP_INFO("ign:feedbackQueryParamAppInfo")
    , FEEDBACK_QUERY_PARAM_OTHER("ign:feedbackQueryParamOther")
    , ENABLE_COMMENT_COUNTS("ign:enableCommentCounts")
    , HAS_ATTEMPTED_RESTORE_SAVED("ign:hasAttemptedRestoreSaved")

    // MARK: - Encrypted
    , ENCRYPTED_AUTH_TICKET_KEY("ENCRYPTED_AUTH_TICKET_KEY")
    , ENCRYPTED_AUTH_TICKET_VALUE("ENCRYPTED_AUTH_TICKET_VALUE")
    , ENCRYPTED_AUTH_PROVIDER_KEY("ENCRYPTED_AUTH_PROVIDER_KEY")
    , ENCRYPTED_AUTH_PROVIDER_VALUE("ENCRYPTED_AUTH_PROVIDER_VALUE")
    , ENCRYPTED_AUTH_EMAIL_KEY("ENCRYPTED_AUTH_EMAIL_KEY")
    , ENCRYPTED_AUTH_EMAIL_VALUE("ENCRYPTED_AUTH_EMAIL_VALUE")
    , ENCRYPTED_AUTH_PASSWORD_KEY("ENCRYPTED_AUTH_PASSWORD_KEY")
    , ENCRYPTED_AUTH_PASSWORD_VALUE("ENCRYPTED_AUTH_PASSWORD_VALUE")

    // MARK: - Debug
    , DEBUG_ELIGIBLE("ign:debug:eligible")
    , SHOW_DEBUG("ign:debug:show")
    , USE_AD_SPECIALS("ign:debug:useSpecial")
    , VIDEO_AD_SPECIAL("ign:debug:videoSpecial")
    , DISPLAY_AD_SPECIAL("ign:debug:displaySpecial")
    , DISABLE_ADS("ign:debug:disableAds")
    , USE_STAGING_CONFIG("ign:debug:useStagingConfig")
    , USE_STAGING_BRANCH("ign:debug:useStagingBranch")
    , STAGING_BRANCH("ign:debug:stagingBranch")
    , USE_STAGING_HOMEPAGE_SLOTTER("ign:debug:useStagingHomepageSlotter")
  }

  fun setup(context: Context) {
    prefs = context.getSharedPreferences(SharedPreferencesManager.PREFS_FILENAME, Context.MODE_PRIVATE)

    // Save the defaults
    for ((key, value) in defaults) {
      // Existing entries are skipped so that user choices and earlier remote values survive each
      // launch; only keys never written get defaults.
      if (prefs.contains(key.literal)) {
        continue
      }
      // Each branch picks a typed overload. A list is stored as a string set, so its order is lost
      // and duplicates collapse.
      when (value) {
        is Int -> save(value, key)
        is Boolean -> save(value, key)
        is String -> save(value, key)
        is List<*> -> value.filterIsInstance<String>().let { save(it, key) }
        is DateTime -> save(value, key)
      }
    }

    // Save default locale
    if (getString(Key.LOCALE_SETTING) == null) {
      // For example, a device country of "GB" becomes "gb" and is then mapped to "uk". An empty or
      // unlisted country such as "fr" falls back to "us".
      val country = context.resources.configuration.locale.country.toLowerCase()
      // The ISO country code for the United Kingdom is "GB"
      val locale = if (country == "gb") "uk" else country
      val validLocalized = setOf("us", "uk", "au")
      save(if (locale in validLocalized) locale else "us", Key.LOCALE_SETTING)
    }

    // Remote config
    fetchRemoteConfig()
  }

  fun get(key: Key): Any? {
    // Returns the raw stored object with no type check, for example a Long for a saved date rather
    // than a DateTime.
    return prefs.all[key.literal]
  }

  fun getBool(key: Key): Boolean? {
    // The contains check lets absence return null instead of the false passed as the default
    // below.
    if (!prefs.contains(key.literal)) return null
    return try {
      prefs.getBoolean(key.literal, false)
    } catch (e: ClassCastException) {
      null
    }
  }

  fun getDate(key: Key): DateTime? {
    if (!prefs.contains(key.literal)) return null
    return try {
      // Works only for values written by the DateTime save; an Int stored under the key throws
      // ClassCastException and gives null.
      DateTime(prefs.getLong(key.literal, 0L))
    } catch (e: ClassCastException) {
      null
    }
  }

  fun getInt(key: Key): Int? {
    if (!prefs.contains(key.literal)) return null
    return try {
      // The Int.MIN_VALUE default is never returned because presence was checked above.
      prefs.getInt(key.literal, Int.MIN_VALUE)
    } catch (e: ClassCastException) {
      null
    }
  }

  fun getJSONArray(key: Key): JSONArray? {
    if (!prefs.contains(key.literal)) return null
    return try {
      // Parses the stored string, for example the HOME_FEEDS default into an array of seven
      // objects. Malformed text raises a JSONException, which the Throwable catch turns into null.
      val arr = prefs.getString(key.literal, "")
      JSONArray(arr)
    } catch (e: ClassCastException) {
      null
    }
    catch (_: Throwable) {
      null
    }
  }

  fun getString(key: Key): String? {
    if (!prefs.contains(key.literal)) return null
    return try {
      prefs.getString(key.literal, "")
    } catch (e: ClassCastException) {
      null
    }
  }

  fun getStringList(key: Key): List<String>? {
    if (!prefs.contains(key.literal)) return null
    return try {
      // Reads back a set, so list order from the save is not kept.
      val set = prefs.getStringSet(key.literal, emptySet())
      set.toList()
    } catch (e: ClassCastException) {
      null
    }
  }

  /**
   * Removing a key lets the next setup write its default again, if it has one.
   */
  fun delete(key: Key) {
    prefs
      .edit()
      .remove(key.literal)
      .apply()
  }

  fun save(value: Boolean, key: Key) {
    // apply() updates the in-memory values at once and writes to disk in the background, so a read
    // right after this save sees the new value.
    prefs
      .edit()
      .putBoolean(key.literal, value)
      .apply()
  }

  fun save(value: Int, key: Key) {
    prefs
      .edit()
      .putInt(key.literal, value)
      .apply()
  }

  fun save(value: String, key: Key) {
    prefs
      .edit()
      .putString(key.literal, value)
      .apply()
  }

  fun save(value: List<String>, key: Key) {
    // Converting to a set drops duplicates: saving ["a", "a", "b"] reads back as two entries in
    // any order.
    prefs
      .edit()
      .putStringSet(key.literal, value.toSet())
      .apply()
  }

  fun save(value: DateTime, key: Key) {
    // Stored as a long of milliseconds since the epoch, which getDate reads back.
    prefs
      .edit()
      .putLong(key.literal, value.millis)
      .apply()
  }

  fun fetchRemoteConfig() {
    ApiHelper(remoteConfigPath)
      .domain(remoteConfigDomain)
      .secure(true)
      .endpoint(remoteConfigFileName)
      .json
      .success {
        // Builds a lookup from literal to Key so that JSON names not in the enum are skipped by
        // the continue below.
        val keyMap = Key.values().map { it.literal to it }.toMap()
        for (k in it.keys()) {
          val keyName = keyMap[k] ?: continue
          // Overwrites whatever is stored under the key, including a user's own choice. Arrays are
          // saved as strings so that getJSONArray can parse them. Numbers that org.json returns as
          // Long or Double, such as 1.5, match no branch and are left unchanged.
          when (val value = it.get(k)) {
            is Int -> save(value, keyName)
            is Boolean -> save(value, keyName)
            is String -> save(value, keyName)
            is JSONArray -> save(value.toString(), keyName)
            is DateTime -> save(value, keyName)
          }
        }
      }
      .fail {
        IgnError("Remote Config failed to load.")
      }
  }
}
