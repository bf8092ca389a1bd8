/*
 * Makes MarkNotificationAsReadUseCase instances for injection, reading the notifications
 * repository from its provider only when get() is called.
 */
package landaZo.core.domain.usecase;

import dagger.internal.Factory;

import javax.inject.Provider;
import landaZo.core.domain.repository.NotificationsRepository;

/**
 * Dagger factory for MarkNotificationAsReadUseCase. Each get() builds a new use case.
 */
public final class MarkNotificationAsReadUseCase_Factory implements Factory<MarkNotificationAsReadUseCase> {
  /**
   * A provider rather than a repository, so the factory can exist before any repository is
   * obtained.
   */
  private final Provider<NotificationsRepository> notificationsRepositoryProvider;

  public MarkNotificationAsReadUseCase_Factory(Provider<NotificationsRepository> notificationsRepositoryProvider) {
    this.notificationsRepositoryProvider = notificationsRepositoryProvider;
  }

  @Override
  public MarkNotificationAsReadUseCase get() {
    // There is one provider lookup per use case built.
    return newInstance(notificationsRepositoryProvider.get());
  }

  /**
   * Static alternative to the constructor.
   */
  public static MarkNotificationAsReadUseCase_Factory create(Provider<NotificationsRepository> notificationsRepositoryProvider) {
    return new MarkNotificationAsReadUseCase_Factory(notificationsRepositoryProvider);
  }

  /**
   * Constructs straight from a repository; get() ends up here.
   */
  public static MarkNotificationAsReadUseCase newInstance(NotificationsRepository notificationsRepository) {
    return new MarkNotificationAsReadUseCase(notificationsRepository);
  }
}
