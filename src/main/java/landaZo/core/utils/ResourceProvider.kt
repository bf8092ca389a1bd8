package landaZo.core.utils

import android.content.Context

/** The host app's resources and package information, for code that holds no Context. */
class ResourceProvider(private val context: Context) {

    /** The host app's version name, as its package declares it. */
    fun getPublisherVersion(): String =
        context.packageManager.getPackageInfo(context.packageName, 0).versionName.orEmpty()
}
