/*
 * Dagger's factory for ReadingEventHelper. It keeps a provider of the preferences, and on each
 * get() it asks that provider for a SharedPreferencesProvider and hands it to the helper's
 * constructor through newInstance.
 */
package landaZo.core.utils;

import dagger.internal.Factory;

import javax.inject.Provider;
import landaZo.core.data.source.preferences.SharedPreferencesProvider;

/**
 * Dagger factory for ReadingEventHelper. Each get() builds a new helper over the same preferences.
 */
public final class ReadingEventHelper_Factory implements Factory<ReadingEventHelper> {
  private final Provider<SharedPreferencesProvider> sharedPreferencesProviderProvider;

  public ReadingEventHelper_Factory(Provider<SharedPreferencesProvider> sharedPreferencesProviderProvider) {
    this.sharedPreferencesProviderProvider = sharedPreferencesProviderProvider;
  }

  @Override
  public ReadingEventHelper get() {
    // The provider is asked again on every call, so its own scope decides whether helpers built
    // here share one preferences object.
    return newInstance(sharedPreferencesProviderProvider.get());
  }

  public static ReadingEventHelper_Factory create(Provider<SharedPreferencesProvider> sharedPreferencesProviderProvider) {
    return new ReadingEventHelper_Factory(sharedPreferencesProviderProvider);
  }

  public static ReadingEventHelper newInstance(SharedPreferencesProvider sharedPreferencesProvider) {
    return new ReadingEventHelper(sharedPreferencesProvider);
  }
}
