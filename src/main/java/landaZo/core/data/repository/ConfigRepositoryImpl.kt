/*
 * Gives the config for a spot from the local store when it belongs to that spot and is still
 * valid, and otherwise from the server. A successful server config is saved locally and can change
 * how long later configs stay valid.
 */
package landaZo.core.data.repository

import javax.inject.Inject
import landaZo.core.data.remote.model.responses.LandaZoResponse
import landaZo.core.data.source.config.ConfigDataSourceContract
import landaZo.core.domain.model.config.Config
import landaZo.core.domain.repository.ConfigRepository

internal class ConfigRepositoryImpl @Inject constructor(
    private val configLocalDataSource: ConfigDataSourceContract.Local,
    private val configRemoteDataSource: ConfigDataSourceContract.Remote,
    private val validationTimeHandler: ValidationTimeHandler
) : ConfigRepository {

    override fun getLocalConfig(): Config? = configLocalDataSource.getLocalConfig()

    override suspend fun getConfig(spotId: String, postId: String): LandaZoResponse<Config> {
        val local = configLocalDataSource.getLocalConfig()
        // A saved config for another spot id, or one with no init, is refetched even while it is
        // still fresh.
        if (local != null && local.init?.id == spotId && validationTimeHandler.isDataValid(local.lastRefreshedTime)) {
            return LandaZoResponse.Success(local)
        }
        val remote = configRemoteDataSource.getConfig(spotId, postId)
        if (remote is LandaZoResponse.Success) {
            // Only a positive configValidationTimeSeconds replaces the handler's value; a null or
            // 0 keeps the old one. It is set before saving, so the next isDataValid check uses the
            // new time.
            remote.data.mobileSdk?.configValidationTimeSeconds?.takeIf { it > 0 }?.let {
                validationTimeHandler.validationTimeSeconds = it
            }
            configLocalDataSource.saveConfigLocally(remote.data)
        }
        return remote
    }
}
