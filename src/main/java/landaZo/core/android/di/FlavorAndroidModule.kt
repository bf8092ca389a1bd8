/*
 * Open Dagger module that AndroidModule extends; it supplies a singleton ad provider and a
 * singleton ads manager built on the ads scope.
 */
package landaZo.core.android.di

import dagger.Module
import dagger.Provides
import javax.inject.Singleton
import landaZo.core.LandaZoAdsManager
import landaZo.core.LandaZoAdsScope
import landaZo.core.android.ads.AdProvider
import landaZo.core.inerfaces.SpotAdsManager

/** What differs between the SDK's flavours: here, no advertising id. */
@Module
internal open class FlavorAndroidModule {

    @Provides
    @Singleton
    fun provideAdProvider(): AdProvider = object : AdProvider {
        // Always null, so ad code gets no advertising id.
        override fun getAdId(): String? = null
    }

    @Provides
    @Singleton
    fun provideAdsManager(adsScope: LandaZoAdsScope): SpotAdsManager = LandaZoAdsManager(adsScope)
}
