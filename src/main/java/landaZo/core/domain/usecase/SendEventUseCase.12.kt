package landaZo.core.domain.usecase

import java.util.Locale

import landaZo.core.android.ads.AdProvider
import landaZo.core.data.remote.model.Event
import landaZo.core.data.remote.model.responses.LandaZoResponse
import landaZo.core.domain.appenum.analytics.ItemType
import landaZo.core.domain.appenum.analytics.SourceType
import landaZo.core.domain.repository.AnalyticsRepository
import landaZo.core.domain.repository.UserRepository

internal class SendEventUseCase(
    private val analyticsRepository: AnalyticsRepository,
    private val userRepository: UserRepository,
    private val getAbTestGroupUseCase: GetAbTestGroupUseCase,
    private val adProvider: AdProvider,
    private val getConfigUseCase: GetConfigUseCase
) {
    class InParam(
        val postId: String,
        val messageId: String? = null,
        val relatedMessage: String? = null,
        val totalComments: Int? = null,
        val ownerMessageId: String? = null,
        val targetType: String? = null,
        val targetId: String? = null,
        val itemType: String? = null,
        val inView: String? = null,
        val engineVendorName: String? = null
    )

    /**
     * User id, registration state and ad id are resolved when the event is sent.
     */
    suspend fun engineMonetizationViewEvent(params: InParam) {
        val eventData = Event(
            "engine_status",
            deviceType = SourceType.CONVERSATION.source,
            actionType = "engine-monetization-view",
            itemType = ItemType.MAIN.itemType,
            targetType = params.targetType,
            locale = Locale.getDefault().toString(),
            userId = getUserId(),
            registered = userRepository.isUserRegistered(),
            advertisingId = adProvider.getAdId()
        )

        analyticsRepository.sendEvent(params.postId, eventData)
    }

    private suspend fun getUserId() = userRepository.getUserId()

    private suspend fun getSplitName(postId: String): String {
        var name = ""
        val abTestData = getAbTestGroupUseCase.execute(postId)
        // Only the first matching A/B group is used. With no match the split name stays empty.
        abTestData.firstOrNull {
            it.testName == "56"
        }?.run {
            // name is still empty here, so no separator is added and the result is a single
            // "testName:group" pair.
            name += "${if (name.isNotEmpty()) "|" else ""}$testName:$group"
        }
        return name
    }

    /**
     * Null when the cached config lookup failed or carries no init websiteUrl.
     */
    private val domain: String?
        get() = when (val configResponse = getConfigUseCase.getExistConfig()) {
            is LandaZoResponse.Success -> configResponse.data.init?.websiteUrl
            is LandaZoResponse.Error -> null
        }
}
