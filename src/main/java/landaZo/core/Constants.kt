package landaZo.core

object Constants {
    // the SDK server; the system property landazo.base.url points it elsewhere (README, "Start")
    val BASE_URL: String = System.getProperty("landazo.base.url") ?: "https://mobile-gw.comments.example/"
    const val GW_VERSION = "v1.0.0"

    // max value for loading replies
    const val REPLY_DEPTH = 1

    // max value for loading comments
    const val COMMENT_DEPTH = 2

    // count comments in one page
    const val COUNT_COMMENTS_ON_PAGE = 16

    // count reply in one page
    const val COUNT_REPLIES_ON_PAGE = 15

    // count times for retry request in exception case
    const val RETRY_TIMES = 3

    // default config refresh time
    const val DEFAULT_CONFIG_REFRESH_TIME = 21600L

    const val TIMEOUT = 30L

    // milliseconds in one second
    const val MILLIS_IN_ONE_SECOND = 1_000L

    // no resource id for alert dialog title
    const val NO_ALERT_DIALOG_TITLE = -1

    const val DEFAULT_CONVERSATION_ID = "default"
    /**
     * HTTP header names are case-insensitive, so the mixed case of User-Agent and the lowercase
     * names here match the same way.
     */
    const val AUTHORIZATION_HEADER = "authorization"
    const val GUID_HEADER = "x-guid"
    const val OPENWEB_TOKEN_HEADER = "x-openweb-token"
    const val PAGE_VIEW_ID_HEADER = "x-landazo-page-view-id"
    const val SPOT_HEADER = "x-spot-id"
    const val PLATFORM_HEADER = "x-platform"
    const val POST_HEADER = "x-post-id"
    const val SDK_VERSION_HEADER = "x-sdk-version"
    const val MOBILE_GW_VERSION_HEADER = "x-moblie-gw-version"
    const val PLATFORM_VERSION_HEADER = "x-platform-version"
    const val PUBLISHER_APP_VERSION_HEADER = "x-app-version"
    const val PUBLISHER_APP_SCHEME_HEADER = "x-app-scheme"
    const val USER_AGENT_HEADER = "User-Agent"

    const val AVATAR_URL = "avatars/"
    const val BASE_CLOUDINARY_URL = "https://images.comments.example/image/upload/f_png/"

    /**
     * Like and dislike are the same rank with opposite signs, +1 and -1.
     */
    const val RANK_LIKE = 1
    const val RANK_DISLIKE = -1
    /**
     * These must stay equal to the sort strings in SortType, which maps them back to types and
     * turns anything unknown into best.
     */
    const val SORT_BY_OLDEST = "oldest"
    const val SORT_BY_BEST = "best"
    const val SORT_BY_NEWEST = "newest"

    const val EXTRA_USER_ACTION = "userActionType"
    const val EXTRA_REPLY_COMMENT_INFO = "reply comment info"
    const val EXTRA_CREATE_COMMENT_INFO = "create comment info"
    const val EXTRA_COMMENT = "comment"
    const val EXTRA_IS_REDIRECTED_FROM_PRE_CONVERSATION =
        "extra_is_redirected_from_pre_conversation"
    const val EXTRA_USER_ID = "extra_user_id"

    const val GAMIFICATION_BADGE_NEWBIE = "newbie"
    const val WEB_VIEW_ADS_AB_TEST_NAME = "56"
}
