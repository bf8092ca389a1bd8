/*
 * Contract for the per-post ad engine. It has tracking hooks for each stage of engine start-up,
 * interstitial loading and marking per conversation, and a config lookup that answers through a
 * callback instead of a return value.
 */
package landaZo.core.inerfaces

import com.google.android.gms.ads.AdSize
import com.pubmatic.sdk.openwrap.interstitial.POBInterstitial

import landaZo.core.data.remote.model.responses.LandaZoResponse
import landaZo.core.domain.appenum.AdType
import landaZo.core.domain.appenum.AdVendorName
import landaZo.core.domain.model.AdConfig
import landaZo.core.domain.model.config.AdsWebViewConfig
import landaZo.core.domain.model.config.PubmaticConfig

internal interface SpotAdsManager {

    fun trackEngineWillInitialize(postId: String)

    fun trackEngineMonetizationLoaded(postId: String)

    /**
     * size defaults to null, so callers without a banner size can leave it out.
     */
    fun trackEngineInitialized(
        postId: String,
        size: AdSize? = null,
        adType: AdType,
        adVendorName: AdVendorName
    )

    /**
     * Overloads take the error either as a numeric code or as a nullable message.
     */
    fun trackEngineInitializeError(postId: String, adsError: Int)

    fun trackEngineInitializeError(postId: String, adsError: String?)

    fun loadInterstitial(interstitial: POBInterstitial?)

    fun markAsShownInterstitialForConversation(postId: String)

    /**
     * The callback receives the ad config response together with the in-conversation flag and the
     * optional web view and Pubmatic configs.
     */
    fun getFlavorConfig(
        postId: String,
        pageUrl: String,
        onAdConfigResult: (
            landaZoResponse: LandaZoResponse<AdConfig>,
            inConversationEnabled: Boolean,
            webViewConfig: AdsWebViewConfig?,
            pubmaticConfig: PubmaticConfig?
        ) -> Unit
    )
}
