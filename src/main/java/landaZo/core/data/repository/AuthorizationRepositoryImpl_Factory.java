/*
 * Builds AuthorizationRepositoryImpl, declared in SessionRepositories.kt, for Dagger from a remote
 * and a local authorization source. create() stores the two providers, and get() resolves each
 * once and hands them to newInstance(). newInstance() calls the constructor remote first, which
 * must match its parameter list.
 */
package landaZo.core.data.repository;

import dagger.internal.Factory;

import javax.inject.Provider;
import landaZo.core.data.source.authorization.AuthorizationLocalDataSource;
import landaZo.core.data.source.authorization.AuthorizationRemoteDataSource;

/**
 * Dagger factory for AuthorizationRepositoryImpl. Each get() builds a new repository.
 */
public final class AuthorizationRepositoryImpl_Factory implements Factory<AuthorizationRepositoryImpl> {
  /**
   * Kept as providers, so neither source is resolved until get() runs.
   */
  private final Provider<AuthorizationRemoteDataSource> authorizationRemoteDataSourceProvider;

  private final Provider<AuthorizationLocalDataSource> authorizationLocalDataSourceProvider;

  public AuthorizationRepositoryImpl_Factory(Provider<AuthorizationRemoteDataSource> authorizationRemoteDataSourceProvider,
      Provider<AuthorizationLocalDataSource> authorizationLocalDataSourceProvider) {
    this.authorizationRemoteDataSourceProvider = authorizationRemoteDataSourceProvider;
    this.authorizationLocalDataSourceProvider = authorizationLocalDataSourceProvider;
  }

  @Override
  public AuthorizationRepositoryImpl get() {
    // Both providers are resolved on every call, and the repository built keeps what they returned
    // for its whole lifetime.
    return newInstance(authorizationRemoteDataSourceProvider.get(), authorizationLocalDataSourceProvider.get());
  }

  public static AuthorizationRepositoryImpl_Factory create(Provider<AuthorizationRemoteDataSource> authorizationRemoteDataSourceProvider,
      Provider<AuthorizationLocalDataSource> authorizationLocalDataSourceProvider) {
    return new AuthorizationRepositoryImpl_Factory(authorizationRemoteDataSourceProvider, authorizationLocalDataSourceProvider);
  }

  /**
   * Static path for callers that hold the two sources directly and need no providers.
   */
  public static AuthorizationRepositoryImpl newInstance(AuthorizationRemoteDataSource authorizationRemoteDataSource,
      AuthorizationLocalDataSource authorizationLocalDataSource) {
    return new AuthorizationRepositoryImpl(authorizationRemoteDataSource, authorizationLocalDataSource);
  }
}
