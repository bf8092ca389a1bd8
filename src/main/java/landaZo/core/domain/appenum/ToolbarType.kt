package landaZo.core.domain.appenum

/**
 * DEPEND_ON_BRAND_COLOUR colours a screen's toolbar with the publisher's brand colour.
 */
enum class ToolbarType {
    DEPEND_ON_BRAND_COLOUR
}
