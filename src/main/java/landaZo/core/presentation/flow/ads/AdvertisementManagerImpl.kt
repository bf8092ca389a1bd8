/*
 * Shows Google and PubMatic banner and interstitial ads, plus an HTML or URL web banner, for one
 * post once its ads configuration is known. loadConfiguration must be called first: it sets postId
 * and asks adsManager for the configuration, and its callback stores the results and then runs any
 * banner or interstitial loads queued through afterConfiguration. An interstitial is created and
 * loaded early, then shown later by showInterstitialAdIdNeed. When that ad closes, the listener
 * set at load time marks it as shown and runs the caller's follow-up action. isMonetized, config
 * and pubmaticConfig are shared by every path, and onDestroy releases the SDK views kept in
 * fields.
 */
package landaZo.core.presentation.flow.ads

import android.content.Context
import android.util.Log
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.doubleclick.PublisherAdRequest
import com.google.android.gms.ads.doubleclick.PublisherAdView
import com.google.android.gms.ads.doubleclick.PublisherInterstitialAd
import com.pubmatic.sdk.common.POBError
import com.pubmatic.sdk.openwrap.banner.POBBannerView
import com.pubmatic.sdk.openwrap.eventhandler.dfp.DFPBannerEventHandler
import com.pubmatic.sdk.openwrap.eventhandler.dfp.DFPInterstitialEventHandler
import com.pubmatic.sdk.openwrap.interstitial.POBInterstitial
import javax.inject.Inject
import landaZo.core.R
import landaZo.core.data.remote.model.responses.LandaZoResponse
import landaZo.core.data.source.preferences.SharedPreferencesProvider
import landaZo.core.domain.appenum.AdProviderType
import landaZo.core.domain.appenum.AdType
import landaZo.core.domain.appenum.AdVendorName
import landaZo.core.domain.model.AdConfig
import landaZo.core.domain.model.config.AdsWebViewConfig
import landaZo.core.domain.model.config.AdsWebViewData
import landaZo.core.domain.model.config.PubmaticConfig
import landaZo.core.inerfaces.SpotAdsManager

