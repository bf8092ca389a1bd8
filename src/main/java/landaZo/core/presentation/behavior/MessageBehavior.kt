package landaZo.core.presentation.behavior

import android.content.Context

/**
 * The part of a screen that shows messages; it holds the screen's context between init and destroy.
 */
interface MessageBehavior {
    fun init(context: Context)
    fun destroy()
}
