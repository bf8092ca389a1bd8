/*
 * Declares the ad operations the presentation layer calls. These are configuration per post and
 * page, banner, interstitial and web-view banner ads, and a stream of URLs to open.
 */
package landaZo.core.presentation.flow.ads

import android.content.Context
import android.view.ViewGroup
import android.webkit.WebView
import androidx.lifecycle.LiveData
import com.google.android.gms.ads.AdSize
import landaZo.core.domain.appenum.AdProviderType
import landaZo.core.domain.model.config.AdsWebViewData

internal interface AdvertisementManager {
    /**
     * BaseMvvmFragment calls this in onCreate with the post id argument and the article URL, or an
     * empty string.
     */
    fun loadConfiguration(postId: String, pageUrl: String)
    fun onDestroy()
    fun showBannerAd(
        activity: Context,
        adsContainerView: ViewGroup,
        adProviderType: AdProviderType,
        adSize: Array<AdSize>,
        onAdLoaded: () -> Unit
    )

    fun loadInterstitialAdIfNeed(
        activityContext: Context,
        postId: String,
        provider: AdProviderType,
        actionAfterShowingAd: () -> Unit
    )

    fun showInterstitialAdIdNeed(
        provider: AdProviderType,
        onInterstitialBecomeVisible: () -> Unit,
        actionAfterShowingAd: () -> Unit
    )

    fun createWebBannerView(info: AdsWebViewData?): WebView?
    fun webviewAdDidLoad()
    /**
     * Read-only LiveData, so observers can receive URLs but cannot post them.
     */
    val openUrlLiveData: LiveData<String>
}
