/*
 * Dagger factory for the authorization service. get resolves the Retrofit provider and hands the
 * value to the static provideAuthorizationService, which asks the module and fails with a
 * NullPointerException if the result is null.
 */
package landaZo.core.data.api.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;
import landaZo.core.data.api.service.AuthorizationService;
import retrofit2.Retrofit;

/**
 * Dagger factory for CoreServiceModule.provideAuthorizationService. Built on whichever Retrofit it is given.
 */
public final class CoreServiceModule_ProvideAuthorizationServiceFactory implements Factory<AuthorizationService> {
  private final CoreServiceModule module;

  private final Provider<Retrofit> retrofitProvider;

  public CoreServiceModule_ProvideAuthorizationServiceFactory(CoreServiceModule module,
      Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public AuthorizationService get() {
    return provideAuthorizationService(module, retrofitProvider.get());
  }

  public static CoreServiceModule_ProvideAuthorizationServiceFactory create(CoreServiceModule module,
      Provider<Retrofit> retrofitProvider) {
    return new CoreServiceModule_ProvideAuthorizationServiceFactory(module, retrofitProvider);
  }

  /**
   * Static, so a component can call it with a Retrofit it already holds. The module's Kotlin
   * return type is non-null, so the check guards the contract rather than a case that arises.
   */
  public static AuthorizationService provideAuthorizationService(CoreServiceModule instance,
      Retrofit retrofit) {
    return Preconditions.checkNotNull(instance.provideAuthorizationService(retrofit), "Cannot return null from a non-@Nullable @Provides method");
  }
}
