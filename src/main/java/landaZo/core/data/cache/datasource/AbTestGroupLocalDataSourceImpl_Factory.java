/*
 * Builds an AbTestGroupLocalDataSourceImpl for Dagger from a SharedPreferencesProvider provider.
 * get() resolves the provider on each call and passes the result to newInstance, which only calls
 * the constructor. This factory caches nothing.
 */
package landaZo.core.data.cache.datasource;

import dagger.internal.Factory;

import javax.inject.Provider;
import landaZo.core.data.source.preferences.SharedPreferencesProvider;

/**
 * Dagger factory for AbTestGroupLocalDataSourceImpl. Each get() builds a new data source.
 */
public final class AbTestGroupLocalDataSourceImpl_Factory implements Factory<AbTestGroupLocalDataSourceImpl> {
  private final Provider<SharedPreferencesProvider> sharedPreferencesProviderProvider;

  public AbTestGroupLocalDataSourceImpl_Factory(Provider<SharedPreferencesProvider> sharedPreferencesProviderProvider) {
    this.sharedPreferencesProviderProvider = sharedPreferencesProviderProvider;
  }

  @Override
  public AbTestGroupLocalDataSourceImpl get() {
    // The preferences provider is resolved here, at get() time.
    return newInstance(sharedPreferencesProviderProvider.get());
  }

  public static AbTestGroupLocalDataSourceImpl_Factory create(Provider<SharedPreferencesProvider> sharedPreferencesProviderProvider) {
    return new AbTestGroupLocalDataSourceImpl_Factory(sharedPreferencesProviderProvider);
  }

  /**
   * Takes a provider that is already resolved and builds the data source directly.
   */
  public static AbTestGroupLocalDataSourceImpl newInstance(SharedPreferencesProvider sharedPreferencesProvider) {
    return new AbTestGroupLocalDataSourceImpl(sharedPreferencesProvider);
  }
}
