/*
 * Retrofit interface for ad configuration and A/B test groups. Each call sends the post id in the
 * POST_HEADER header and returns a Deferred. Retrofit can only build such methods with a call
 * adapter that produces Deferred.
 */
package landaZo.core.data.api.service

import kotlinx.coroutines.Deferred
import landaZo.core.Constants
import landaZo.core.data.remote.model.AbDataRemote
import landaZo.core.data.remote.model.AdConfigRemote
import landaZo.core.data.remote.model.AdConfigRequest
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST

internal interface AdService {
    /**
     * The request object is serialized as the POST body, next to the header.
     */
    @POST("ads/config")
    fun getAdsConfig(@Header(Constants.POST_HEADER) postId: String, @Body request: AdConfigRequest): Deferred<AdConfigRemote>

    @GET("ads/ab-groups")
    fun getAbTestGroups(@Header(Constants.POST_HEADER) postId: String): Deferred<AbDataRemote>
}
