package landaZo.core.domain.appenum

/**
 * value is the name analytics events report for the ad.
 */
enum class AdType(val value: String) {
    BANNER("banner"),
    INTERSTITIAL("interstitial"),
    VIDEO("video")
}
