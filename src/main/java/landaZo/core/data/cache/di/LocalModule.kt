package landaZo.core.data.cache.di

import dagger.Module
import dagger.Provides
import javax.inject.Singleton
import landaZo.core.data.cache.datasource.AbTestGroupLocalDataSourceImpl
import landaZo.core.data.cache.datasource.AdsLocalDataSourceImpl
import landaZo.core.data.cache.datasource.ConfigLocalDataSourceImpl
import landaZo.core.data.cache.datasource.UserLocalDataSourceImpl
import landaZo.core.data.source.ads.AbTestGroupContract
import landaZo.core.data.source.ads.AdsLocalDataSource
import landaZo.core.data.source.config.ConfigDataSourceContract
import landaZo.core.data.source.user.UserDataSourceContract

@Module
internal class LocalModule {

    @Provides
    @Singleton
    fun provideConfigLocalDataSource(impl: ConfigLocalDataSourceImpl): ConfigDataSourceContract.Local = impl

    @Provides
    @Singleton
    fun provideUserLocalDataSource(impl: UserLocalDataSourceImpl): UserDataSourceContract.Local = impl

    @Provides
    @Singleton
    fun provideAdsLocalDataSource(impl: AdsLocalDataSourceImpl): AdsLocalDataSource = impl

    @Provides
    @Singleton
    fun provideAbTestGroupLocalDataSource(impl: AbTestGroupLocalDataSourceImpl): AbTestGroupContract.Local = impl
}
