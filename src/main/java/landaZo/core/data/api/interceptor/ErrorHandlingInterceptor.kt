/*
 * OkHttp interceptor that reports how each request ended to the NetworkErrorHandler and otherwise
 * leaves the result alone. An IOException is reported and rethrown. A response with a code in
 * 200..299 counts as success. Any other response is wrapped in a Retrofit HttpException, and the
 * original response is still returned.
 */
package landaZo.core.data.api.interceptor

import java.io.IOException
import landaZo.core.data.remote.NetworkErrorHandler
import okhttp3.Interceptor
import okhttp3.Response
import retrofit2.HttpException

/** Tells the NetworkErrorHandler how each request ended: success, HTTP error or failure. */
internal class ErrorHandlingInterceptor(
    private val networkErrorHandler: NetworkErrorHandler
) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val response = try {
            chain.proceed(chain.request())
        } catch (e: IOException) {
            networkErrorHandler.onNetworkRequestFailed(e)
            // Rethrown so the caller still sees the failure; only IOException is caught, so other
            // exceptions pass through unreported.
            throw e
        }
        if (response.isSuccessful) {
            networkErrorHandler.onNetworkRequestSuccess()
        } else {
            // peekBody copies the whole body (the limit is Long.MAX_VALUE) without consuming it,
            // so the caller can still read the returned response's body.
            networkErrorHandler.onHttpErrorReceived(
                HttpException(retrofit2.Response.error<Any>(response.peekBody(Long.MAX_VALUE), response))
            )
        }
        return response
    }
}
