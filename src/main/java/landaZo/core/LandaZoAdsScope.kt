/*
 * Runs a post's ad work on a coroutine scope tied to the main dispatcher. It reads the stored
 * config, fetches the post's ad config, fills placeholders in up to four web-view HTML templates
 * and passes the results to a callback. Other methods send analytics and error events, mark an
 * interstitial as shown and start interstitial loads. Each public method launches its own
 * coroutine, so callers return at once. All coroutines share one parent job and one exception
 * handler that routes uncaught exceptions to logError.
 */
package landaZo.core

import com.google.android.gms.ads.AdSize
import com.pubmatic.sdk.openwrap.interstitial.POBInterstitial
import javax.inject.Inject
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import landaZo.core.android.ads.AdProvider
import landaZo.core.data.remote.model.responses.LandaZoResponse
import landaZo.core.data.utils.ErrorEventCreator
import landaZo.core.domain.appenum.AdType
import landaZo.core.domain.appenum.AdVendorName
import landaZo.core.domain.model.AdConfig
import landaZo.core.domain.model.config.AdsWebViewConfig
import landaZo.core.domain.model.config.AdsWebViewData
import landaZo.core.domain.model.config.PubmaticConfig
import landaZo.core.domain.repository.AdsRepository
import landaZo.core.domain.usecase.GetConfigUseCase
import landaZo.core.domain.usecase.MarkAsShownInterstitialForConversation
import landaZo.core.domain.usecase.SendErrorEventUseCase
import landaZo.core.domain.usecase.SendEventUseCase
import landaZo.core.utils.ResourceProvider

