package landaZo.core.utils.coroutine

import kotlinx.coroutines.CoroutineDispatcher

/** The dispatchers the SDK's coroutines run on. */
class DispatchersProvider(val main: CoroutineDispatcher, val io: CoroutineDispatcher)
