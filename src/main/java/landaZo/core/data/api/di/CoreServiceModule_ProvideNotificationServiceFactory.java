/*
 * Dagger factory for the notifications service. get obtains a Retrofit from its provider and
 * forwards it to the static provideNotificationService, which calls the module and throws a
 * NullPointerException on null.
 */
package landaZo.core.data.api.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;
import landaZo.core.data.api.service.NotificationsService;
import retrofit2.Retrofit;

/**
 * Dagger factory for CoreServiceModule.provideNotificationService. Built on whichever Retrofit it is given.
 */
public final class CoreServiceModule_ProvideNotificationServiceFactory implements Factory<NotificationsService> {
  private final CoreServiceModule module;

  private final Provider<Retrofit> retrofitProvider;

  public CoreServiceModule_ProvideNotificationServiceFactory(CoreServiceModule module,
      Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public NotificationsService get() {
    return provideNotificationService(module, retrofitProvider.get());
  }

  public static CoreServiceModule_ProvideNotificationServiceFactory create(CoreServiceModule module,
      Provider<Retrofit> retrofitProvider) {
    return new CoreServiceModule_ProvideNotificationServiceFactory(module, retrofitProvider);
  }

  /**
   * The module method is named provideNotificationService while it returns NotificationsService,
   * and this static mirrors that name. The module's return type is non-null, so the check guards
   * the contract rather than a case that arises.
   */
  public static NotificationsService provideNotificationService(CoreServiceModule instance,
      Retrofit retrofit) {
    return Preconditions.checkNotNull(instance.provideNotificationService(retrofit), "Cannot return null from a non-@Nullable @Provides method");
  }
}
