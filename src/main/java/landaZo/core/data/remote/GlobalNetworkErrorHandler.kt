/*
 * Tracks whether the latest network request succeeded and broadcasts every change to registered
 * listeners in registration order. A newly added listener is first told the current state, so it
 * does not have to wait for the next request.
 */
package landaZo.core.data.remote

import retrofit2.HttpException
import java.util.concurrent.atomic.AtomicBoolean

internal class GlobalNetworkErrorHandler : NetworkErrorHandler {
    private var latestException: Exception? = null

    /**
     * LinkedHashSet ignores duplicate listeners and preserves notification order.
     */
    private val listeners: MutableSet<NetworkErrorListener> = LinkedHashSet()
    /**
     * Starts true, so listeners added before any request are told there is no error.
     */
    private val isLatestNetworkRequestSuccess: AtomicBoolean = AtomicBoolean(true)

    override fun onNetworkRequestSuccess() {
        isLatestNetworkRequestSuccess.set(true)
        latestException = null
        listeners.forEach {
            it.onErrorHasGone()
        }
    }

    override fun onNetworkRequestFailed(exception: Exception) {
        isLatestNetworkRequestSuccess.set(false)
        latestException = exception
        listeners.forEach {
            it.onErrorOccurs(exception)
        }
    }

    /**
     * HTTP errors are treated exactly like other failures.
     */
    override fun onHttpErrorReceived(exception: HttpException) {
        isLatestNetworkRequestSuccess.set(false)
        latestException = exception
        listeners.forEach {
            it.onErrorOccurs(exception)
        }
    }

    override fun addNetworkErrorListener(listener: NetworkErrorListener) {
        // The replay happens even for a listener already in the set, so re-adding it triggers one
        // more callback.
        if (isLatestNetworkRequestSuccess.get()) {
            listener.onErrorHasGone()
        } else {
            latestException?.let {
                listener.onErrorOccurs(it)
            }
        }

        listeners.add(listener)
    }

    override fun removeNetworkErrorListener(listener: NetworkErrorListener) {
        listeners.remove(listener)
    }

    override fun clearNetworkErrorListeners() {
        listeners.clear()
    }
}
