/*
 * Requests the ad configuration for a post, sending the device's current weekday name and hour in
 * an AdConfigRequest, then maps the awaited reply to a domain AdConfig. Cancellation is rethrown
 * so the coroutine stops, and other exceptions go to debugHandlingException, whose result is
 * returned.
 */
package landaZo.core.data.remote.datasource

import java.util.Calendar
import java.util.concurrent.CancellationException
import javax.inject.Inject

import landaZo.core.data.api.service.AdService
import landaZo.core.data.remote.AdRemoteMapper
import landaZo.core.data.remote.model.AdConfigRequest
import landaZo.core.data.remote.model.responses.LandaZoResponse
import landaZo.core.data.source.ads.AdsRemoteDataSource
import landaZo.core.domain.model.AdConfig

internal class AdsRemoteDataSourceImpl @Inject constructor(private val adService: AdService) :
    AdsRemoteDataSource {

    /**
     * The order matches Calendar.DAY_OF_WEEK, which runs from SUNDAY = 1 to SATURDAY = 7.
     */
    private val dayOfWeeks = listOf(
        "sunday", "monday", "tuesday", "wednesday", "thursday", "friday", "saturday"
    )

    override suspend fun getAdConfigData(postId: String): LandaZoResponse<AdConfig> {
        return try {
            val mapper = AdRemoteMapper.AdConfigMapper

            val adsConfig = adService.getAdsConfig(
                postId,
                AdConfigRequest(getCurrentDay(), getCurrentHour())
            ).await()

            val config = mapper.toDomain(adsConfig)
            LandaZoResponse.Success(config)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            debugHandlingException(e)
        }

    }

    private fun getCurrentDay(): String {
        val cal = Calendar.getInstance()
        val dayOfWeek = cal.get(Calendar.DAY_OF_WEEK)
        // Turns the 1-based Calendar value into a list index; for example, Monday = 2 gives index
        // 1, which is "monday".
        return dayOfWeeks[dayOfWeek - 1]
    }

    /**
     * Returns the hour in 24-hour form, from 0 to 23, in the default time zone.
     */
    private fun getCurrentHour() = Calendar.getInstance()
        .get(Calendar.HOUR_OF_DAY)
}
