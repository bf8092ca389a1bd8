/*
 * Builds GetNotificationsUseCase for Dagger from a notifications repository provider. get()
 * resolves the provider on every call and hands the result to newInstance().
 */
package landaZo.core.domain.usecase;

import dagger.internal.Factory;

import javax.inject.Provider;
import landaZo.core.domain.repository.NotificationsRepository;

/**
 * Dagger factory for GetNotificationsUseCase. Each get() builds a new use case.
 */
public final class GetNotificationsUseCase_Factory implements Factory<GetNotificationsUseCase> {
  /**
   * This is the use case's only dependency; the use case passes its post id straight to this
   * repository.
   */
  private final Provider<NotificationsRepository> notificationsRepositoryProvider;

  public GetNotificationsUseCase_Factory(Provider<NotificationsRepository> notificationsRepositoryProvider) {
    this.notificationsRepositoryProvider = notificationsRepositoryProvider;
  }

  @Override
  public GetNotificationsUseCase get() {
    return newInstance(notificationsRepositoryProvider.get());
  }

  /**
   * Stores the provider without resolving it.
   */
  public static GetNotificationsUseCase_Factory create(Provider<NotificationsRepository> notificationsRepositoryProvider) {
    return new GetNotificationsUseCase_Factory(notificationsRepositoryProvider);
  }

  /**
   * Calls the constructor directly with a ready repository, skipping the provider.
   */
  public static GetNotificationsUseCase newInstance(NotificationsRepository notificationsRepository) {
    return new GetNotificationsUseCase(notificationsRepository);
  }
}
