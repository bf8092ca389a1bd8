/*
 * Produces GetSocialNetworkUrlUseCase from two providers, one for the shared preferences provider
 * and one for resources. Both stay unresolved until get(), which fetches one instance from each
 * and hands them to newInstance in constructor order.
 */
package landaZo.core.domain.usecase;

import dagger.internal.Factory;

import javax.inject.Provider;
import landaZo.core.data.source.preferences.SharedPreferencesProvider;
import landaZo.core.utils.ResourceProvider;

/**
 * Dagger factory for GetSocialNetworkUrlUseCase. Each get() builds a new use case.
 */
public final class GetSocialNetworkUrlUseCase_Factory implements Factory<GetSocialNetworkUrlUseCase> {
  private final Provider<SharedPreferencesProvider> sharedPreferencesProviderProvider;

  private final Provider<ResourceProvider> resourceProviderProvider;

  public GetSocialNetworkUrlUseCase_Factory(Provider<SharedPreferencesProvider> sharedPreferencesProviderProvider,
      Provider<ResourceProvider> resourceProviderProvider) {
    this.sharedPreferencesProviderProvider = sharedPreferencesProviderProvider;
    this.resourceProviderProvider = resourceProviderProvider;
  }

  @Override
  public GetSocialNetworkUrlUseCase get() {
    // A second get() queries both providers again rather than reusing anything from the first.
    return newInstance(sharedPreferencesProviderProvider.get(), resourceProviderProvider.get());
  }

  /**
   * create() and the constructor yield the same factory; create() is the static form.
   */
  public static GetSocialNetworkUrlUseCase_Factory create(Provider<SharedPreferencesProvider> sharedPreferencesProviderProvider,
      Provider<ResourceProvider> resourceProviderProvider) {
    return new GetSocialNetworkUrlUseCase_Factory(sharedPreferencesProviderProvider, resourceProviderProvider);
  }

  /**
   * Skips the providers entirely; callers pass the two instances themselves.
   */
  public static GetSocialNetworkUrlUseCase newInstance(SharedPreferencesProvider sharedPreferencesProvider,
      ResourceProvider resourceProvider) {
    return new GetSocialNetworkUrlUseCase(sharedPreferencesProvider, resourceProvider);
  }
}
