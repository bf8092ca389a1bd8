/*
 * Builds ProfileRemoteDataSourceImpl for the Dagger graph from a ProfileService fetched on each
 * get(). The data source built here wraps each request in call, so failures come back as
 * LandaZoResponse errors.
 */
package landaZo.core.data.remote.datasource;

import dagger.internal.Factory;

import javax.inject.Provider;
import landaZo.core.data.api.service.ProfileService;

/**
 * Dagger factory for ProfileRemoteDataSourceImpl. Each get() builds a new data source.
 */
public final class ProfileRemoteDataSourceImpl_Factory implements Factory<ProfileRemoteDataSourceImpl> {
  private final Provider<ProfileService> profileServiceProvider;

  public ProfileRemoteDataSourceImpl_Factory(Provider<ProfileService> profileServiceProvider) {
    this.profileServiceProvider = profileServiceProvider;
  }

  @Override
  public ProfileRemoteDataSourceImpl get() {
    // Whether the service is shared follows profileServiceProvider's scope.
    return newInstance(profileServiceProvider.get());
  }

  public static ProfileRemoteDataSourceImpl_Factory create(Provider<ProfileService> profileServiceProvider) {
    return new ProfileRemoteDataSourceImpl_Factory(profileServiceProvider);
  }

  public static ProfileRemoteDataSourceImpl newInstance(ProfileService profileService) {
    // newInstance constructs the data source directly from a ProfileService the caller already
    // holds.
    return new ProfileRemoteDataSourceImpl(profileService);
  }
}
