/*
 * Serves the ad config from the local store while its refresh time is still valid. Otherwise it
 * fetches the config from the server for the given post and keeps a successful result for later
 * calls. The interstitial record of a conversation and clearing the saved config go straight to
 * the local source.
 */
package landaZo.core.data.repository

import javax.inject.Inject
import landaZo.core.data.remote.model.responses.LandaZoResponse
import landaZo.core.data.source.ads.AdsLocalDataSource
import landaZo.core.data.source.ads.AdsRemoteDataSource
import landaZo.core.domain.model.AdConfig
import landaZo.core.domain.repository.AdsRepository

internal class AdsRepositoryImpl @Inject constructor(
    private val adsRemoteDataSource: AdsRemoteDataSource,
    private val adsLocalDataSource: AdsLocalDataSource,
    private val validationTimeHandler: ValidationTimeHandler
) : AdsRepository {

    /** The saved ad config while it is valid, else the server's, which is then saved. */
    override suspend fun getAdConfigData(postId: String): LandaZoResponse<AdConfig> {
        val local = adsLocalDataSource.getAdConfigLocal()
        // A saved config counts only if the validation handler accepts its lastRefreshedTime; a
        // missing or expired one falls through to the network.
        if (local != null && validationTimeHandler.isDataValid(local.lastRefreshedTime)) {
            return LandaZoResponse.Success(local)
        }
        return adsRemoteDataSource.getAdConfigData(postId).also {
            // Only a Success is saved, so a failed request leaves the local store untouched and
            // the failure goes back to the caller as it came.
            if (it is LandaZoResponse.Success) adsLocalDataSource.saveAdConfigLocal(it.data)
        }
    }

    override suspend fun saveConversationForShownInterstitial(postId: String) =
        adsLocalDataSource.saveConversationForShownInterstitial(postId)

    override suspend fun wasInterstitialShowForConversation(postId: String): Boolean =
        adsLocalDataSource.wasInterstitialShowForConversation(postId)

    override fun clearAdConfig() = adsLocalDataSource.clearAdConfig()
}
