/*
 * Builds the ErrorEvent objects the SDK reports and turns ad error codes into short names. Both
 * event builders append, through describe, the saved spot id and guid, the user id and the
 * registration flag. The last two are suspend lookups, so events can only be made inside a
 * coroutine.
 */
package landaZo.core.data.utils

import javax.inject.Inject
import landaZo.core.data.source.preferences.SharedPreferencesProvider
import landaZo.core.domain.model.ErrorEvent
import landaZo.core.domain.repository.UserRepository
import landaZo.core.domain.usecase.GetUserIdUseCase
import retrofit2.HttpException

/** Makes the error events the SDK reports: what failed, on which spot, device and user. */
internal class ErrorEventCreator @Inject constructor(
    private val sharedPreferencesProvider: SharedPreferencesProvider,
    private val userRepository: UserRepository,
    private val getUserIdUseCase: GetUserIdUseCase
) {
    suspend fun createNativeError(message: String) = ErrorEvent("native_error", describe(message))

    /**
     * The URL comes through a null-safe chain, so an error without a response prints "null" there;
     * for example, code 503 with no response gives "HTTP 503 null".
     */
    suspend fun createNetworkError(e: HttpException) =
        ErrorEvent("network_error", describe("HTTP ${e.code()} ${e.response()?.raw()?.request()?.url()}"))

    /** The Google Mobile Ads error codes by name. */
    fun parseGoogleAdsError(code: Int): String = when (code) {
        0 -> "internal error"
        1 -> "invalid request"
        2 -> "network error"
        3 -> "no fill"
        else -> "ads error $code"
    }

    /**
     * For example, createNativeError("timeout") with spot s1, guid g1 and user u1 registered
     * yields "timeout (spot s1, guid g1, user u1, registered true)". A null user id prints as
     * "null".
     */
    private suspend fun describe(message: String) =
        "$message (spot ${sharedPreferencesProvider.spotId}, guid ${sharedPreferencesProvider.guid}, " +
            "user ${getUserIdUseCase.execute()}, registered ${userRepository.isUserRegistered()})"
}
