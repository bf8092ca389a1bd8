/*
 * Supplies UserRemoteDataSourceImpl to the injection graph, resolving its single dependency, the
 * AuthorizationService, only at the moment an instance is requested.
 */
package landaZo.core.data.remote.datasource;

import dagger.internal.Factory;

import javax.inject.Provider;
import landaZo.core.data.api.service.AuthorizationService;

/**
 * Dagger factory for UserRemoteDataSourceImpl. Each get() builds a new data source.
 */
public final class UserRemoteDataSourceImpl_Factory implements Factory<UserRemoteDataSourceImpl> {
  /**
   * Asked again on every get(), so each new data source receives whatever AuthorizationService the
   * provider yields at that moment.
   */
  private final Provider<AuthorizationService> authorizationServiceProvider;

  public UserRemoteDataSourceImpl_Factory(Provider<AuthorizationService> authorizationServiceProvider) {
    this.authorizationServiceProvider = authorizationServiceProvider;
  }

  @Override
  public UserRemoteDataSourceImpl get() {
    return newInstance(authorizationServiceProvider.get());
  }

  /**
   * Only wraps the provider; nothing is resolved or constructed until get() is called.
   */
  public static UserRemoteDataSourceImpl_Factory create(Provider<AuthorizationService> authorizationServiceProvider) {
    return new UserRemoteDataSourceImpl_Factory(authorizationServiceProvider);
  }

  /**
   * Builds from an already resolved service without any provider, and get() routes through here so
   * both paths construct the object the same way.
   */
  public static UserRemoteDataSourceImpl newInstance(AuthorizationService authorizationService) {
    return new UserRemoteDataSourceImpl(authorizationService);
  }
}
