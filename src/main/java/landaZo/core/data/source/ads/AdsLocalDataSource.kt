/*
 * Local ad state: the saved ad config, nullable when absent, and a per-post record of whether an
 * interstitial was already shown.
 */
package landaZo.core.data.source.ads

import landaZo.core.domain.model.AdConfig

internal interface AdsLocalDataSource {
    suspend fun saveAdConfigLocal(config: AdConfig)
    suspend fun getAdConfigLocal(): AdConfig?
    suspend fun saveConversationForShownInterstitial(postId: String)
    suspend fun wasInterstitialShowForConversation(postId: String): Boolean
    fun clearAdConfig()
}
