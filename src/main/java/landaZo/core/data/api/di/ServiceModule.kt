package landaZo.core.data.api.di

import dagger.Module
import dagger.Provides
import javax.inject.Singleton
import landaZo.core.data.api.service.AdService
import retrofit2.Retrofit

/** The services every flavour of the SDK has. */
@Module
internal open class ServiceModule {

    @Provides
    @Singleton
    fun provideAdService(retrofit: Retrofit): AdService = retrofit.create(AdService::class.java)
}
