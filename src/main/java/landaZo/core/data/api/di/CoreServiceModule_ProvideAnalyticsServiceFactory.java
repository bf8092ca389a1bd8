/*
 * Dagger factory for the analytics service. get takes a Retrofit from its provider and passes it
 * to the static provideAnalyticsService, which calls the module and throws a NullPointerException
 * on a null result.
 */
package landaZo.core.data.api.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;
import landaZo.core.data.api.service.AnalyticsService;
import retrofit2.Retrofit;

/**
 * Dagger factory for CoreServiceModule.provideAnalyticsService. Built on whichever Retrofit it is given.
 */
public final class CoreServiceModule_ProvideAnalyticsServiceFactory implements Factory<AnalyticsService> {
  private final CoreServiceModule module;

  private final Provider<Retrofit> retrofitProvider;

  public CoreServiceModule_ProvideAnalyticsServiceFactory(CoreServiceModule module,
      Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public AnalyticsService get() {
    // Each get makes a new Retrofit.create call, so any single shared service comes from the
    // component's scoping, not from this factory.
    return provideAnalyticsService(module, retrofitProvider.get());
  }

  public static CoreServiceModule_ProvideAnalyticsServiceFactory create(CoreServiceModule module,
      Provider<Retrofit> retrofitProvider) {
    return new CoreServiceModule_ProvideAnalyticsServiceFactory(module, retrofitProvider);
  }

  public static AnalyticsService provideAnalyticsService(CoreServiceModule instance,
      Retrofit retrofit) {
    return Preconditions.checkNotNull(instance.provideAnalyticsService(retrofit), "Cannot return null from a non-@Nullable @Provides method");
  }
}
