package landaZo.core.domain.appenum.analytics

/**
 * source is the name analytics events report for the screen an event comes from.
 */
enum class SourceType(val source: String) {
    CONVERSATION("conversation"),
    LAUNCHER("launcher"),
    LOGIN_PAGE("login-page"),
    MAIN_PAGE("main-page")
}
