/*
 * Holds the ad configuration in memory with a JSON copy in shared preferences, and separately
 * records in memory which post ids already had an interstitial shown.
 */
package landaZo.core.data.cache.datasource

import landaZo.core.data.source.ads.AdsLocalDataSource
import landaZo.core.data.source.preferences.SharedPreferencesProvider
import landaZo.core.domain.model.AdConfig
import javax.inject.Inject

internal class AdsLocalDataSourceImpl @Inject constructor(
    private val sharedPreferencesProvider: SharedPreferencesProvider
) : AdsLocalDataSource {

    private var config: AdConfig? = null

    /**
     * Kept only in memory, so it starts empty whenever a new instance is created; adding the same
     * id twice keeps one entry.
     */
    private val articlesWhereInterstitialWasShown = mutableSetOf<String>()

    override suspend fun saveAdConfigLocal(config: AdConfig) {
        this.config = config
        sharedPreferencesProvider.saveAdConfig(config.toJson())
    }

    override suspend fun getAdConfigLocal(): AdConfig? {
        // The parsed stored config is not assigned to config, so the JSON is parsed again on every
        // call until saveAdConfigLocal runs.
        return config ?: AdConfig.fromJson(sharedPreferencesProvider.getAdConfig())
    }

    override suspend fun saveConversationForShownInterstitial(postId: String) {
        articlesWhereInterstitialWasShown.add(postId)
    }

    override suspend fun wasInterstitialShowForConversation(postId: String): Boolean =
        articlesWhereInterstitialWasShown.contains(postId)

    override fun clearAdConfig() {
        config = null
        sharedPreferencesProvider.removeAdConfig()
    }
}