internal class AdvertisementManagerImpl @Inject constructor(
    private val sharedPreferencesProvider: SharedPreferencesProvider,
    private val adsManager: SpotAdsManager,
    private val appContext: Context
) : AdvertisementManager {

    /**
     * Set only by loadConfiguration, so calling createWebBannerView, webviewAdDidLoad or
     * showBannerAd's tracking before it throws UninitializedPropertyAccessException.
     */
    private lateinit var postId: String

    private var config: AdConfig? = null
    private var preConversationBannerConfig: AdsWebViewConfig? = null
    private var pubmaticConfig: PubmaticConfig? = null

    /**
     * Stays false until a successful configuration answer. While false, no banner view is created
     * and every interstitial show falls straight through to the follow-up action.
     */
    private var isMonetized = false

    private var publisherInterstitialAd: PublisherInterstitialAd? = null
    private var adView: PublisherAdView? = null

    private var interstitial: POBInterstitial? = null
    private var pubMaticBannerView: POBBannerView? = null

    /**
     * Receives each URL the web banner tries to navigate to. postValue lets WebView callbacks hand
     * it over without being on the main thread.
     */
    override val openUrlLiveData: MutableLiveData<String> = MutableLiveData()

    /**
     * Banner and interstitial loads asked for before the ads config has answered; they run once it
     * has, on the main thread where the answer arrives.
     */
    private var waitingForConfiguration: MutableList<() -> Unit>? = mutableListOf()

    /**
     * add returns a non-null Boolean, so the elvis branch runs only when the queue is already
     * null. Before the answer the load is queued; afterwards it runs at once.
     */
    private fun afterConfiguration(load: () -> Unit) {
        waitingForConfiguration?.add(load) ?: load()
    }

    override fun loadConfiguration(postId: String, pageUrl: String) {
        this.postId = postId

        // The callback runs even for a failed response. In that case the fields keep their earlier
        // values (null and false at first), but the queued loads are still flushed.
        adsManager.getFlavorConfig(postId, pageUrl) { result, isMonetized, config, pubmaticConfig ->
            if (result is LandaZoResponse.Success) {
                this.config = result.data
                this.isMonetized = isMonetized
                this.preConversationBannerConfig = config
                this.pubmaticConfig = pubmaticConfig
            }
            // The field is nulled before iterating, so a queued load that calls afterConfiguration
            // runs immediately instead of modifying the list being walked. A later
            // loadConfiguration call finds no queue and only overwrites the fields.
            waitingForConfiguration?.also { waitingForConfiguration = null }?.forEach { it() }
        }
    }

    /**
     * The load runs whatever isMonetized is; gating on monetization happens only at show time.
     * Provider types other than the two handled do nothing.
     */
    override fun loadInterstitialAdIfNeed(
        activityContext: Context,
        postId: String,
        provider: AdProviderType,
        actionAfterShowingAd: () -> Unit
    ) = afterConfiguration {
        when (provider) {
            AdProviderType.GOOGLE_ADS -> loadGoogleInterstitialAdIfNeed(postId, actionAfterShowingAd)
            AdProviderType.PUBMATIC_ADS -> loadPubMaticInterstitialAdIfNeed(activityContext, postId, actionAfterShowingAd)
            else -> {
            }
        }
    }

    /**
     * Not deferred: it reads the current state directly. For an unhandled provider neither
     * callback runs. When an ad is shown, actionAfterShowingAd is left for the close listener
     * installed during loading.
     */
    override fun showInterstitialAdIdNeed(
        provider: AdProviderType,
        onInterstitialBecomeVisible: () -> Unit,
        actionAfterShowingAd: () -> Unit
    ) {
        if (isMonetized) {
            when (provider) {
                AdProviderType.GOOGLE_ADS -> showGoogleInterstitialViewIfNeed(onInterstitialBecomeVisible, actionAfterShowingAd)
                AdProviderType.PUBMATIC_ADS ->
                    if (interstitial?.isReady == true) {
                        showPubMaticInterstitialView(onInterstitialBecomeVisible)
                    } else {
                        actionAfterShowingAd.invoke()
                    }
                else -> {

                }
            }
        } else {
            actionAfterShowingAd.invoke()
        }
    }

    /**
     * Queued until configuration arrives, so isMonetized and bannerTag are known when the view is
     * built.
     */
    override fun showBannerAd(
        activity: Context,
        adsContainerView: ViewGroup,
        adProviderType: AdProviderType,
        adSize: Array<AdSize>,
        onAdLoaded: () -> Unit
    ) = afterConfiguration {
        when (adProviderType) {
            AdProviderType.PUBMATIC_ADS -> setupPubMaticBannerView(activity, adsContainerView, adSize, onAdLoaded)
            AdProviderType.GOOGLE_ADS -> setupGoogleBannerView(adsContainerView, adSize, onAdLoaded)
            else -> {

            }
        }
    }

    /**
     * Returns null when no pre-conversation banner config was received or info is null; otherwise
     * it builds a configured WebView.
     */
    override fun createWebBannerView(info: AdsWebViewData?): WebView? {
        preConversationBannerConfig?.also { bannerConfig ->
            info ?: return null

            return WebView(this.appContext).apply {
                this.isHorizontalScrollBarEnabled = false
                this.isVerticalScrollBarEnabled = false

                val resources = appContext.resources

                var heightPixels = resources.getDimensionPixelSize(R.dimen.landazo_core_banner_ads_height)

                // If a Google banner view exists, its ad size in dp replaces the default height.
                // For example, 50 dp at density 2.0 gives 100 pixels.
                adView?.adSize?.also { size ->
                    heightPixels =
                        TypedValue
                            .applyDimension(
                                TypedValue.COMPLEX_UNIT_DIP,
                                size.height.toFloat(),
                                resources.displayMetrics
                            )
                            .toInt()
                }

                this.layoutParams =
                    FrameLayout.LayoutParams(
                        resources.getDimensionPixelSize(R.dimen.landazo_core_banner_ads_width),
                        heightPixels,
                        Gravity.CENTER
                    )
                this.webViewClient = object : WebViewClient() {
                    override fun onPageFinished(view: WebView?, url: String?) {
                        super.onPageFinished(view, url)
                    }

                    // Any failed resource in the page reports the same fixed message for this
                    // post.
                    override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
                        adsManager.trackEngineInitializeError(postId, "Some error inside ads WebView")
                    }

                    // Returning true stops the WebView from navigating itself; the link goes to
                    // openUrlLiveData observers instead.
                    override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                        openUrlLiveData.postValue(url)

                        return true
                    }
                }

                this.settings.javaScriptEnabled = true

                // These tracking events fire when the view is built, before any content loads.
                trackBiMonetizationInitializeEvents(postId)

                // A URL takes precedence; only without one is the inline HTML loaded as UTF-8
                // data.
                if (info.url != null) {
                    this.loadUrl(info.url)
                } else {
                    this.loadData(info.html, "text/html; charset=utf-8", "UTF-8")
                }
            }
        }

        return null
    }

    /**
     * Reports the web banner as a video ad from the vendor given by AdVendorName.ANIVIEW, for the
     * postId stored by loadConfiguration.
     */
    override fun webviewAdDidLoad() {
        adsManager.trackEngineInitialized(postId, adType = AdType.VIDEO, adVendorName = AdVendorName.ANIVIEW)
    }

    /**
     * The Google banner and the PubMatic banner and interstitial are released here; safe calls skip
     * whichever was never created.
     */
    override fun onDestroy() {
        adView?.destroy()
        pubMaticBannerView?.destroy()
        interstitial?.destroy()
    }

    /**
     * The container is emptied even when no view is created, so an earlier banner is removed.
     * Visibility is set only when a new view is added.
     */
    private fun setupGoogleBannerView(parentLayout: ViewGroup, bannerSize: Array<AdSize>, onAdLoaded: () -> Unit) {
        val googleBannerView = createGoogleBannerView(bannerSize)

        parentLayout.removeAllViews()

        if (googleBannerView != null) {
            parentLayout.visibility = VISIBLE
            parentLayout.addView(googleBannerView)
            loadGoogleBannerAd(onAdLoaded)
        }
    }

    /**
     * While monetized, adView is replaced on each call even when the tag is empty and null is
     * returned; createWebBannerView still reads that view's size.
     */
    private fun createGoogleBannerView(bannerSize: Array<AdSize>): View? {
        if (isMonetized) {
            adView = PublisherAdView(appContext)

            val adSizes = bannerSize

            // The array is spread into setAdSizes' vararg parameter.
            adView?.setAdSizes(*adSizes)

            val bannerTag: String = config?.bannerTag ?: ""

            if (bannerTag.isNotEmpty()) {
                adView?.adUnitId = bannerTag
                return adView
            }
        }

        return null
    }

    private fun setupPubMaticBannerView(activityContext: Context, parentLayout: ViewGroup, bannerSize: Array<AdSize>, onAdLoaded: () -> Unit) {
        val pobBannerView = createPubMaticBannerView(activityContext, bannerSize)

        parentLayout.removeAllViews()

        if (pobBannerView != null) {
            parentLayout.visibility = VISIBLE
            parentLayout.addView(pobBannerView)
            loadPubMaticBannerAd(onAdLoaded)
        }
    }

    /**
     * Unlike the Google path, a missing bannerTag becomes an empty string passed to the event
     * handler rather than stopping creation. Missing PubMatic values fall back to an empty string
     * or 0.
     */
    private fun createPubMaticBannerView(activityContext: Context, bannerSize: Array<AdSize>): POBBannerView? {
        if (isMonetized) {
            val bannerTag: String = config?.bannerTag ?: ""

            val dfpEventHandler = DFPBannerEventHandler(activityContext, bannerTag, *bannerSize)

            // Adds the spot id targeting to every DFP request the handler builds for this banner.
            dfpEventHandler.setConfigListener(object : DFPBannerEventHandler.DFPConfigListener {
                override fun configure(publisherAdView: PublisherAdView?, adRequestBuilder: PublisherAdRequest.Builder) {
                    adRequestBuilder.addCustomTargeting(BANNER_CONV_SDK_SPOT_ID, sharedPreferencesProvider.spotId)
                }
            })

            pubMaticBannerView = POBBannerView(
                activityContext,
                pubmaticConfig?.pubId ?: "",
                pubmaticConfig?.profileId ?: 0,
                pubmaticConfig?.adUnitId ?: "",
                dfpEventHandler
            )

            return pubMaticBannerView
        }
        return null
    }

    private fun showGoogleInterstitialViewIfNeed(
        onInterstitialBecomeVisible: () -> Unit,
        actionAfterShowingAd: () -> Unit
    ) {
        // isLoaded is true only after the SDK reports a loaded ad. The caller is told the ad is
        // visible just before show.
        if (publisherInterstitialAd?.isLoaded == true) {
            onInterstitialBecomeVisible.invoke()

            publisherInterstitialAd?.show()
        } else {
            actionAfterShowingAd.invoke()
        }
    }

    /**
     * Targets the banner request with the spot id under the banner key. Failures are reported with
     * the SDK's numeric error code.
     */
    private fun loadGoogleBannerAd(onAdLoaded: () -> Unit) {
        val adRequest = PublisherAdRequest.Builder()
            .addCustomTargeting(BANNER_CONV_SDK_SPOT_ID, sharedPreferencesProvider.spotId)
            .build()

        trackBiMonetizationInitializeEvents(postId)

        adView?.loadAd(adRequest)

        adView?.adListener = object : AdListener() {
            override fun onAdLoaded() {
                onAdLoaded.invoke()
            }

            override fun onAdFailedToLoad(errorCode: Int) {
                adsManager.trackEngineInitializeError(postId, errorCode)
            }
        }
    }

    private fun loadPubMaticBannerAd(onAdLoaded: () -> Unit) {
        // Test and debug modes are switched off on the request before loading.
        pubMaticBannerView?.adRequest?.apply {
            enableTestMode(false)
            enableDebugState(false)
        }
        pubMaticBannerView?.loadAd()

        pubMaticBannerView?.setListener(object : POBBannerView.POBBannerViewListener {
            override fun onAdReceived(pobBannerView: POBBannerView?) {
                onAdLoaded.invoke()
            }

            override fun onAdFailed(pobBannerView: POBBannerView?, pobError: POBError?) {
                adsManager.trackEngineInitializeError(postId, pobError?.errorMessage)
            }
        })
    }

    /**
     * Each call replaces the previous interstitial. The ad unit is the code of the first tag whose
     * component is "sdk_interstitial". With tags [banner, sdk_interstitial "x", sdk_interstitial
     * "y"] it is "x"; with none it is empty.
     */
    private fun loadGoogleInterstitialAdIfNeed(postId: String, actionAfterShowingAd: () -> Unit) {
        publisherInterstitialAd = PublisherInterstitialAd(appContext)

        val adUnitId = config?.tags?.firstOrNull { it.component == "sdk_interstitial" }?.code ?: ""

        publisherInterstitialAd?.adUnitId = adUnitId

        val adRequest = PublisherAdRequest.Builder()
            .addCustomTargeting(INTERSTITIAL_CONV_SDK_SPOT_ID, sharedPreferencesProvider.spotId)
            .build()

        trackBiMonetizationInitializeEvents(postId)

        publisherInterstitialAd?.loadAd(adRequest)

        publisherInterstitialAd?.adListener = object : AdListener() {
            override fun onAdLoaded() {
                // Nothing to do
            }

            // The listener is cleared so the callbacks are not repeated. The ad is marked as shown
            // before the caller's action runs.
            override fun onAdClosed() {
                publisherInterstitialAd?.adListener = null
                adsManager.markAsShownInterstitialForConversation(postId)
                actionAfterShowingAd.invoke()
            }

            override fun onAdFailedToLoad(errorCode: Int) {
                Log.e(this@AdvertisementManagerImpl.javaClass.name + " loadGoogleInterstitialAdIfNeed", " $errorCode")

                adsManager.trackEngineInitializeError(postId, errorCode)
            }
        }
    }

    /**
     * The DFP side uses the same interstitial tag code, while the OpenWrap ids come from
     * pubmaticConfig with empty or zero fallbacks.
     */
    private fun loadPubMaticInterstitialAdIfNeed(activityContext: Context, postId: String, actionAfterShowingAd: () -> Unit) {
        val adUnitId: String = config?.tags?.firstOrNull { it.component == "sdk_interstitial" }?.code ?: ""

        val dfpEventHandler = DFPInterstitialEventHandler(activityContext, adUnitId)

        dfpEventHandler.setConfigListener(object : DFPInterstitialEventHandler.DFPConfigListener {
            override fun configure(publisherInterstitialAd: PublisherInterstitialAd?, adRequestBuilder: PublisherAdRequest.Builder) {
                adRequestBuilder.addCustomTargeting(INTERSTITIAL_CONV_SDK_SPOT_ID, sharedPreferencesProvider.spotId)
            }
        })

        trackBiMonetizationInitializeEvents(postId)

        interstitial = POBInterstitial(
            activityContext,
            pubmaticConfig?.pubId ?: "",
            pubmaticConfig?.profileId ?: 0,
            pubmaticConfig?.adUnitId ?: "",
            dfpEventHandler
        )

        interstitial?.loadAd()

        interstitial?.setListener(object : POBInterstitial.POBInterstitialListener {
            override fun onAdReceived(pobInterstitial: POBInterstitial?) {
                // Nothing to do
            }

            // Same close handling as the Google interstitial: detach the listener, mark as shown,
            // then run the follow-up action.
            override fun onAdClosed(pobInterstitial: POBInterstitial?) {
                interstitial?.setListener(null)
                adsManager.markAsShownInterstitialForConversation(postId)
                actionAfterShowingAd.invoke()
            }

            override fun onAdFailed(pobInterstitial: POBInterstitial?, pobError: POBError?) {
                Log.e(this@AdvertisementManagerImpl.javaClass.name + " loadGoogleInterstitialAdIfNeed", " ${pobError?.errorMessage}")

                adsManager.trackEngineInitializeError(postId, pobError?.errorMessage)
            }
        })
    }

    /**
     * The visibility callback fires before test and debug are switched off and show is called.
     */
    private fun showPubMaticInterstitialView(onInterstitialBecomeVisible: () -> Unit) {
        onInterstitialBecomeVisible.invoke()

        interstitial?.adRequest?.apply {
            enableTestMode(false)
            enableDebugState(false)
        }

        interstitial?.show()
    }

    /**
     * Called on every load attempt, always in this order: monetization loaded, then will
     * initialize.
     */
    private fun trackBiMonetizationInitializeEvents(postId: String) {
        adsManager.trackEngineMonetizationLoaded(postId)
        adsManager.trackEngineWillInitialize(postId)
    }

    /**
     * Banner and interstitial requests send the same spot id under different targeting keys.
     */
    companion object {
        private const val BANNER_CONV_SDK_SPOT_ID: String = "bannerConvSdkSpotId"
        private const val INTERSTITIAL_CONV_SDK_SPOT_ID = "interConvSdkSpotId"
    }
}
