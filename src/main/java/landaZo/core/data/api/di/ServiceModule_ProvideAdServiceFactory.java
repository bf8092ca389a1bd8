/*
 * Supplies AdService to Dagger by passing a Retrofit from the stored provider into the module's
 * provideAdService. That method calls retrofit.create for the interface. The factory keeps no
 * instance, so every get() runs the module method again.
 */
package landaZo.core.data.api.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;
import landaZo.core.data.api.service.AdService;
import retrofit2.Retrofit;

/**
 * Dagger factory for ServiceModule.provideAdService. Takes any ServiceModule, CoreServiceModule included.
 */
public final class ServiceModule_ProvideAdServiceFactory implements Factory<AdService> {
  private final ServiceModule module;

  private final Provider<Retrofit> retrofitProvider;

  public ServiceModule_ProvideAdServiceFactory(ServiceModule module,
      Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public AdService get() {
    // A Retrofit is taken from the provider on each call, not once at construction.
    return provideAdService(module, retrofitProvider.get());
  }

  public static ServiceModule_ProvideAdServiceFactory create(ServiceModule module,
      Provider<Retrofit> retrofitProvider) {
    return new ServiceModule_ProvideAdServiceFactory(module, retrofitProvider);
  }

  public static AdService provideAdService(ServiceModule instance,
      Retrofit retrofit) {
    // If the module returns null, this throws a NullPointerException with the given message
    // instead of returning it.
    return Preconditions.checkNotNull(instance.provideAdService(retrofit), "Cannot return null from a non-@Nullable @Provides method");
  }
}
