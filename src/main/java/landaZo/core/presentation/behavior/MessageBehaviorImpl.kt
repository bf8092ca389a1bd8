/*
 * Holds a Context from init until destroy, which drops the reference.
 */
package landaZo.core.presentation.behavior

import android.content.Context

internal class MessageBehaviorImpl : MessageBehavior {
    private var context: Context? = null

    override fun init(context: Context) {
        this.context = context
    }

    override fun destroy() {
        this.context = null
    }
}
