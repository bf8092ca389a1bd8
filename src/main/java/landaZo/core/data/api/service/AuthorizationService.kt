package landaZo.core.data.api.service

import kotlinx.coroutines.Deferred
import landaZo.core.Constants
import landaZo.core.data.remote.model.UserRemote
import landaZo.core.data.remote.model.config.ConfigRemote
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Path

interface AuthorizationService {
    @GET("config/{spotId}")
    fun getConfig(@Path("spotId") spotId: String, @Header(Constants.POST_HEADER) postId: String): Deferred<ConfigRemote>

    @GET("user")
    fun getUser(@Header(Constants.POST_HEADER) postId: String): Deferred<UserRemote>
}
