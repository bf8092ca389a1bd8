package landaZo.core.data.remote.model.config

import com.google.gson.annotations.SerializedName
import landaZo.core.domain.model.config.AdsWebViewConfig
import landaZo.core.domain.model.config.PubmaticConfig

/**
 * The "mobile-sdk" section of the config, under the keys MobileSdk keeps; the ad web view and
 * PubMatic parts are read straight into their domain models, which carry the same JSON names.
 */
data class MobileSdkRemote(
    @SerializedName("enabled") val isEnabled: Boolean,
    @SerializedName("locale") val locale: String? = null,
    @SerializedName("realtime_enabled") val isRealTimeEnabled: Boolean = false,
    @SerializedName("blitz_enabled") val isBlitzEnabled: Boolean = false,
    @SerializedName("typing_enabled") val isTypingEnabled: Boolean = false,
    @SerializedName("profile_enabled") val isProfileEnabled: Boolean = false,
    @SerializedName("disable_interstitial_on_login") val disableInterstitialOnLogin: Boolean = false,
    @SerializedName("notifications_enabled") val isNotificationEnabled: Boolean = false,
    @SerializedName("config_validation_time_seconds") val configValidationTimeSeconds: Long,
    @SerializedName("openweb_website_url") val openWebWebsiteUrl: String,
    @SerializedName("openweb_privacy_url") val openWebPrivacyUrl: String,
    @SerializedName("openweb_terms_url") val openWebTermsUrl: String,
    @SerializedName("ads_web_view_config_v2") val adsWebViewConfig: AdsWebViewConfig? = null,
    @SerializedName("social_connect_enabled") val isSocialLoginEnabled: Boolean = true,
    @SerializedName("web_ads_enabled") val isWebAdsEnabled: Boolean = false,
    @SerializedName("post_gif_enabled") val isPostGifEnabled: Boolean = true,
    @SerializedName("interstitial_enabled") val isInterstitialEnabled: Boolean = false,
    @SerializedName("pre_conversation_banner_enabled") val isPreConversationBannerEnabled: Boolean = false,
    @SerializedName("play_store_url") val appPlayStoreUrl: String = "",
    @SerializedName("pubmatic_config") val pubmaticConfig: PubmaticConfig? = null
)
