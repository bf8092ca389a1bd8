/*
 * Dagger module over the host context that makes the preferences, resources and advertisement
 * manager, and inherits the flavour's ad provider and ads manager.
 */
package landaZo.core.android.di

import android.content.Context
import dagger.Module
import dagger.Provides
import landaZo.core.data.cache.preferences.SharedPreferencesProviderImpl
import landaZo.core.data.source.preferences.SharedPreferencesProvider
import landaZo.core.inerfaces.SpotAdsManager
import landaZo.core.presentation.flow.ads.AdvertisementManager
import landaZo.core.presentation.flow.ads.AdvertisementManagerImpl
import landaZo.core.utils.ResourceProvider

/** The host app's context and what is made from it; the one module the SDK must be given. */
@Module
internal class AndroidModule(private val context: Context) : FlavorAndroidModule() {

    @Provides
    fun provideSharedPreferences(): SharedPreferencesProvider = SharedPreferencesProviderImpl(context)

    @Provides
    fun provideResourceProvider() = ResourceProvider(context)

    @Provides
    fun provideAdvertisementViewWrapper(
        sharedPreferencesProvider: SharedPreferencesProvider,
        adsManager: SpotAdsManager
    ): AdvertisementManager = AdvertisementManagerImpl(sharedPreferencesProvider, adsManager, context)
}
