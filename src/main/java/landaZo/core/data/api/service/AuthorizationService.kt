/*
 * Retrofit interface for the user's session: config, the current user, the SSO start and complete
 * steps, logout and token refresh. Each call sends the post id in POST_HEADER. HeaderInterceptor
 * adds the stored token to these requests. If a response carries an authorization header, it may
 * store the new token.
 */
package landaZo.core.data.api.service

import kotlinx.coroutines.Deferred
import landaZo.core.Constants
import landaZo.core.data.remote.model.UserRemote
import landaZo.core.data.remote.model.config.ConfigRemote
import landaZo.core.data.remote.model.requests.StartSSORequest
import landaZo.core.data.remote.model.responses.CompleteSSORemote
import landaZo.core.data.remote.model.responses.StartSSORemote
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface AuthorizationService {
    /**
     * spotId is substituted into the URL path, and the post id still goes in the header.
     */
    @GET("config/{spotId}")
    fun getConfig(@Path("spotId") spotId: String, @Header(Constants.POST_HEADER) postId: String): Deferred<ConfigRemote>

    @GET("user")
    fun getUser(@Header(Constants.POST_HEADER) postId: String): Deferred<UserRemote>

    @POST("user/sso/start")
    fun startSSO(@Header(Constants.POST_HEADER) postId: String, @Body request: StartSSORequest): Deferred<StartSSORemote>

    /**
     * codeB travels as the code_b query parameter on a POST that has no body.
     */
    @POST("user/sso/complete")
    fun completeSSO(@Header(Constants.POST_HEADER) postId: String, @Query("code_b") codeB: String): Deferred<CompleteSSORemote>

    @POST("user/logout")
    fun logout(@Header(Constants.POST_HEADER) postId: String): Deferred<Unit>

    /**
     * Returns a UserRemote; any new token comes back through the response header that
     * HeaderInterceptor reads.
     */
    @POST("user/refresh-token")
    fun refreshUserToken(@Header(Constants.POST_HEADER) postId: String): Deferred<UserRemote>
}
