package landaZo.core.domain.repository

import landaZo.core.data.remote.model.responses.LandaZoResponse
import landaZo.core.domain.model.config.Config

internal interface ConfigRepository {
    /**
     * The config saved on this device, or null before the first one is fetched.
     */
    fun getLocalConfig(): Config?

    /**
     * The saved config while it is valid, else the server's, which is then saved.
     */
    suspend fun getConfig(spotId: String, postId: String): LandaZoResponse<Config>
}
