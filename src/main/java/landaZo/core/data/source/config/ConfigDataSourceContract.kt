/*
 * Config storage split into a remote fetch by spotId and postId, wrapped in LandaZoResponse, and a
 * local copy that can be read synchronously, saved and removed.
 */
package landaZo.core.data.source.config

import landaZo.core.data.remote.model.responses.LandaZoResponse
import landaZo.core.domain.model.config.Config

interface ConfigDataSourceContract {
    interface Local {
        fun getLocalConfig(): Config?
        suspend fun saveConfigLocally(config: Config)
        fun removeConfig()
    }

    interface Remote {
        suspend fun getConfig(spotId: String, postId: String): LandaZoResponse<Config>
    }
}
