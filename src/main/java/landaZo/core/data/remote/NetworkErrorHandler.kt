package landaZo.core.data.remote

import retrofit2.HttpException

/** Collects the outcome of every request and hands it on to its listeners. */
internal interface NetworkErrorHandler {
    fun onNetworkRequestSuccess()
    fun onNetworkRequestFailed(exception: Exception)
    fun onHttpErrorReceived(exception: HttpException)
    fun addNetworkErrorListener(listener: NetworkErrorListener)
    fun removeNetworkErrorListener(listener: NetworkErrorListener)
    fun clearNetworkErrorListeners()
}
