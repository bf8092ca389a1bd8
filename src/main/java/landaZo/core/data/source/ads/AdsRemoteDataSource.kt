/*
 * Fetches the ad config for a post, wrapped in LandaZoResponse.
 */
package landaZo.core.data.source.ads

import landaZo.core.data.remote.model.responses.LandaZoResponse
import landaZo.core.domain.model.AdConfig

internal interface AdsRemoteDataSource {
    suspend fun getAdConfigData(postId: String): LandaZoResponse<AdConfig>
}
