package landaZo.core.domain.usecase

import javax.inject.Inject
import landaZo.core.Constants
import landaZo.core.data.source.preferences.SharedPreferencesProvider
import landaZo.core.utils.ResourceProvider

/**
 * The SDK server's sign-in page for a social network (by its config name), for this spot, device
 * and app version.
 */
internal class GetSocialNetworkUrlUseCase @Inject constructor(
    private val sharedPreferencesProvider: SharedPreferencesProvider,
    private val resourceProvider: ResourceProvider
) {
    fun execute(network: String): String =
        "${Constants.BASE_URL}social/$network?spot_id=${sharedPreferencesProvider.spotId}" +
            "&guid=${sharedPreferencesProvider.guid}&app_version=${resourceProvider.getPublisherVersion()}"
}
