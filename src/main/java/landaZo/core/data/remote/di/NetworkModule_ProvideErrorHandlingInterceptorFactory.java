/*
 * Builds the ErrorHandlingInterceptor binding. get() asks the handler provider for a
 * NetworkErrorHandler on each call and passes it, with the stored module, to the static
 * provideErrorHandlingInterceptor. That method calls the module's method and rejects a null
 * result.
 */
package landaZo.core.data.remote.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;
import landaZo.core.data.api.interceptor.ErrorHandlingInterceptor;
import landaZo.core.data.remote.NetworkErrorHandler;

/**
 * Dagger factory for NetworkModule.provideErrorHandlingInterceptor. It reports to the handler it is given.
 */
public final class NetworkModule_ProvideErrorHandlingInterceptorFactory implements Factory<ErrorHandlingInterceptor> {
  private final NetworkModule module;

  /**
   * Read lazily: get() calls it once for each interceptor built, so whether a new handler appears
   * each time depends on that provider.
   */
  private final Provider<NetworkErrorHandler> networkErrorHandlerProvider;

  public NetworkModule_ProvideErrorHandlingInterceptorFactory(NetworkModule module,
      Provider<NetworkErrorHandler> networkErrorHandlerProvider) {
    this.module = module;
    this.networkErrorHandlerProvider = networkErrorHandlerProvider;
  }

  @Override
  public ErrorHandlingInterceptor get() {
    return provideErrorHandlingInterceptor(module, networkErrorHandlerProvider.get());
  }

  public static NetworkModule_ProvideErrorHandlingInterceptorFactory create(NetworkModule module,
      Provider<NetworkErrorHandler> networkErrorHandlerProvider) {
    return new NetworkModule_ProvideErrorHandlingInterceptorFactory(module, networkErrorHandlerProvider);
  }

  public static ErrorHandlingInterceptor provideErrorHandlingInterceptor(NetworkModule instance,
      NetworkErrorHandler networkErrorHandler) {
    // checkNotNull throws NullPointerException with this message if the module returns null, so
    // callers never receive null.
    return Preconditions.checkNotNull(instance.provideErrorHandlingInterceptor(networkErrorHandler), "Cannot return null from a non-@Nullable @Provides method");
  }
}
