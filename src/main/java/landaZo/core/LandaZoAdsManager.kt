/*
 * Gives the rest of the SDK its SpotAdsManager implementation by handing each ad config request,
 * interstitial load and engine tracking event to a LandaZoAdsScope supplied through the
 * constructor. Ad config results come back through a callback passed in by the caller, while the
 * tracking and interstitial methods return nothing.
 */
package landaZo.core

import com.google.android.gms.ads.AdSize
import com.pubmatic.sdk.openwrap.interstitial.POBInterstitial
import javax.inject.Inject
import landaZo.core.data.remote.model.responses.LandaZoResponse
import landaZo.core.domain.appenum.AdType
import landaZo.core.domain.appenum.AdVendorName
import landaZo.core.domain.model.AdConfig
import landaZo.core.domain.model.config.AdsWebViewConfig
import landaZo.core.domain.model.config.PubmaticConfig
import landaZo.core.inerfaces.SpotAdsManager

/**
 * Thin adapter that forwards every SpotAdsManager call unchanged to LandaZoAdsScope. This class
 * keeps no state of its own.
 */
internal class LandaZoAdsManager
    /**
     * With constructor injection, the scope comes from the dependency graph rather than from
     * callers.
     */
    @Inject
    constructor(private val adCoroutineScope: LandaZoAdsScope) : SpotAdsManager {

        override fun getFlavorConfig(
            postId: String,
            pageUrl: String,
            onAdConfigResult: (LandaZoResponse<AdConfig>, Boolean, AdsWebViewConfig?, PubmaticConfig?) -> Unit,
        ) {
            // The lambda passes the response, the enabled flag and both optional configs on in the
            // same order, with nothing filtered, so the caller sees exactly what the scope
            // reports, including null configs.
            adCoroutineScope.getAdsConfig(
                postId = postId,
                pageUrl = pageUrl,
            ) { response, isEnabled, webViewConfig, pubmaticConfig ->
                onAdConfigResult(response, isEnabled, webViewConfig, pubmaticConfig)
            }
        }

        override fun markAsShownInterstitialForConversation(postId: String) {
            adCoroutineScope.markAsShownInterstitialForConversation(postId)
        }

        override fun trackEngineMonetizationLoaded(postId: String) {
            adCoroutineScope.trackEngineMonetizationLoaded(postId)
        }

        override fun trackEngineWillInitialize(postId: String) {
            adCoroutineScope.trackEngineWillInitialize(postId)
        }

        override fun trackEngineInitialized(
            postId: String,
            size: AdSize?,
            adType: AdType,
            adVendorName: AdVendorName,
        ) {
            adCoroutineScope.trackEngineInitialized(postId, size, adType, adVendorName)
        }

        // Two overloads report an initialization error, either as an Int code or as a possibly
        // null String. Kotlin picks one by the static type of the argument, and each goes to the
        // matching scope overload.
        override fun trackEngineInitializeError(
            postId: String,
            adsError: Int,
        ) {
            adCoroutineScope.trackEngineInitializeError(postId, adsError)
        }

        override fun trackEngineInitializeError(
            postId: String,
            adsError: String?,
        ) {
            adCoroutineScope.trackEngineInitializeError(postId, adsError)
        }

        // A null interstitial is passed through unchecked, so handling it is left to the scope.
        override fun loadInterstitial(interstitial: POBInterstitial?) {
            adCoroutineScope.loadInterstitial(interstitial)
        }
    }
