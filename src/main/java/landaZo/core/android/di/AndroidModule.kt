package landaZo.core.android.di

import android.content.Context
import dagger.Module
import dagger.Provides
import landaZo.core.data.cache.preferences.SharedPreferencesProviderImpl
import landaZo.core.data.source.preferences.SharedPreferencesProvider
import landaZo.core.utils.ResourceProvider

/** The host app's context and what is made from it; the one module the SDK must be given. */
@Module
internal class AndroidModule(private val context: Context) : FlavorAndroidModule() {

    @Provides
    fun provideSharedPreferences(): SharedPreferencesProvider = SharedPreferencesProviderImpl(context)

    @Provides
    fun provideResourceProvider() = ResourceProvider(context)
}
