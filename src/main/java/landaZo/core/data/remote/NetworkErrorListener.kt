package landaZo.core.data.remote

/** Told when requests start failing and when they succeed again. */
internal interface NetworkErrorListener {
    fun onErrorOccurs(exception: Exception)
    fun onErrorHasGone()
}
