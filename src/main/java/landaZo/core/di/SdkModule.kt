/*
 * Gives the graph the existing LandaZoSdkManager.instance instead of constructing a new manager.
 */
package landaZo.core.di

import dagger.Module
import dagger.Provides
import landaZo.core.LandaZoSdkManager

@Module
internal class SdkModule {
    @Provides
    fun provideSdkManager(): LandaZoSdkManager = LandaZoSdkManager.instance
}
