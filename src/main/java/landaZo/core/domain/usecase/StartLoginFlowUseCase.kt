package landaZo.core.domain.usecase

import android.content.Context
import javax.inject.Inject
import landaZo.common.options.theme.LandaZoThemeParams
import landaZo.core.LandaZoSdkManager
import landaZo.core.data.remote.model.responses.LandaZoResponse
import landaZo.core.domain.exceptions.GuestUserCannotPostCommentException

/**
 * Starts the host app's login through its LoginDelegate; with none set, a guest cannot log in and
 * the answer is a GuestUserCannotPostCommentException.
 */
internal class StartLoginFlowUseCase @Inject constructor(
    private val getConfigUseCase: GetConfigUseCase,
    private val sdkManager: LandaZoSdkManager
) {
    fun execute(activityContext: Context, postId: String, themeParams: LandaZoThemeParams): LandaZoResponse<Unit> =
        try {
            sdkManager.startLoginFlow(activityContext)
            LandaZoResponse.Success(Unit)
        } catch (e: GuestUserCannotPostCommentException) {
            LandaZoResponse.Error(e)
        }
}
