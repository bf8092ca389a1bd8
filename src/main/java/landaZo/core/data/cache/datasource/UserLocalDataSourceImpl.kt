/*
 * Keeps the current user only in memory, persisting just the user id to shared preferences.
 */
package landaZo.core.data.cache.datasource

import landaZo.core.data.source.preferences.SharedPreferencesProvider
import landaZo.core.data.source.user.UserDataSourceContract
import landaZo.core.domain.model.User
import javax.inject.Inject

internal class UserLocalDataSourceImpl @Inject constructor(
    private val sharedPreferencesProvider: SharedPreferencesProvider
) : UserDataSourceContract.Local {

    private var user: User? = null

    /**
     * Hands out a copy rather than the cached instance.
     */
    override suspend fun getUser(): User? = user?.copy()

    override suspend fun saveUser(user: User) {
        this.user = user
        // A user without an id is cached but nothing is persisted; clearUser leaves any stored id
        // in place.
        user.id?.let {
            sharedPreferencesProvider.saveUserId(it)
        }
    }

    override suspend fun isUserRegistered(): Boolean {
        // False when no user is cached.
        return user?.registered == true
    }

    override suspend fun clearUser() {
        user = null
    }
}
