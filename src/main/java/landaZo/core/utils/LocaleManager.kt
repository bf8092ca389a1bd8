package landaZo.core.utils

import android.content.Context
import android.content.res.Configuration
import java.util.Locale
import landaZo.core.data.cache.preferences.SharedPreferencesProviderImpl

/**
 * Gives the SDK's screens the language the spot's config names (saved with the config); without
 * one they keep the device's.
 */
internal object LocaleManager {
    fun setScreenLocaleFromConfig(context: Context): Context {
        val language = SharedPreferencesProviderImpl(context).getAppLanguage() ?: return context
        val configuration = Configuration(context.resources.configuration)
        configuration.setLocale(Locale(language))
        return context.createConfigurationContext(configuration)
    }
}
