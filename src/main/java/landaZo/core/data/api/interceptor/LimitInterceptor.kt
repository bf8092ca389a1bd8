/*
 * OkHttp interceptor that stops a request before it reaches the network when the availability use
 * case reports the SDK disabled. In that case it throws SdkDisabledException and never proceeds.
 */
package landaZo.core.data.api.interceptor

import javax.inject.Inject
import landaZo.core.domain.exceptions.SdkDisabledException
import landaZo.core.domain.usecase.SdkAvailabilityUseCase
import okhttp3.Interceptor
import okhttp3.Response

/** Refuses every request while the SDK is disabled. */
internal class LimitInterceptor @Inject constructor(
    private val sdkAvailabilityUseCase: SdkAvailabilityUseCase
) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        // Checked again for every request, so a change in availability applies to the next call.
        if (!sdkAvailabilityUseCase.isSdkEnabled()) throw SdkDisabledException()
        return chain.proceed(chain.request())
    }
}
