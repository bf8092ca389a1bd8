package landaZo.core.data.repository

import landaZo.core.Constants

/**
 * Tells whether data fetched at a given time is still valid: for the config's validity time, which
 * the config repository sets from each fetched config.
 */
class ValidationTimeHandler {
    var validationTimeSeconds: Long = Constants.DEFAULT_CONFIG_REFRESH_TIME

    fun isDataValid(lastRefreshedTime: Long): Boolean =
        System.currentTimeMillis() - lastRefreshedTime < validationTimeSeconds * Constants.MILLIS_IN_ONE_SECOND
}
