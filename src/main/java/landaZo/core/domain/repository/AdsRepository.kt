/*
 * Loads a post's ad config and records, per post, whether its interstitial was shown, which a
 * later call can query.
 */
package landaZo.core.domain.repository

import landaZo.core.data.remote.model.responses.LandaZoResponse
import landaZo.core.domain.model.AdConfig

internal interface AdsRepository {
    suspend fun getAdConfigData(postId: String): LandaZoResponse<AdConfig>
    suspend fun saveConversationForShownInterstitial(postId: String)
    suspend fun wasInterstitialShowForConversation(postId: String): Boolean
    fun clearAdConfig()
}
