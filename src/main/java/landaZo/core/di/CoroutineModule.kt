/*
 * Provides a DispatchersProvider that pairs Dispatchers.Main with Dispatchers.IO to anything
 * injected from the graph.
 */
package landaZo.core.di

import dagger.Module
import dagger.Provides
import kotlinx.coroutines.Dispatchers
import landaZo.core.utils.coroutine.DispatchersProvider

@Module
internal class CoroutineModule {
    @Provides
    fun provideDispatchers() = DispatchersProvider(Dispatchers.Main, Dispatchers.IO)
}
