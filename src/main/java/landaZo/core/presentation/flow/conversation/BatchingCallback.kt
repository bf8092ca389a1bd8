package landaZo.core.presentation.flow.conversation

/**
 * Runs after SpotAsyncListDiffer has dispatched a list's changes to the adapter.
 */
internal fun interface BatchingCallback {
    fun onDispatch()
}
