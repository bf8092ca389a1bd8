package landaZo.core.data.repository.di

import dagger.Module
import dagger.Provides
import javax.inject.Singleton
import landaZo.core.data.repository.AbTestGroupRepositoryImpl
import landaZo.core.data.repository.AdsRepositoryImpl
import landaZo.core.data.repository.AnalyticsRepositoryImpl
import landaZo.core.data.repository.ConfigRepositoryImpl
import landaZo.core.data.repository.UserRepositoryImpl
import landaZo.core.data.repository.ValidationTimeHandler
import landaZo.core.domain.repository.AbTestGroupsRepository
import landaZo.core.domain.repository.AdsRepository
import landaZo.core.domain.repository.AnalyticsRepository
import landaZo.core.domain.repository.ConfigRepository
import landaZo.core.domain.repository.UserRepository

@Module
internal class CoreRepositoryModule {

    @Provides
    @Singleton
    fun provideValidationTimeHandler() = ValidationTimeHandler()

    @Provides
    @Singleton
    fun provideConfigRepository(impl: ConfigRepositoryImpl): ConfigRepository = impl

    @Provides
    @Singleton
    fun provideUserRepository(impl: UserRepositoryImpl): UserRepository = impl

    @Provides
    @Singleton
    fun provideAdsRepository(impl: AdsRepositoryImpl): AdsRepository = impl

    @Provides
    @Singleton
    fun provideAbTestGroupRepository(impl: AbTestGroupRepositoryImpl): AbTestGroupsRepository = impl

    @Provides
    @Singleton
    fun provideAnalyticsRepository(impl: AnalyticsRepositoryImpl): AnalyticsRepository = impl
}
