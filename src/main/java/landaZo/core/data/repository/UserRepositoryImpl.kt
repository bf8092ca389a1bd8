package landaZo.core.data.repository

import javax.inject.Inject
import landaZo.core.data.remote.model.responses.LandaZoResponse
import landaZo.core.data.source.user.UserDataSourceContract
import landaZo.core.domain.model.User
import landaZo.core.domain.repository.UserRepository

internal class UserRepositoryImpl @Inject constructor(
    private val userRemoteDataSource: UserDataSourceContract.Remote,
    private val userLocalDataSource: UserDataSourceContract.Local
) : UserRepository {

    /** The saved user, else the server's, which is then saved. */
    override suspend fun getUser(postId: String): LandaZoResponse<User> =
        userLocalDataSource.getUser()?.let { LandaZoResponse.Success(it) }
            ?: userRemoteDataSource.getUser(postId).also {
                // Kept only while no user was stored meanwhile: a sign-in that ended during this
                // request (the login status it sets makes the screens ask for the user) stays.
                if (it is LandaZoResponse.Success && userLocalDataSource.getUser() == null) userLocalDataSource.saveUser(it.data)
            }

    override suspend fun saveUser(user: User) = userLocalDataSource.saveUser(user)

    override suspend fun clearUserData() = userLocalDataSource.clearUser()

    override suspend fun getUserId(): String? = userLocalDataSource.getUser()?.id

    override suspend fun isUserRegistered(): Boolean = userLocalDataSource.isUserRegistered()
}
