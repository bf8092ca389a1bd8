/*
 * Fetches the A/B test groups for a post through the ad service, waits for the deferred call, maps
 * the payload to domain AbTestData with AbDataMapper and wraps the result in a success response.
 * Coroutine cancellation is rethrown, and any other exception goes to debugHandlingException,
 * whose result is returned.
 */
package landaZo.core.data.remote.datasource

import java.util.concurrent.CancellationException
import javax.inject.Inject

import landaZo.core.data.api.service.AdService
import landaZo.core.data.remote.AdRemoteMapper
import landaZo.core.data.remote.model.responses.LandaZoResponse
import landaZo.core.data.source.ads.AbTestGroupContract
import landaZo.core.domain.model.AbTestData

internal class AbTestGroupsRemoteDataSourceImpl @Inject constructor(private val adService: AdService) :
    AbTestGroupContract.Remote {

    override suspend fun getAbTestGroupData(postId: String): LandaZoResponse<List<AbTestData>> {
        return try {
            val mapper = AdRemoteMapper.AbDataMapper

            val abTestGroups = adService.getAbTestGroups(postId).await()

            LandaZoResponse.Success(mapper.toDomain(abTestGroups))
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            debugHandlingException(e)
        }
    }
}
