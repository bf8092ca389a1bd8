package landaZo.core.data.remote.datasource

import android.util.Log
import landaZo.core.BuildConfig
import landaZo.core.data.remote.model.responses.LandaZoResponse

/** A failed request as the data sources return it; debug builds also log it. */
internal fun <T> debugHandlingException(e: Exception): LandaZoResponse<T> {
    if (BuildConfig.DEBUG) Log.d("LandaZo", "request failed", e)
    return LandaZoResponse.Error(e)
}
