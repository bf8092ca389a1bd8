package landaZo.common

/**
 * Receives the result of an SDK call that returns no value: exactly one of the two is called.
 */
interface SpotVoidCallback {
    fun onSuccess()
    fun onFailure(exception: SpotException)
}
