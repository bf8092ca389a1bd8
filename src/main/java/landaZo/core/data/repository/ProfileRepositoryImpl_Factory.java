/*
 * Builds ProfileRepositoryImpl, declared in SessionRepositories.kt, for Dagger from one remote
 * profile source provider. create() wraps the provider, and get() resolves it and hands it to
 * newInstance(), which calls the constructor.
 */
package landaZo.core.data.repository;

import dagger.internal.Factory;

import javax.inject.Provider;
import landaZo.core.data.source.profile.ProfileDataSourceContract;

/**
 * Dagger factory for ProfileRepositoryImpl. Each get() builds a new repository.
 */
public final class ProfileRepositoryImpl_Factory implements Factory<ProfileRepositoryImpl> {
  private final Provider<ProfileDataSourceContract.Remote> profileRemoteDataSourceProvider;

  public ProfileRepositoryImpl_Factory(Provider<ProfileDataSourceContract.Remote> profileRemoteDataSourceProvider) {
    this.profileRemoteDataSourceProvider = profileRemoteDataSourceProvider;
  }

  @Override
  public ProfileRepositoryImpl get() {
    // The provider is resolved on every get(), so each repository holds whatever source it
    // returned at that moment.
    return newInstance(profileRemoteDataSourceProvider.get());
  }

  public static ProfileRepositoryImpl_Factory create(Provider<ProfileDataSourceContract.Remote> profileRemoteDataSourceProvider) {
    return new ProfileRepositoryImpl_Factory(profileRemoteDataSourceProvider);
  }

  /**
   * Lets a caller pass a ready source without a provider.
   */
  public static ProfileRepositoryImpl newInstance(ProfileDataSourceContract.Remote profileRemoteDataSource) {
    return new ProfileRepositoryImpl(profileRemoteDataSource);
  }
}
