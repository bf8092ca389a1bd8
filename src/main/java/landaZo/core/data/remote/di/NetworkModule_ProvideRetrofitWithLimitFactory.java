/*
 * Builds the second Retrofit instance, the one given the OkHttpClient from
 * limitHttpClientProvider. get() asks the three providers for that client, the Gson converter
 * factory and the coroutine call adapter factory. It passes them with the module to the static
 * provideRetrofitWithLimit, which calls the module's method and rejects null. Apart from the
 * client provider and the module method it calls, it matches the plain Retrofit factory.
 */
package landaZo.core.data.remote.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import com.jakewharton.retrofit2.adapter.kotlin.coroutines.CoroutineCallAdapterFactory;
import javax.inject.Provider;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Dagger factory for NetworkModule.provideRetrofitWithLimit. Retrofit on the limited client.
 */
public final class NetworkModule_ProvideRetrofitWithLimitFactory implements Factory<Retrofit> {
  private final NetworkModule module;

  /**
   * Only the caller of create decides which OkHttpClient arrives here; this factory cannot tell
   * the limited client from the plain one, as both are OkHttpClient.
   */
  private final Provider<OkHttpClient> limitHttpClientProvider;

  private final Provider<GsonConverterFactory> gsonConverterFactoryProvider;

  private final Provider<CoroutineCallAdapterFactory> coroutineCallAdapterFactoryProvider;

  public NetworkModule_ProvideRetrofitWithLimitFactory(NetworkModule module,
      Provider<OkHttpClient> limitHttpClientProvider,
      Provider<GsonConverterFactory> gsonConverterFactoryProvider,
      Provider<CoroutineCallAdapterFactory> coroutineCallAdapterFactoryProvider) {
    this.module = module;
    this.limitHttpClientProvider = limitHttpClientProvider;
    this.gsonConverterFactoryProvider = gsonConverterFactoryProvider;
    this.coroutineCallAdapterFactoryProvider = coroutineCallAdapterFactoryProvider;
  }

  @Override
  public Retrofit get() {
    // Providers are asked in argument order, client first; each call reaches the module again.
    return provideRetrofitWithLimit(module, limitHttpClientProvider.get(), gsonConverterFactoryProvider.get(), coroutineCallAdapterFactoryProvider.get());
  }

  public static NetworkModule_ProvideRetrofitWithLimitFactory create(NetworkModule module,
      Provider<OkHttpClient> limitHttpClientProvider,
      Provider<GsonConverterFactory> gsonConverterFactoryProvider,
      Provider<CoroutineCallAdapterFactory> coroutineCallAdapterFactoryProvider) {
    return new NetworkModule_ProvideRetrofitWithLimitFactory(module, limitHttpClientProvider, gsonConverterFactoryProvider, coroutineCallAdapterFactoryProvider);
  }

  public static Retrofit provideRetrofitWithLimit(NetworkModule instance,
      OkHttpClient limitHttpClient,
      GsonConverterFactory gsonConverterFactory,
      CoroutineCallAdapterFactory coroutineCallAdapterFactory) {
    // checkNotNull throws NullPointerException with this message if the module returns null.
    return Preconditions.checkNotNull(instance.provideRetrofitWithLimit(limitHttpClient, gsonConverterFactory, coroutineCallAdapterFactory), "Cannot return null from a non-@Nullable @Provides method");
  }
}
