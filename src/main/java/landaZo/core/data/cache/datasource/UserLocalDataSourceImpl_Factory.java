/*
 * Builds a UserLocalDataSourceImpl for Dagger from a SharedPreferencesProvider provider. get()
 * resolves the provider on every call and passes it to newInstance, which calls the constructor.
 * No instance is kept here.
 */
package landaZo.core.data.cache.datasource;

import dagger.internal.Factory;

import javax.inject.Provider;
import landaZo.core.data.source.preferences.SharedPreferencesProvider;

/**
 * Dagger factory for UserLocalDataSourceImpl. Each get() builds a new data source.
 */
public final class UserLocalDataSourceImpl_Factory implements Factory<UserLocalDataSourceImpl> {
  private final Provider<SharedPreferencesProvider> sharedPreferencesProviderProvider;

  public UserLocalDataSourceImpl_Factory(Provider<SharedPreferencesProvider> sharedPreferencesProviderProvider) {
    this.sharedPreferencesProviderProvider = sharedPreferencesProviderProvider;
  }

  @Override
  public UserLocalDataSourceImpl get() {
    // The provider is resolved when get() runs.
    return newInstance(sharedPreferencesProviderProvider.get());
  }

  public static UserLocalDataSourceImpl_Factory create(Provider<SharedPreferencesProvider> sharedPreferencesProviderProvider) {
    return new UserLocalDataSourceImpl_Factory(sharedPreferencesProviderProvider);
  }

  /**
   * Builds the data source from a provider that is already resolved.
   */
  public static UserLocalDataSourceImpl newInstance(SharedPreferencesProvider sharedPreferencesProvider) {
    return new UserLocalDataSourceImpl(sharedPreferencesProvider);
  }
}
