/*
 * Builds UserRepositoryImpl for the dependency graph: get() pulls one remote and one local user
 * source from its providers and passes them, remote first, to the constructor through newInstance.
 * The class itself has no scope, so the single shared UserRepository comes from the @Singleton
 * binding in CoreRepositoryModule, not from here.
 */
package landaZo.core.data.repository;

import dagger.internal.Factory;

import javax.inject.Provider;
import landaZo.core.data.source.user.UserDataSourceContract;

/**
 * Dagger factory for UserRepositoryImpl. Each get() builds a new repository.
 */
public final class UserRepositoryImpl_Factory implements Factory<UserRepositoryImpl> {
  private final Provider<UserDataSourceContract.Remote> userRemoteDataSourceProvider;

  private final Provider<UserDataSourceContract.Local> userLocalDataSourceProvider;

  public UserRepositoryImpl_Factory(Provider<UserDataSourceContract.Remote> userRemoteDataSourceProvider,
      Provider<UserDataSourceContract.Local> userLocalDataSourceProvider) {
    this.userRemoteDataSourceProvider = userRemoteDataSourceProvider;
    this.userLocalDataSourceProvider = userLocalDataSourceProvider;
  }

  /**
   * Both providers are asked on every call, so which sources a repository gets depends on how
   * those providers scope them.
   */
  @Override
  public UserRepositoryImpl get() {
    return newInstance(userRemoteDataSourceProvider.get(), userLocalDataSourceProvider.get());
  }

  public static UserRepositoryImpl_Factory create(Provider<UserDataSourceContract.Remote> userRemoteDataSourceProvider,
      Provider<UserDataSourceContract.Local> userLocalDataSourceProvider) {
    return new UserRepositoryImpl_Factory(userRemoteDataSourceProvider, userLocalDataSourceProvider);
  }

  public static UserRepositoryImpl newInstance(UserDataSourceContract.Remote userRemoteDataSource,
      UserDataSourceContract.Local userLocalDataSource) {
    return new UserRepositoryImpl(userRemoteDataSource, userLocalDataSource);
  }
}
