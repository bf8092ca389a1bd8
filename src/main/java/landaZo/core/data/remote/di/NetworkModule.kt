/*
 * Assembles the HTTP stack: shared interceptors, two OkHttp clients built on one timeout base, and
 * two Retrofit instances that differ only in the client they wrap. Each request passes through its
 * client's interceptors in the order they were added. Gson then converts the bodies, and the
 * coroutine adapter exposes calls as Deferred values that data sources await.
 */
package landaZo.core.data.remote.di

import com.jakewharton.retrofit2.adapter.kotlin.coroutines.CoroutineCallAdapterFactory
import dagger.Module
import dagger.Provides
import java.util.concurrent.TimeUnit
import javax.inject.Singleton
import landaZo.core.BuildConfig
import landaZo.core.Constants
import landaZo.core.data.api.interceptor.ErrorHandlingInterceptor
import landaZo.core.data.api.interceptor.HeaderInterceptor
import landaZo.core.data.api.interceptor.LimitInterceptor
import landaZo.core.data.remote.GlobalNetworkErrorHandler
import landaZo.core.data.remote.NetworkErrorHandler
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Two clients reach the SDK's server at Constants.BASE_URL: a plain one, and one that also refuses
 * requests while the SDK is disabled.
 */
@Module
internal class NetworkModule {

    @Provides
    @Singleton
    fun provideLoggingInterceptor(): HttpLoggingInterceptor = HttpLoggingInterceptor().apply {
        // Full request and response bodies are logged only in debug builds; release builds log
        // nothing.
        level = if (BuildConfig.DEBUG) HttpLoggingInterceptor.Level.BODY else HttpLoggingInterceptor.Level.NONE
    }

    @Provides
    @Singleton
    fun provideNetworkErrorHandler(): NetworkErrorHandler = GlobalNetworkErrorHandler()

    /**
     * As a singleton, this single interceptor, and through it one NetworkErrorHandler, is handed
     * to both clients.
     */
    @Provides
    @Singleton
    fun provideErrorHandlingInterceptor(networkErrorHandler: NetworkErrorHandler) =
        ErrorHandlingInterceptor(networkErrorHandler)

    @Provides
    @Singleton
    fun provideHttpClient(
        loggingInterceptor: HttpLoggingInterceptor,
        errorHandlingInterceptor: ErrorHandlingInterceptor,
        headerInterceptor: HeaderInterceptor
    ): OkHttpClient = clientBuilder()
        .addInterceptor(headerInterceptor)
        .addInterceptor(errorHandlingInterceptor)
        .addInterceptor(loggingInterceptor)
        .build()

    @Provides
    @Singleton
    fun provideLimitHttpClient(
        loggingInterceptor: HttpLoggingInterceptor,
        headerInterceptor: HeaderInterceptor,
        errorHandlingInterceptor: ErrorHandlingInterceptor,
        limitInterceptor: LimitInterceptor
    ): OkHttpClient = clientBuilder()
        .addInterceptor(limitInterceptor)
        .addInterceptor(headerInterceptor)
        .addInterceptor(errorHandlingInterceptor)
        .addInterceptor(loggingInterceptor)
        .build()

    @Provides
    @Singleton
    fun provideGsonConverterFactory(): GsonConverterFactory = GsonConverterFactory.create()

    @Provides
    @Singleton
    fun provideCoroutineCallAdapterFactory(): CoroutineCallAdapterFactory = CoroutineCallAdapterFactory()

    @Provides
    @Singleton
    fun provideRetrofit(
        httpClient: OkHttpClient,
        gsonConverterFactory: GsonConverterFactory,
        coroutineCallAdapterFactory: CoroutineCallAdapterFactory
    ): Retrofit = retrofit(httpClient, gsonConverterFactory, coroutineCallAdapterFactory)

    @Provides
    @Singleton
    fun provideRetrofitWithLimit(
        limitHttpClient: OkHttpClient,
        gsonConverterFactory: GsonConverterFactory,
        coroutineCallAdapterFactory: CoroutineCallAdapterFactory
    ): Retrofit = retrofit(limitHttpClient, gsonConverterFactory, coroutineCallAdapterFactory)

    /**
     * Only the connect and read timeouts are set, both to Constants.TIMEOUT seconds; the write
     * timeout keeps OkHttp's default.
     */
    private fun clientBuilder() = OkHttpClient.Builder()
        .connectTimeout(Constants.TIMEOUT, TimeUnit.SECONDS)
        .readTimeout(Constants.TIMEOUT, TimeUnit.SECONDS)

    /**
     * Retrofit.Builder rejects a base URL whose path does not end in a slash, and relative service
     * paths are resolved against it.
     */
    private fun retrofit(
        client: OkHttpClient,
        gsonConverterFactory: GsonConverterFactory,
        coroutineCallAdapterFactory: CoroutineCallAdapterFactory
    ): Retrofit = Retrofit.Builder()
        .baseUrl(Constants.BASE_URL)
        .client(client)
        .addConverterFactory(gsonConverterFactory)
        .addCallAdapterFactory(coroutineCallAdapterFactory)
        .build()
}
