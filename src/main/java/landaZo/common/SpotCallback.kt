package landaZo.common

/**
 * Receives the result of an SDK call that returns a value: exactly one of the two is called.
 */
interface SpotCallback<T> {
    fun onSuccess(response: T)
    fun onFailure(exception: SpotException)
}
