package landaZo.core.domain.model

/**
 * One ad placement of the ad config; component "sdk_banner" marks the banner's tag, whose code
 * is the ad unit.
 */
internal data class AdTag(
    val code: String?,
    val component: String?,
    val id: String?,
    val name: String?,
    val server: String?,
    val size: AdTagSize?,
    val type: String?
)
