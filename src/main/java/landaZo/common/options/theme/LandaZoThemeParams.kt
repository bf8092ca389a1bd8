/*
 * Holds a host's theme choice (follow the system night mode, or a fixed LIGHT or DARK mode) plus a
 * base dark color, and derives two shades of that color when constructed. toBundle and fromBundle
 * carry the three constructor values through a Bundle under fixed keys. The derived shades are not
 * stored, so init recomputes them on every rebuild. isDarkModeEnabled turns the stored choice and
 * the device configuration into one Boolean.
 */
package landaZo.common.options.theme

import android.content.Context
import android.content.res.Configuration
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import kotlin.math.min

data class LandaZoThemeParams(
    val isSupportSystemDarkMode: Boolean = false,
    private val themeMode: LandaZoThemeMode = LandaZoThemeMode.LIGHT,
    val darkColor: Int = Color.parseColor(DEFAULT_DARK_COLOR),
) {

    companion object {
        private const val BUNDLE_KEY_SUPPORT_SYSTEM =
            "landaZo.common.options.theme.LandaZoThemeParams.BUNDLE_KEY_SUPPORT_SYSTEM"
        private const val BUNDLE_KEY_THEME_MODE =
            "landaZo.common.options.theme.LandaZoThemeParams.BUNDLE_KEY_THEME_MODE"
        private const val BUNDLE_KEY_DARK_COLOR =
            "landaZo.common.options.theme.LandaZoThemeParams.BUNDLE_KEY_DARK_COLOR"
        private const val BRIGHT_COEFFICIENT = 1.8f
        private const val DARKEN_COEFFICIENT = 0.4f
        private const val DEFAULT_DARK_COLOR = "#181818"

        val DEFAULT_THEME_PARAMS = LandaZoThemeParams()

        /**
         * A null bundle returns the shared default instance. Each missing key falls back on its
         * own to the constructor default, and a theme mode that is not a LandaZoThemeMode becomes
         * LIGHT.
         */
        fun fromBundle(bundle: Bundle?): LandaZoThemeParams =
            bundle?.let {
                LandaZoThemeParams(
                    isSupportSystemDarkMode =
                        it.getBoolean(BUNDLE_KEY_SUPPORT_SYSTEM, false),
                    themeMode = (it.getSerializable(BUNDLE_KEY_THEME_MODE) as? LandaZoThemeMode)
                        ?: LandaZoThemeMode.LIGHT,
                    darkColor = it.getInt(BUNDLE_KEY_DARK_COLOR, Color.parseColor(DEFAULT_DARK_COLOR)),
                )
            } ?: DEFAULT_THEME_PARAMS
    }

    /**
     * These are declared in the class body, so they are left out of the data class equals,
     * hashCode and copy arguments, and copy reruns init to derive them again.
     */
    val brighterColor: Int
    val darkenColor: Int

    init {
        // Lighter and darker variants of darkColor, scaling only the HSV value component
        val hsv = FloatArray(3)
        Color.colorToHSV(darkColor, hsv)
        // For example, a value of 0.5 gives 0.9 here and 0.2 below, while a value of 0.6 would
        // give 1.08, which min caps at 1.0 because an HSV value must stay within 0 to 1.
        val brighterHsv = floatArrayOf(
            hsv[0],
            hsv[1],
            min(1.0f, hsv[2] * BRIGHT_COEFFICIENT),
        )
        val darkenHsv = floatArrayOf(
            hsv[0],
            hsv[1],
            min(1.0f, hsv[2] * DARKEN_COEFFICIENT),
        )

        brighterColor = Color.HSVToColor(brighterHsv)
        darkenColor = Color.HSVToColor(darkenHsv)
    }

    fun toBundle() =
        Bundle().apply {
            putBoolean(BUNDLE_KEY_SUPPORT_SYSTEM, isSupportSystemDarkMode)
            putSerializable(BUNDLE_KEY_THEME_MODE, themeMode)
            putInt(BUNDLE_KEY_DARK_COLOR, darkColor)
        }

    /**
     * isSupportSystemDarkMode is honoured only on API levels above P, that is from Q onward, and
     * there it overrides themeMode entirely; on older levels themeMode alone decides.
     */
    fun isDarkModeEnabled(context: Context) =
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
            if (isSupportSystemDarkMode) {
                isSystemNightModeEnabled(context)
            } else {
                themeMode == LandaZoThemeMode.DARK
            }
        } else {
            themeMode == LandaZoThemeMode.DARK
        }

    private fun isSystemNightModeEnabled(context: Context) =
        context.resources.configuration.uiMode.and(
            Configuration.UI_MODE_NIGHT_MASK,
        ) == Configuration.UI_MODE_NIGHT_YES
}
