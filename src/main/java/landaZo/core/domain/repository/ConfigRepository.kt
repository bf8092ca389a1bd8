package landaZo.core.domain.repository

import landaZo.core.domain.model.config.Config

internal interface ConfigRepository {
    /**
     * The config saved on this device, or null before the first one is fetched.
     */
    fun getLocalConfig(): Config?
}
