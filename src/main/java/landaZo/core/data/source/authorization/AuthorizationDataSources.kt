/*
 * Declares the sign-in side: a remote source for the SSO start and completion calls, logout and
 * token refresh, and a local login status that can be read, updated and observed.
 */
package landaZo.core.data.source.authorization

import androidx.lifecycle.LiveData
import landaZo.common.login.LoginStatus
import landaZo.core.data.remote.model.responses.CompleteSSORemote
import landaZo.core.data.remote.model.responses.LandaZoResponse
import landaZo.core.data.remote.model.responses.StartSSORemote
import landaZo.core.domain.model.User

interface AuthorizationRemoteDataSource {
    suspend fun startSSO(spotId: String, postId: String, secret: String?): LandaZoResponse<StartSSORemote>
    suspend fun completeSSO(postId: String, codeB: String): LandaZoResponse<CompleteSSORemote>
    suspend fun logout(postId: String): LandaZoResponse<Unit>
    /**
     * Token refresh answers with a User, not just a token.
     */
    suspend fun refreshUserToken(postId: String): LandaZoResponse<User>
}

/** The login status of this session, kept in memory. */
interface AuthorizationLocalDataSource {
    fun getLoginStatus(): LoginStatus
    fun updateLoginStatus(loginStatus: LoginStatus)
    fun observeLoginStatus(): LiveData<LoginStatus>
}
