/*
 * Builds ConfigRemoteDataSourceImpl for the Dagger graph from an AuthorizationService fetched on
 * each get(). It uses the same service type as the authorization data source rather than a
 * config-specific one.
 */
package landaZo.core.data.remote.datasource;

import dagger.internal.Factory;

import javax.inject.Provider;
import landaZo.core.data.api.service.AuthorizationService;

/**
 * Dagger factory for ConfigRemoteDataSourceImpl. Each get() builds a new data source.
 */
public final class ConfigRemoteDataSourceImpl_Factory implements Factory<ConfigRemoteDataSourceImpl> {
  private final Provider<AuthorizationService> authorizationServiceProvider;

  public ConfigRemoteDataSourceImpl_Factory(Provider<AuthorizationService> authorizationServiceProvider) {
    this.authorizationServiceProvider = authorizationServiceProvider;
  }

  @Override
  public ConfigRemoteDataSourceImpl get() {
    // Which AuthorizationService instance arrives depends on authorizationServiceProvider's scope.
    return newInstance(authorizationServiceProvider.get());
  }

  public static ConfigRemoteDataSourceImpl_Factory create(Provider<AuthorizationService> authorizationServiceProvider) {
    return new ConfigRemoteDataSourceImpl_Factory(authorizationServiceProvider);
  }

  public static ConfigRemoteDataSourceImpl newInstance(AuthorizationService authorizationService) {
    // newInstance constructs the data source directly from a service the caller already holds.
    return new ConfigRemoteDataSourceImpl(authorizationService);
  }
}
