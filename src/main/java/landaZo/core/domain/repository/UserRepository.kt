package landaZo.core.domain.repository

import landaZo.core.data.remote.model.responses.LandaZoResponse
import landaZo.core.domain.model.User

internal interface UserRepository {
    suspend fun getUser(postId: String): LandaZoResponse<User>
    suspend fun saveUser(user: User)
    suspend fun clearUserData()
    /**
     * The current user's id and registration, as last saved on this device.
     */
    suspend fun getUserId(): String?
    suspend fun isUserRegistered(): Boolean
}
