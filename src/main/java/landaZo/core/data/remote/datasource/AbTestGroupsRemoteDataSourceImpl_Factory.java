/*
 * Builds AbTestGroupsRemoteDataSourceImpl for the Dagger graph. Each get() takes an AdService from
 * adServiceProvider and hands it to the constructor through newInstance.
 */
package landaZo.core.data.remote.datasource;

import dagger.internal.Factory;

import javax.inject.Provider;
import landaZo.core.data.api.service.AdService;

/**
 * Dagger factory for AbTestGroupsRemoteDataSourceImpl. Each get() builds a new data source.
 */
public final class AbTestGroupsRemoteDataSourceImpl_Factory implements Factory<AbTestGroupsRemoteDataSourceImpl> {
  private final Provider<AdService> adServiceProvider;

  public AbTestGroupsRemoteDataSourceImpl_Factory(Provider<AdService> adServiceProvider) {
    this.adServiceProvider = adServiceProvider;
  }

  @Override
  public AbTestGroupsRemoteDataSourceImpl get() {
    // Whether each data source gets the same AdService depends on how adServiceProvider is scoped.
    return newInstance(adServiceProvider.get());
  }

  public static AbTestGroupsRemoteDataSourceImpl_Factory create(Provider<AdService> adServiceProvider) {
    return new AbTestGroupsRemoteDataSourceImpl_Factory(adServiceProvider);
  }

  public static AbTestGroupsRemoteDataSourceImpl newInstance(AdService adService) {
    // newInstance builds the data source directly from an AdService the caller already holds,
    // without a provider.
    return new AbTestGroupsRemoteDataSourceImpl(adService);
  }
}
