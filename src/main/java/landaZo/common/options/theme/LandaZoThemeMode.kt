package landaZo.common.options.theme

/**
 * Serializable as an enum, so LandaZoThemeParams can put it in a Bundle.
 */
enum class LandaZoThemeMode {
    LIGHT,
    DARK
}
