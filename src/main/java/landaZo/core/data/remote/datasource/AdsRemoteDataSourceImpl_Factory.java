/*
 * Builds AdsRemoteDataSourceImpl for the Dagger graph. Each get() takes an AdService from
 * adServiceProvider and hands it to the constructor through newInstance.
 */
package landaZo.core.data.remote.datasource;

import dagger.internal.Factory;

import javax.inject.Provider;
import landaZo.core.data.api.service.AdService;

/**
 * Dagger factory for AdsRemoteDataSourceImpl. Each get() builds a new data source.
 */
public final class AdsRemoteDataSourceImpl_Factory implements Factory<AdsRemoteDataSourceImpl> {
  private final Provider<AdService> adServiceProvider;

  public AdsRemoteDataSourceImpl_Factory(Provider<AdService> adServiceProvider) {
    this.adServiceProvider = adServiceProvider;
  }

  @Override
  public AdsRemoteDataSourceImpl get() {
    // The AdService is fetched again on each call, so sharing follows the provider's scope.
    return newInstance(adServiceProvider.get());
  }

  public static AdsRemoteDataSourceImpl_Factory create(Provider<AdService> adServiceProvider) {
    return new AdsRemoteDataSourceImpl_Factory(adServiceProvider);
  }

  public static AdsRemoteDataSourceImpl newInstance(AdService adService) {
    // newInstance builds the data source straight from an AdService, with no provider involved.
    return new AdsRemoteDataSourceImpl(adService);
  }
}
