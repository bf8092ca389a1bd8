/*
 * Builds the OkHttpClient from three interceptors. get() asks each provider for its interceptor
 * and passes them, with the module, to the static provideHttpClient, which calls the module's
 * method and rejects a null result. The argument order is logging, error handling, header, and it
 * must match the module method's parameters. The limit client's factory takes the same kinds in a
 * different order.
 */
package landaZo.core.data.remote.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;
import landaZo.core.data.api.interceptor.ErrorHandlingInterceptor;
import landaZo.core.data.api.interceptor.HeaderInterceptor;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

/**
 * Dagger factory for NetworkModule.provideHttpClient. The plain client, without LimitInterceptor.
 */
public final class NetworkModule_ProvideHttpClientFactory implements Factory<OkHttpClient> {
  private final NetworkModule module;

  private final Provider<HttpLoggingInterceptor> loggingInterceptorProvider;

  private final Provider<ErrorHandlingInterceptor> errorHandlingInterceptorProvider;

  private final Provider<HeaderInterceptor> headerInterceptorProvider;

  public NetworkModule_ProvideHttpClientFactory(NetworkModule module,
      Provider<HttpLoggingInterceptor> loggingInterceptorProvider,
      Provider<ErrorHandlingInterceptor> errorHandlingInterceptorProvider,
      Provider<HeaderInterceptor> headerInterceptorProvider) {
    this.module = module;
    this.loggingInterceptorProvider = loggingInterceptorProvider;
    this.errorHandlingInterceptorProvider = errorHandlingInterceptorProvider;
    this.headerInterceptorProvider = headerInterceptorProvider;
  }

  @Override
  public OkHttpClient get() {
    // Java evaluates arguments left to right, so the providers are called logging, error handling,
    // then header; each get() calls the module again with whatever they return.
    return provideHttpClient(module, loggingInterceptorProvider.get(), errorHandlingInterceptorProvider.get(), headerInterceptorProvider.get());
  }

  public static NetworkModule_ProvideHttpClientFactory create(NetworkModule module,
      Provider<HttpLoggingInterceptor> loggingInterceptorProvider,
      Provider<ErrorHandlingInterceptor> errorHandlingInterceptorProvider,
      Provider<HeaderInterceptor> headerInterceptorProvider) {
    return new NetworkModule_ProvideHttpClientFactory(module, loggingInterceptorProvider, errorHandlingInterceptorProvider, headerInterceptorProvider);
  }

  public static OkHttpClient provideHttpClient(NetworkModule instance,
      HttpLoggingInterceptor loggingInterceptor,
      ErrorHandlingInterceptor errorHandlingInterceptor,
      HeaderInterceptor headerInterceptor) {
    // checkNotNull turns a null client from the module into a NullPointerException carrying this
    // message.
    return Preconditions.checkNotNull(instance.provideHttpClient(loggingInterceptor, errorHandlingInterceptor, headerInterceptor), "Cannot return null from a non-@Nullable @Provides method");
  }
}
