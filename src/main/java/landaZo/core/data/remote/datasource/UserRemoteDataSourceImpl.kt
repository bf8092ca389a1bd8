/*
 * Fetches one user from the server through the authorization service and returns a
 * LandaZoResponse: the mapped domain User on success, or whatever debugHandlingException builds
 * from a thrown exception.
 */
package landaZo.core.data.remote.datasource

import java.util.concurrent.CancellationException
import javax.inject.Inject
import landaZo.core.data.api.service.AuthorizationService
import landaZo.core.data.remote.RemoteMapper
import landaZo.core.data.remote.model.responses.LandaZoResponse
import landaZo.core.data.source.user.UserDataSourceContract
import landaZo.core.domain.model.User

internal class UserRemoteDataSourceImpl @Inject constructor(
    private val authorizationService: AuthorizationService
) : UserDataSourceContract.Remote {

    override suspend fun getUser(postId: String): LandaZoResponse<User> = try {
        // await() suspends until the service's deferred call completes, and the raw response is
        // mapped to the domain User before being wrapped in Success.
        LandaZoResponse.Success(RemoteMapper.UserMapper.toDomain(authorizationService.getUser(postId).await()))
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        debugHandlingException(e)
    }
}
