package landaZo.core.data.remote

import landaZo.common.model.StartSSOResponse
import landaZo.common.model.CompleteSSOResponse
import landaZo.core.data.remote.model.UserRemote
import landaZo.core.data.remote.model.config.ConfigRemote
import landaZo.core.data.remote.model.responses.CompleteSSORemote
import landaZo.core.data.remote.model.responses.StartSSORemote
import landaZo.core.domain.model.LandaZoConnect
import landaZo.core.domain.model.User
import landaZo.core.domain.model.config.Config
import landaZo.core.domain.model.config.ConversationConfig
import landaZo.core.domain.model.config.Init
import landaZo.core.domain.model.config.MobileSdk
import landaZo.core.domain.model.config.RealtimeConfig

internal object RemoteMapper {

    internal object ConfigMapper {
        /** lastRefreshedTime is the device time at mapping, when the config was fetched. */
        fun toDomain(remote: ConfigRemote): Config = Config(
            init = remote.init?.run {
                Init(brandColor, id, mainLanguage, monetized, name, policyForceRegister, sortBy, websiteUrl,
                    connectNetworks.orEmpty().map { LandaZoConnect(it) }, ssoEnabled, giphyLevel)
            },
            conversationConfig = remote.conversation?.let { ConversationConfig(it.notifyTypingIntervalSec) },
            realtimeConfig = remote.realtime?.let { RealtimeConfig(it.startTimeoutMilliseconds) },
            mobileSdk = remote.mobileSdk?.run {
                MobileSdk(isEnabled, locale, isRealTimeEnabled, isBlitzEnabled, isTypingEnabled, isProfileEnabled,
                    disableInterstitialOnLogin, isNotificationEnabled, configValidationTimeSeconds, openWebWebsiteUrl,
                    openWebPrivacyUrl, openWebTermsUrl, adsWebViewConfig, isSocialLoginEnabled, isWebAdsEnabled,
                    isPostGifEnabled, isInterstitialEnabled, isPreConversationBannerEnabled, appPlayStoreUrl,
                    pubmaticConfig)
            },
            lastRefreshedTime = System.currentTimeMillis()
        )
    }

    internal object UserMapper {
        fun toDomain(remote: UserRemote): User = with(remote) {
            User(displayName, id, imageId, isAdmin, isJournalist, isModerator, isSuperAdmin, registered, userName,
                badgeType, online, tokenExpiration)
        }
    }

    internal object AuthMapper {
        fun codeAToDomain(remote: StartSSORemote) = StartSSOResponse(remote.codeA, remote.autoComplete)

        fun codeBToDomain(@Suppress("UNUSED_PARAMETER") remote: CompleteSSORemote) = CompleteSSOResponse()
    }
}
