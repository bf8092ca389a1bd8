/*
 * Ties a network error listener to an Android lifecycle. Once setLifecycle registers it as an
 * observer, the listener is added to the handler on start and removed on stop. On destroy it drops
 * the handler and unregisters itself from the lifecycle.
 */
package landaZo.core.data.remote

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

internal class AutoRemoveNetworkErrorListener(
    private var networkErrorHandler: NetworkErrorHandler?,
    private var networkErrorListener: NetworkErrorListener?
) : LifecycleObserver {

    private var lifecycle: Lifecycle? = null

    /**
     * Detaches from any previous lifecycle first so the observer is never registered with two
     * lifecycles at once.
     */
    fun setLifecycle(lifecycle: Lifecycle) {
        if (this.lifecycle != null) {
            clearLifecycle()
        }

        this.lifecycle = lifecycle
        this.lifecycle?.addObserver(this)
    }

    fun clearLifecycle() {
        lifecycle?.removeObserver(this)
        lifecycle = null
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onStartLifecycle() {
        networkErrorListener?.let { errorListener ->
            networkErrorHandler?.addNetworkErrorListener(errorListener)
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onStopLifecycle() {
        networkErrorListener?.let { errorListener ->
            networkErrorHandler?.removeNetworkErrorListener(errorListener)
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroyLifecycle() {
        networkErrorListener?.let { errorListener ->
            networkErrorHandler?.removeNetworkErrorListener(errorListener)
        }
        // With the handler gone, later start events do nothing even if setLifecycle is called
        // again.
        networkErrorHandler = null
        clearLifecycle()
    }
}
