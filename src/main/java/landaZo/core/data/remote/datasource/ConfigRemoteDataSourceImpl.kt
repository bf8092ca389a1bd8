/*
 * Loads the configuration for a spot and post from the authorization service and maps the awaited
 * reply to a domain Config. It makes up to three attempts: two inside the retry loop, each
 * followed by a delay when it fails, then a final attempt whose failure goes to
 * debugHandlingException and is returned.
 */
package landaZo.core.data.remote.datasource

import java.util.concurrent.CancellationException
import javax.inject.Inject

import kotlinx.coroutines.delay

import landaZo.core.data.api.service.AuthorizationService
import landaZo.core.data.remote.RemoteMapper
import landaZo.core.data.remote.model.responses.LandaZoResponse
import landaZo.core.data.source.config.ConfigDataSourceContract
import landaZo.core.domain.model.config.Config

class ConfigRemoteDataSourceImpl @Inject constructor(private val authorizationService: AuthorizationService) :
    ConfigDataSourceContract.Remote {

    override suspend fun getConfig(spotId: String, postId: String): LandaZoResponse<Config> {
        // The delays are 1000 ms and then 2000 ms. After the first failure the delay becomes 1000
        // * 2 = 2000; after the second, 4000 is capped at maxDelayTime, 2000.
        var delayTime: Long = 1000
        val maxDelayTime: Long = 2000
        val factor = 2.0
        // Retries with exponential backoff before the last attempt
        repeat(2) {
            try {
                val mapper = RemoteMapper.ConfigMapper
                val config = mapper.toDomain(authorizationService.getConfig(spotId, postId).await())
                // A success returns from getConfig at once, which skips any retries left and the
                // final attempt.
                return LandaZoResponse.Success(config)
            } catch (e: Exception) {
                debugHandlingException<Config>(e)
                delay(delayTime)
                delayTime = (delayTime * factor).toLong().coerceAtMost(maxDelayTime)
            }
        }
        return try {
            val mapper = RemoteMapper.ConfigMapper
            val config = mapper.toDomain(authorizationService.getConfig(spotId, postId).await())
            LandaZoResponse.Success(config)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            debugHandlingException(e)
        }
    }
}