internal class LandaZoAdsScope @Inject constructor(
  private val adsRepository: AdsRepository,
  private val sendEventUseCase: SendEventUseCase,
  private val getConfigUseCase: GetConfigUseCase,
  private val sendErrorEventUseCase: SendErrorEventUseCase,
  private val markAsShownInterstitialForConversation: MarkAsShownInterstitialForConversation,
  private val errorEventCreator: ErrorEventCreator,
  private val adProvider: AdProvider,
  private val resourceProvider: ResourceProvider
) : CoroutineScope {

  /**
   * Parent of every coroutine launched here, so cancelling it would stop all pending work of this
   * scope.
   */
  private val baseJob: CompletableJob = Job()
  private val errorHandler = CoroutineExceptionHandler { _, exception ->
    logError(exception)
  }

  /**
   * The main dispatcher makes onConfigReceived and loadAd run on the main thread.
   */
  override val coroutineContext: CoroutineContext = Dispatchers.Main + baseJob + errorHandler

  fun getAdsConfig(
    postId: String,
    pageUrl: String,
    onConfigReceived: (LandaZoResponse<AdConfig>, Boolean, AdsWebViewConfig?, PubmaticConfig?) -> Unit
  ) {
    launch {
      // If the stored config is an Error, or mobileSdk is null, onConfigReceived is never called.
      when (val landaZoConfigResponse = getConfigUseCase.getExistConfig()) {
        is LandaZoResponse.Success -> {
          val mobileSdkData = landaZoConfigResponse.data.mobileSdk
          if (mobileSdkData == null) {
            logError(Throwable("Corrupt config data"))
            return@launch
          }

          // The ad config response is passed on whether it succeeded or failed, both to template
          // filling and to the callback.
          val adConfigResponse = adsRepository.getAdConfigData(postId)
          // A missing init section or monetized flag counts as not monetized.
          val monetized = landaZoConfigResponse.data.init?.monetized ?: false

          val adsWebViewConfig = updateAdsWebViewConfig(
            mobileSdkData.adsWebViewConfig,
            pageUrl,
            adConfigResponse
          )

          onConfigReceived(adConfigResponse, monetized, adsWebViewConfig, mobileSdkData.pubmaticConfig)
        }

        is LandaZoResponse.Error -> logError(landaZoConfigResponse.error)
      }
    }
  }

  private suspend fun updateAdsWebViewConfig(
    adsWebViewConfig: AdsWebViewConfig?,
    pageUrl: String,
    adConfig: LandaZoResponse<AdConfig>
  ): AdsWebViewConfig? {
    // With no web-view config the callback receives null instead of templates.
    if (adsWebViewConfig == null) {
      return null
    }
    // Each of the four slots is filled on its own, and a null slot stays null.
    return adsWebViewConfig.copy(
      adsWebViewA = setupAdsWebViewParameters(adsWebViewConfig.adsWebViewA, pageUrl, adConfig),
      adsWebViewB = setupAdsWebViewParameters(adsWebViewConfig.adsWebViewB, pageUrl, adConfig),
      adsWebViewC = setupAdsWebViewParameters(adsWebViewConfig.adsWebViewC, pageUrl, adConfig),
      adsWebViewD = setupAdsWebViewParameters(adsWebViewConfig.adsWebViewD, pageUrl, adConfig)
    )
  }

  /**
   * The dollar signs are escaped, so the literal text such as ${PAGE_URL} is replaced. A missing
   * ad id becomes an empty string.
   */
  private suspend fun setupAdsWebViewParameters(
    adsWebViewData: AdsWebViewData?,
    pageUrl: String,
    adConfig: LandaZoResponse<AdConfig>
  ): AdsWebViewData? {
    // Fill the placeholders of the HTML template
    var html = adsWebViewData?.html
      ?.replace("\${PAGE_URL}", pageUrl)
      ?.replace("\${AID_IDFA}", adProvider.getAdId().orEmpty())
      ?.replace("\${APP_VERSION}", resourceProvider.getPublisherVersion())

    // The banner ad unit is filled only on success. After a failed fetch, ${DFP_BANNER_AD_UNIT}
    // stays as literal text in the HTML.
    if (adConfig is LandaZoResponse.Success) {
      html = html?.replace("\${DFP_BANNER_AD_UNIT}", adConfig.data.bannerTag)
    }
    return adsWebViewData?.copy(html = html)
  }

  fun markAsShownInterstitialForConversation(postId: String) {
    // Runs in a coroutine so the suspend use case does not block the caller.
    launch { markAsShownInterstitialForConversation.execute(postId) }
  }

  fun trackEngineMonetizationLoaded(postId: String) {
    launch {
      sendEventUseCase.engineMonetizationLoaded(
        SendEventUseCase.InParam(postId = postId)
      )
    }
  }

  fun trackEngineWillInitialize(postId: String) {
    launch {
      sendEventUseCase.engineWillInitialize(
        SendEventUseCase.InParam(postId = postId)
      )
    }
  }

  fun trackEngineInitialized(
    postId: String,
    size: AdSize?,
    adType: AdType,
    adVendorName: AdVendorName
  ) {
    launch {
      sendEventUseCase.engineInitialized(
        SendEventUseCase.InParam(
          postId = postId,
          targetType = adType.value,
          uiType = if (adType == AdType.BANNER) {
            "${size?.width}x${size?.height} ${adType.value}"
          } else {
            null
          },
          adVendorName = adVendorName.value
        )
      )
    }
  }

  /**
   * Sends the engine error event, then a native error event whose text comes from mapping the
   * numeric code through parseGoogleAdsError.
   */
  fun trackEngineInitializeError(postId: String, adsErrorCode: Int) {
    launch {
      sendEventUseCase.engineInitializeError(
        SendEventUseCase.InParam(
          postId = postId
        )
      )
      val errorEvent = errorEventCreator.createNativeError(
        errorEventCreator.parseGoogleAdsError(adsErrorCode)
      )
      // Runs after the analytics event in the same coroutine, so the two are sent in this order.
      sendErrorEventUseCase.execute(postId, errorEvent)
    }
  }

  /**
   * Same two events as the numeric overload, but the error text is the given message, or a
   * fallback text when it is null.
   */
  fun trackEngineInitializeError(postId: String, adsErrorMessage: String?) {
    launch {
      sendEventUseCase.engineInitializeError(
        SendEventUseCase.InParam(
          postId = postId
        )
      )
      val errorEvent = errorEventCreator.createNativeError(
        adsErrorMessage ?: "Something went wrong"
      )
      sendErrorEventUseCase.execute(postId, errorEvent)
    }
  }

  fun loadInterstitial(interstitial: POBInterstitial?) {
    launch {
      // A null interstitial makes this coroutine do nothing.
      interstitial?.loadAd()
    }
  }

  private fun logError(error: Throwable) {
  }
}
