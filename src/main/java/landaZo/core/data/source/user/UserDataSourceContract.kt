/*
 * Splits user access into a Local store, which saves, reads, checks and clears one user, and a
 * Remote call that fetches the user for a post.
 */
package landaZo.core.data.source.user

import landaZo.core.data.remote.model.responses.LandaZoResponse
import landaZo.core.domain.model.User

interface UserDataSourceContract {
    interface Local {
        suspend fun getUser(): User?
        suspend fun saveUser(user: User)
        suspend fun isUserRegistered(): Boolean
        suspend fun clearUser()
    }

    interface Remote {
        suspend fun getUser(postId: String): LandaZoResponse<User>
    }
}
