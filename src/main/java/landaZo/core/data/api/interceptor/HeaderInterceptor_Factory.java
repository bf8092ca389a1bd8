/*
 * Builds a HeaderInterceptor for Dagger from two providers, one for the shared-preferences store
 * and one for resources. get() resolves both on every call. create() only wraps the providers. The
 * token check in HeaderInterceptor locks on the SharedPreferencesProvider object it was given. Two
 * interceptors built here therefore exclude each other only when the provider returns the same
 * instance.
 */
package landaZo.core.data.api.interceptor;

import dagger.internal.Factory;

import javax.inject.Provider;
import landaZo.core.data.source.preferences.SharedPreferencesProvider;
import landaZo.core.utils.ResourceProvider;

/**
 * Dagger factory for HeaderInterceptor. Each get() builds a new interceptor.
 */
public final class HeaderInterceptor_Factory implements Factory<HeaderInterceptor> {
  private final Provider<SharedPreferencesProvider> sharedPreferencesProviderProvider;

  private final Provider<ResourceProvider> resourceProviderProvider;

  public HeaderInterceptor_Factory(Provider<SharedPreferencesProvider> sharedPreferencesProviderProvider,
      Provider<ResourceProvider> resourceProviderProvider) {
    this.sharedPreferencesProviderProvider = sharedPreferencesProviderProvider;
    this.resourceProviderProvider = resourceProviderProvider;
  }

  @Override
  public HeaderInterceptor get() {
    // The arguments are passed in the constructor's order: preferences first, then resources.
    return newInstance(sharedPreferencesProviderProvider.get(), resourceProviderProvider.get());
  }

  public static HeaderInterceptor_Factory create(Provider<SharedPreferencesProvider> sharedPreferencesProviderProvider,
      Provider<ResourceProvider> resourceProviderProvider) {
    return new HeaderInterceptor_Factory(sharedPreferencesProviderProvider, resourceProviderProvider);
  }

  /**
   * Skips the providers, so the caller must pass dependencies that are already resolved.
   */
  public static HeaderInterceptor newInstance(SharedPreferencesProvider sharedPreferencesProvider,
      ResourceProvider resourceProvider) {
    return new HeaderInterceptor(sharedPreferencesProvider, resourceProvider);
  }
}
