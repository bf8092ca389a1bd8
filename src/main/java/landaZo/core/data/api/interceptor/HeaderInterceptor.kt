package landaZo.core.data.api.interceptor

import android.os.Build
import javax.inject.Inject
import landaZo.core.BuildConfig
import landaZo.core.Constants
import landaZo.core.data.source.preferences.SharedPreferencesProvider
import landaZo.core.utils.ResourceProvider
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Sends the spot, device, session and user with every request, and keeps the user's token that a
 * response brings in its authorization header.
 */
class HeaderInterceptor @Inject constructor(
    private val sharedPreferencesProvider: SharedPreferencesProvider,
    private val resourceProvider: ResourceProvider
) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val builder = chain.request().newBuilder()
            .header(Constants.SPOT_HEADER, sharedPreferencesProvider.spotId)
            .header(Constants.GUID_HEADER, sharedPreferencesProvider.guid)
            .header(Constants.PLATFORM_HEADER, "android")
            .header(Constants.PLATFORM_VERSION_HEADER, Build.VERSION.RELEASE.orEmpty())
            .header(Constants.SDK_VERSION_HEADER, BuildConfig.SPOT_IM_SDK_VERSION)
            .header(Constants.MOBILE_GW_VERSION_HEADER, Constants.GW_VERSION)
            .header(Constants.PUBLISHER_APP_VERSION_HEADER, resourceProvider.getPublisherVersion())
            .header(Constants.USER_AGENT_HEADER, "LandaZo-Android/${BuildConfig.SPOT_IM_SDK_VERSION}")
        val sentToken = sharedPreferencesProvider.authToken
        sentToken.takeIf { it.isNotEmpty() }
            ?.let { builder.header(Constants.AUTHORIZATION_HEADER, it) }
        sharedPreferencesProvider.pageViewId.takeIf { it.isNotEmpty() }
            ?.let { builder.header(Constants.PAGE_VIEW_ID_HEADER, it) }
        val response = chain.proceed(builder.build())
        // A token answered is kept only while the one this request went with is still the stored one,
        // so a late answer to an older request cannot replace a session signed in meanwhile.
        response.header(Constants.AUTHORIZATION_HEADER)?.let {
            synchronized(sharedPreferencesProvider) {
                if (sharedPreferencesProvider.authToken == sentToken) sharedPreferencesProvider.saveAuthToken(it)
            }
        }
        return response
    }
}
