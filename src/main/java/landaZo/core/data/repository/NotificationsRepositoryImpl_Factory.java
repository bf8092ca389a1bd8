/*
 * Builds NotificationsRepositoryImpl, declared in SessionRepositories.kt, for Dagger from a local
 * and a remote notifications source. create() stores the providers, and get() resolves both.
 * newInstance() passes them to the constructor local first, which must stay the constructor's
 * order.
 */
package landaZo.core.data.repository;

import dagger.internal.Factory;

import javax.inject.Provider;
import landaZo.core.data.source.notifications.NotificationsDataSourceContract;

/**
 * Dagger factory for NotificationsRepositoryImpl. Each get() builds a new repository.
 */
public final class NotificationsRepositoryImpl_Factory implements Factory<NotificationsRepositoryImpl> {
  /**
   * The local source from this provider holds the counter that observeCounter exposes. Screens see
   * counters saved by another repository only when the provider returns the same instance.
   */
  private final Provider<NotificationsDataSourceContract.Local> notificationsLocalDataSourceProvider;

  private final Provider<NotificationsDataSourceContract.Remote> notificationsRemoteDataSourceProvider;

  public NotificationsRepositoryImpl_Factory(Provider<NotificationsDataSourceContract.Local> notificationsLocalDataSourceProvider,
      Provider<NotificationsDataSourceContract.Remote> notificationsRemoteDataSourceProvider) {
    this.notificationsLocalDataSourceProvider = notificationsLocalDataSourceProvider;
    this.notificationsRemoteDataSourceProvider = notificationsRemoteDataSourceProvider;
  }

  @Override
  public NotificationsRepositoryImpl get() {
    return newInstance(notificationsLocalDataSourceProvider.get(), notificationsRemoteDataSourceProvider.get());
  }

  public static NotificationsRepositoryImpl_Factory create(Provider<NotificationsDataSourceContract.Local> notificationsLocalDataSourceProvider,
      Provider<NotificationsDataSourceContract.Remote> notificationsRemoteDataSourceProvider) {
    return new NotificationsRepositoryImpl_Factory(notificationsLocalDataSourceProvider, notificationsRemoteDataSourceProvider);
  }

  /**
   * Static path taking ready instances instead of providers.
   */
  public static NotificationsRepositoryImpl newInstance(NotificationsDataSourceContract.Local notificationsLocalDataSource,
      NotificationsDataSourceContract.Remote notificationsRemoteDataSource) {
    return new NotificationsRepositoryImpl(notificationsLocalDataSource, notificationsRemoteDataSource);
  }
}
