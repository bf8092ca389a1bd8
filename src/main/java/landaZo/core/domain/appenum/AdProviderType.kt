package landaZo.core.domain.appenum

/**
 * Which ad network serves the pre-conversation's ads, chosen by the post's A/B group.
 */
enum class AdProviderType {
    GOOGLE_ADS,
    WEB_VIEW_ADS,
    PUBMATIC_ADS,
    NO_ADS
}
