/*
 * Supplies ProfileService to Dagger by handing a Retrofit from the stored provider to the module's
 * provideProfileService. The constructor and create() only keep the module and the provider.
 * Nothing is resolved until get() runs, and each get() asks the provider again before calling the
 * static method.
 */
package landaZo.core.data.api.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;
import landaZo.core.data.api.service.ProfileService;
import retrofit2.Retrofit;

/**
 * Dagger factory for CoreServiceModule.provideProfileService. Built on whichever Retrofit it is given.
 */
public final class CoreServiceModule_ProvideProfileServiceFactory implements Factory<ProfileService> {
  private final CoreServiceModule module;

  private final Provider<Retrofit> retrofitProvider;

  public CoreServiceModule_ProvideProfileServiceFactory(CoreServiceModule module,
      Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public ProfileService get() {
    return provideProfileService(module, retrofitProvider.get());
  }

  public static CoreServiceModule_ProvideProfileServiceFactory create(CoreServiceModule module,
      Provider<Retrofit> retrofitProvider) {
    return new CoreServiceModule_ProvideProfileServiceFactory(module, retrofitProvider);
  }

  public static ProfileService provideProfileService(CoreServiceModule instance,
      Retrofit retrofit) {
    // Dagger's checkNotNull throws a NullPointerException with this message if the module returns
    // null, so a null service never reaches an injection site.
    return Preconditions.checkNotNull(instance.provideProfileService(retrofit), "Cannot return null from a non-@Nullable @Provides method");
  }
}
