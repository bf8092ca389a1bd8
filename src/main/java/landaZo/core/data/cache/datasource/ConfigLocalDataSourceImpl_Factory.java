/*
 * Builds ConfigLocalDataSourceImpl for Dagger from a provider of SharedPreferencesProvider:
 * create() wraps the provider, get() asks it for an instance, and newInstance() passes that
 * instance to the constructor.
 */
package landaZo.core.data.cache.datasource;

import dagger.internal.Factory;

import javax.inject.Provider;
import landaZo.core.data.source.preferences.SharedPreferencesProvider;

/**
 * Dagger factory for ConfigLocalDataSourceImpl. Each get() builds a new data source.
 */
public final class ConfigLocalDataSourceImpl_Factory implements Factory<ConfigLocalDataSourceImpl> {
  /**
   * Kept as a provider, not a value, so the preferences are looked up on every get() and follow
   * whatever scope the provider has.
   */
  private final Provider<SharedPreferencesProvider> sharedPreferencesProviderProvider;

  public ConfigLocalDataSourceImpl_Factory(Provider<SharedPreferencesProvider> sharedPreferencesProviderProvider) {
    this.sharedPreferencesProviderProvider = sharedPreferencesProviderProvider;
  }

  @Override
  public ConfigLocalDataSourceImpl get() {
    return newInstance(sharedPreferencesProviderProvider.get());
  }

  public static ConfigLocalDataSourceImpl_Factory create(Provider<SharedPreferencesProvider> sharedPreferencesProviderProvider) {
    return new ConfigLocalDataSourceImpl_Factory(sharedPreferencesProviderProvider);
  }

  /**
   * Lets code that already holds the preferences build the data source without a provider.
   */
  public static ConfigLocalDataSourceImpl newInstance(SharedPreferencesProvider sharedPreferencesProvider) {
    return new ConfigLocalDataSourceImpl(sharedPreferencesProvider);
  }
}
