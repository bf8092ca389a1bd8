package landaZo.core.utils

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat

/** The host app's resources and package information, for code that holds no Context. */
class ResourceProvider(private val context: Context) {

    /** The host app's version name, as its package declares it. */
    fun getPublisherVersion(): String =
        context.packageManager.getPackageInfo(context.packageName, 0).versionName.orEmpty()

    fun getString(resId: Int, vararg formatArgs: Any): String = context.getString(resId, *formatArgs)

    fun getColor(resId: Int): Int = ContextCompat.getColor(context, resId)

    fun getDrawable(resId: Int): Drawable? = ContextCompat.getDrawable(context, resId)
}
