/*
 * Builds an AdsLocalDataSourceImpl for Dagger from a SharedPreferencesProvider provider. get()
 * resolves the provider each time and hands it to newInstance, which calls the constructor.
 * create() only stores the provider.
 */
package landaZo.core.data.cache.datasource;

import dagger.internal.Factory;

import javax.inject.Provider;
import landaZo.core.data.source.preferences.SharedPreferencesProvider;

/**
 * Dagger factory for AdsLocalDataSourceImpl. Each get() builds a new data source.
 */
public final class AdsLocalDataSourceImpl_Factory implements Factory<AdsLocalDataSourceImpl> {
  private final Provider<SharedPreferencesProvider> sharedPreferencesProviderProvider;

  public AdsLocalDataSourceImpl_Factory(Provider<SharedPreferencesProvider> sharedPreferencesProviderProvider) {
    this.sharedPreferencesProviderProvider = sharedPreferencesProviderProvider;
  }

  @Override
  public AdsLocalDataSourceImpl get() {
    // A fresh lookup of the provider on every call.
    return newInstance(sharedPreferencesProviderProvider.get());
  }

  public static AdsLocalDataSourceImpl_Factory create(Provider<SharedPreferencesProvider> sharedPreferencesProviderProvider) {
    return new AdsLocalDataSourceImpl_Factory(sharedPreferencesProviderProvider);
  }

  /**
   * Builds the data source from a provider the caller has already resolved.
   */
  public static AdsLocalDataSourceImpl newInstance(SharedPreferencesProvider sharedPreferencesProvider) {
    return new AdsLocalDataSourceImpl(sharedPreferencesProvider);
  }
}
