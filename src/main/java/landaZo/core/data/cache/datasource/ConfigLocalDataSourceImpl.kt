/*
 * Keeps the app config in memory, loading it lazily from JSON in shared preferences and caching
 * what it parses. Saving writes both copies and also derives and stores an app language from the
 * config.
 */
package landaZo.core.data.cache.datasource

import landaZo.core.data.source.config.ConfigDataSourceContract
import landaZo.core.data.source.preferences.SharedPreferencesProvider
import landaZo.core.domain.model.config.Config
import javax.inject.Inject

internal class ConfigLocalDataSourceImpl @Inject constructor(
    private val sharedPreferencesProvider: SharedPreferencesProvider
) : ConfigDataSourceContract.Local {

    private var config: Config? = null

    override fun getLocalConfig(): Config? {
        var localConfig = config
        // Parses the stored JSON only on the first read after startup or removeConfig; a null JSON
        // returns null and leaves the cache empty.
        if (localConfig == null) {
            val json = sharedPreferencesProvider.getConfig()
            if (json != null) {
                localConfig = Config.fromJson(json).also { config = it }
            }
        }
        return localConfig
    }

    override suspend fun saveConfigLocally(config: Config) {
        this.config = config
        sharedPreferencesProvider.saveConfig(config.toJson())
        saveAppLanguage(config)
    }

    override fun removeConfig() {
        config = null
        sharedPreferencesProvider.removeConfig()
    }

    private fun saveAppLanguage(config: Config) {
        // A main language of "he" is stored as "iw".
        val language = if (config.init?.mainLanguage == "he") {
            "iw"
        } else {
            // Otherwise the part before the first underscore is used, so "en_US" gives "en"; a
            // locale without an underscore is kept whole, and with no locale nothing is saved.
            config.mobileSdk?.locale?.split("_")?.get(0)
        }
        if (language != null) {
            sharedPreferencesProvider.saveAppLanguage(language)
        }
    }
}
