/*
 * Builds AuthorizationRemoteDataSourceImpl for the Dagger graph from an AuthorizationService
 * fetched on each get(). The data source built here runs each of its requests through call, so
 * request failures reach its callers as LandaZoResponse errors rather than exceptions.
 */
package landaZo.core.data.remote.datasource;

import dagger.internal.Factory;

import javax.inject.Provider;
import landaZo.core.data.api.service.AuthorizationService;

/**
 * Dagger factory for AuthorizationRemoteDataSourceImpl. Each get() builds a new data source.
 */
public final class AuthorizationRemoteDataSourceImpl_Factory implements Factory<AuthorizationRemoteDataSourceImpl> {
  private final Provider<AuthorizationService> authorizationServiceProvider;

  public AuthorizationRemoteDataSourceImpl_Factory(Provider<AuthorizationService> authorizationServiceProvider) {
    this.authorizationServiceProvider = authorizationServiceProvider;
  }

  @Override
  public AuthorizationRemoteDataSourceImpl get() {
    // Whether the service is shared follows authorizationServiceProvider's scope.
    return newInstance(authorizationServiceProvider.get());
  }

  public static AuthorizationRemoteDataSourceImpl_Factory create(Provider<AuthorizationService> authorizationServiceProvider) {
    return new AuthorizationRemoteDataSourceImpl_Factory(authorizationServiceProvider);
  }

  public static AuthorizationRemoteDataSourceImpl newInstance(AuthorizationService authorizationService) {
    // newInstance constructs the data source directly from a service the caller already holds.
    return new AuthorizationRemoteDataSourceImpl(authorizationService);
  }
}
