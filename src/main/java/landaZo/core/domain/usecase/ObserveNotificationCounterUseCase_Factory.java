/*
 * Builds ObserveNotificationCounterUseCase over a notifications repository taken from the provider
 * at get() time. The counter LiveData that the use case exposes comes from that repository, so the
 * repository the provider returns decides what is observed.
 */
package landaZo.core.domain.usecase;

import dagger.internal.Factory;

import javax.inject.Provider;
import landaZo.core.domain.repository.NotificationsRepository;

/**
 * Dagger factory for ObserveNotificationCounterUseCase. Each get() builds a new use case.
 */
public final class ObserveNotificationCounterUseCase_Factory implements Factory<ObserveNotificationCounterUseCase> {
  private final Provider<NotificationsRepository> notificationsRepositoryProvider;

  public ObserveNotificationCounterUseCase_Factory(Provider<NotificationsRepository> notificationsRepositoryProvider) {
    this.notificationsRepositoryProvider = notificationsRepositoryProvider;
  }

  @Override
  public ObserveNotificationCounterUseCase get() {
    // A fresh provider lookup happens on each call.
    return newInstance(notificationsRepositoryProvider.get());
  }

  /**
   * Static equivalent of the constructor.
   */
  public static ObserveNotificationCounterUseCase_Factory create(Provider<NotificationsRepository> notificationsRepositoryProvider) {
    return new ObserveNotificationCounterUseCase_Factory(notificationsRepositoryProvider);
  }

  /**
   * Constructs from an existing repository without the provider.
   */
  public static ObserveNotificationCounterUseCase newInstance(NotificationsRepository notificationsRepository) {
    return new ObserveNotificationCounterUseCase(notificationsRepository);
  }
}
