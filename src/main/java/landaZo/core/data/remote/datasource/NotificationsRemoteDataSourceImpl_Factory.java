/*
 * Builds NotificationsRemoteDataSourceImpl for the Dagger graph from a NotificationsService
 * fetched on each get(). The data source built here wraps each request in call, so failures come
 * back as LandaZoResponse errors.
 */
package landaZo.core.data.remote.datasource;

import dagger.internal.Factory;

import javax.inject.Provider;
import landaZo.core.data.api.service.NotificationsService;

/**
 * Dagger factory for NotificationsRemoteDataSourceImpl. Each get() builds a new data source.
 */
public final class NotificationsRemoteDataSourceImpl_Factory implements Factory<NotificationsRemoteDataSourceImpl> {
  private final Provider<NotificationsService> notificationsServiceProvider;

  public NotificationsRemoteDataSourceImpl_Factory(Provider<NotificationsService> notificationsServiceProvider) {
    this.notificationsServiceProvider = notificationsServiceProvider;
  }

  @Override
  public NotificationsRemoteDataSourceImpl get() {
    // Whether the service is shared follows notificationsServiceProvider's scope.
    return newInstance(notificationsServiceProvider.get());
  }

  public static NotificationsRemoteDataSourceImpl_Factory create(Provider<NotificationsService> notificationsServiceProvider) {
    return new NotificationsRemoteDataSourceImpl_Factory(notificationsServiceProvider);
  }

  public static NotificationsRemoteDataSourceImpl newInstance(NotificationsService notificationsService) {
    // newInstance constructs the data source directly from a NotificationsService the caller
    // already holds.
    return new NotificationsRemoteDataSourceImpl(notificationsService);
  }
}
