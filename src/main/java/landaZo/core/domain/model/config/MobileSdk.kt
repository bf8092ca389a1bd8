/*
 * Holds the mobile SDK settings read from a JSON configuration, and binds each property to its
 * JSON key through Gson's SerializedName on the backing field. Feature switches, ad settings,
 * legal page links and a config validation interval in seconds travel together as one value. Every
 * property is read-only except the typing switch, which can still be changed after parsing.
 */
package landaZo.core.domain.model.config

import com.google.gson.annotations.SerializedName

/**
 * Kotlin default values apply when the class is built from Kotlin code. Several parameters have no
 * default, so there is no no-argument constructor, and Gson without a registered instance creator
 * allocates the object directly. Absent keys then leave false, zero or null in place of those
 * defaults.
 */
data class MobileSdk(
        @field:SerializedName(value = "enabled") val isEnabled: Boolean,
        @field:SerializedName(value = "locale") val locale: String? = null,
        @field:SerializedName(value = "realtime_enabled") val isRealTimeEnabled: Boolean = false,
        @field:SerializedName(value = "blitz_enabled") val isBlitzEnabled: Boolean = false,
        @field:SerializedName(value = "typing_enabled") var isTypingEnabled: Boolean = false,
        @field:SerializedName(value = "profile_enabled") val isProfileEnabled: Boolean = false,
        @field:SerializedName(value = "disable_interstitial_on_login") val disableInterstitialOnLogin: Boolean = false,
        @field:SerializedName(value = "notifications_enabled") val isNotificationEnabled: Boolean = false,
        @field:SerializedName(value = "config_validation_time_seconds") val configValidationTimeSeconds: Long,
        @field:SerializedName(value = "openweb_website_url") val openWebWebsiteUrl: String,
        @field:SerializedName(value = "openweb_privacy_url") val openWebPrivacyUrl: String,
        @field:SerializedName(value = "openweb_terms_url") val openWebTermsUrl: String,
        @field:SerializedName(value = "ads_web_view_config_v2") val adsWebViewConfig: AdsWebViewConfig? = null,
        @field:SerializedName(value = "social_connect_enabled") val isSocialLoginEnabled: Boolean = true,
        @field:SerializedName(value = "web_ads_enabled") val isWebAdsEnabled: Boolean = false,
        @field:SerializedName(value = "post_gif_enabled") val isPostGifEnabled: Boolean = true,
        @field:SerializedName(value = "interstitial_enabled") val isInterstitialEnabled: Boolean = false,
        @field:SerializedName(value = "pre_conversation_banner_enabled") val isPreConversationBannerEnabled: Boolean = false,
        @field:SerializedName(value = "play_store_url") val appPlayStoreUrl: String = "",
        @field:SerializedName(value = "pubmatic_config") val pubmaticConfig: PubmaticConfig?
)
