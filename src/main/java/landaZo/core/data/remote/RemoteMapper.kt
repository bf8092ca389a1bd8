/*
 * Converts network models into the domain models used by the rest of the SDK, with one nested
 * object each for config, users, SSO auth, conversations and comments. ConversationMapper hands
 * every comment, together with the conversation's raw users map, to CommentMapper. CommentMapper
 * recurses through replies and maps authors through UserMapper and content through its own content
 * mapping. The mappers keep no state, and ConfigMapper is the only one that reads the device
 * clock. Missing comment, user, content and network lists become empty, while missing replies stay
 * null.
 */
package landaZo.core.data.remote

import landaZo.common.model.StartSSOResponse
import landaZo.common.model.CompleteSSOResponse
import landaZo.core.data.remote.model.CommentRemote
import landaZo.core.data.remote.model.ContentRemote
import landaZo.core.data.remote.model.ConversationRemote
import landaZo.core.data.remote.model.UserRemote
import landaZo.core.data.remote.model.config.ConfigRemote
import landaZo.core.data.remote.model.responses.CompleteSSORemote
import landaZo.core.data.remote.model.responses.StartSSORemote
import landaZo.core.domain.appenum.CommentType
import landaZo.core.domain.appenum.ContentType
import landaZo.core.domain.model.Comment
import landaZo.core.domain.model.CommentLabelConfig
import landaZo.core.domain.model.CommentLabelsConfig
import landaZo.core.domain.model.Content
import landaZo.core.domain.model.Conversation
import landaZo.core.domain.model.LandaZoConnect
import landaZo.core.domain.model.User
import landaZo.core.domain.model.config.Config
import landaZo.core.domain.model.config.ConversationConfig
import landaZo.core.domain.model.config.Init
import landaZo.core.domain.model.config.MobileSdk
import landaZo.core.domain.model.config.RealtimeConfig
import landaZo.core.domain.model.config.SharedConfig

internal object RemoteMapper {

    /**
     * A remote init, conversation, realtime, mobileSdk or shared section that is null leaves the
     * matching Config field null.
     */
    internal object ConfigMapper {
        /** lastRefreshedTime is the device time at mapping, when the config was fetched. */
        fun toDomain(remote: ConfigRemote): Config = Config(
            init = remote.init?.run {
                // Arguments are passed by position, so their order must follow Init's constructor;
                // swapping two fields of the same type would still compile.
                Init(brandColor, id, mainLanguage, monetized, name, policyForceRegister, sortBy, websiteUrl,
                    connectNetworks.orEmpty().map { LandaZoConnect(it) }, ssoEnabled, giphyLevel)
            },
            conversationConfig = remote.conversation?.let { ConversationConfig(it.notifyTypingIntervalSec) },
            realtimeConfig = remote.realtime?.let { RealtimeConfig(it.startTimeoutMilliseconds) },
            mobileSdk = remote.mobileSdk?.run {
                // Twenty arguments are passed by position to MobileSdk's constructor, so the same
                // ordering rule applies as for Init.
                MobileSdk(isEnabled, locale, isRealTimeEnabled, isBlitzEnabled, isTypingEnabled, isProfileEnabled,
                    disableInterstitialOnLogin, isNotificationEnabled, configValidationTimeSeconds, openWebWebsiteUrl,
                    openWebPrivacyUrl, openWebTermsUrl, adsWebViewConfig, isSocialLoginEnabled, isWebAdsEnabled,
                    isPostGifEnabled, isInterstitialEnabled, isPreConversationBannerEnabled, appPlayStoreUrl,
                    pubmaticConfig)
            },
            lastRefreshedTime = System.currentTimeMillis()
        ).also { config ->
            config.shared = remote.shared?.run {
                // shared is assigned after construction, inside also, rather than passed to
                // Config. Each label section keeps its map key and maps its label configs one to
                // one, in their original order.
                SharedConfig(commentLabelsEnabled, commentLabelsConfig.mapValues { (_, section) ->
                    CommentLabelsConfig(section.labelConfigs.map { CommentLabelConfig(it.id, it.text, it.color, it.iconName, it.iconType) },
                        section.guidelineText, section.maxSelected, section.minSelected)
                }, voteType)
            }
        }
    }

    internal object UserMapper {
        /**
         * with(remote) resolves the bare names against the remote user, again matched by
         * constructor position.
         */
        fun toDomain(remote: UserRemote): User = with(remote) {
            User(displayName, id, imageId, isAdmin, isJournalist, isModerator, isSuperAdmin, registered, userName,
                badgeType, online, tokenExpiration)
        }
    }

    internal object AuthMapper {
        /**
         * Only codeA and autoComplete are carried over from the start response.
         */
        fun codeAToDomain(remote: StartSSORemote) = StartSSOResponse(remote.codeA, remote.autoComplete)

        /**
         * The remote body is not read; every call yields an empty CompleteSSOResponse.
         */
        fun codeBToDomain(@Suppress("UNUSED_PARAMETER") remote: CompleteSSORemote) = CompleteSSOResponse()
    }

    internal object ConversationMapper {
        /**
         * Users are mapped twice: once into the conversation's users map, and again for each
         * comment from the raw map passed to CommentMapper.
         */
        fun toDomain(remote: ConversationRemote): Conversation = Conversation(
            conversationId = remote.conversationId,
            messagesCount = remote.messagesCount,
            comments = remote.comments.orEmpty().map { CommentMapper.toDomain(it, remote.users.orEmpty()) },
            users = remote.users.orEmpty().mapValues { UserMapper.toDomain(it.value) },
            sortBy = remote.sortBy,
            extractData = remote.extractData
        )
    }

    internal object CommentMapper {
        /** The comment's user comes from the conversation's users, or from the comment itself. */
        fun toDomain(remote: CommentRemote, users: Map<String, UserRemote> = emptyMap()): Comment {
            // A null content list counts as no content, which also types the comment as TEXT
            // below.
            val content = remote.content.orEmpty()
            // Replies recurse with the same users map so that nested authors resolve as well. Null
            // replies stay null and give a commentRepliesSize of 0.
            val replies = remote.replies?.map { toDomain(it, users) }
            // The comment's own user wins over a lookup of userId in the users map; if neither
            // exists, commentUser is null. commentRepliesSize counts only the replies present in
            // this response, so it can differ from the server's repliesCount.
            return Comment(
                id = remote.id,
                parentId = remote.parentId.orEmpty(),
                rootComment = remote.rootComment,
                userId = remote.userId,
                depth = remote.depth,
                content = content.map { contentToDomain(it) },
                commentUser = (remote.user ?: users[remote.userId])?.let { UserMapper.toDomain(it) },
                status = remote.status,
                commentType = if (content.isEmpty()) CommentType.TEXT else CommentType.from(content),
                replies = replies,
                offset = remote.offset,
                hasNext = remote.hasNext,
                totalInnerRepliesCount = remote.repliesCount,
                commentRepliesSize = replies?.size ?: 0
            )
        }

        /**
         * Only "image" and "animation" map to their own types; any other value becomes TEXT.
         */
        private fun contentToDomain(remote: ContentRemote) = Content(
            type = when (remote.type) {
                "image" -> ContentType.IMAGE
                "animation" -> ContentType.ANIMATION
                else -> ContentType.TEXT
            },
            text = remote.text,
            imageId = remote.imageId,
            originalWidth = remote.originalWidth,
            originalHeight = remote.originalHeight,
            originalUrl = remote.originalUrl,
            previewUrl = remote.previewUrl
        )
    }
}
