/*
 * Declares the authorization contract for a post: single sign-on calls, logout and token refresh
 * return LandaZoResponse, so callers handle Error. Login status is read, set and observed as
 * LiveData through plain calls that are not suspend.
 */
package landaZo.core.domain.repository

import androidx.lifecycle.LiveData
import landaZo.common.login.LoginStatus
import landaZo.core.data.remote.model.responses.CompleteSSORemote
import landaZo.core.data.remote.model.responses.LandaZoResponse
import landaZo.core.data.remote.model.responses.StartSSORemote
import landaZo.core.domain.model.User

internal interface AuthorizationRepository {
    /**
     * secret defaults to null, so callers may omit it.
     */
    suspend fun startSSO(spotId: String, postId: String, secret: String? = null): LandaZoResponse<StartSSORemote>
    suspend fun completeSSO(postId: String, codeB: String): LandaZoResponse<CompleteSSORemote>
    suspend fun logout(postId: String): LandaZoResponse<Unit>
    suspend fun refreshUserToken(postId: String): LandaZoResponse<User>
    fun getLoginStatus(): LoginStatus
    fun updateLoginStatus(loginStatus: LoginStatus)
    fun observeLoginStatus(): LiveData<LoginStatus>
}
