/*
 * Dagger members-injector that fills LandaZoSdkManager's coroutine scope, reading-event helper and
 * preferences provider after the manager exists, because these are fields rather than constructor
 * arguments. The component builds it through create, with one provider per field. injectMembers
 * then asks each provider once and hands the value to a static setter.
 */
package landaZo.core;

import dagger.MembersInjector;

import javax.inject.Provider;

import landaZo.core.data.source.preferences.SharedPreferencesProvider;
import landaZo.core.utils.ReadingEventHelper;

/**
 * Sets LandaZoSdkManager's three injected fields.
 */
public final class LandaZoSdkManager_MembersInjector implements MembersInjector<LandaZoSdkManager> {
  private final Provider<LandaZoCoroutineScope> coroutineScopeProvider;

  private final Provider<ReadingEventHelper> readingEventHelperProvider;

  private final Provider<SharedPreferencesProvider> sharedPreferencesProvider;

  public LandaZoSdkManager_MembersInjector(Provider<LandaZoCoroutineScope> coroutineScopeProvider,
      Provider<ReadingEventHelper> readingEventHelperProvider,
      Provider<SharedPreferencesProvider> sharedPreferencesProvider) {
    this.coroutineScopeProvider = coroutineScopeProvider;
    this.readingEventHelperProvider = readingEventHelperProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  public static MembersInjector<LandaZoSdkManager> create(
      Provider<LandaZoCoroutineScope> coroutineScopeProvider,
      Provider<ReadingEventHelper> readingEventHelperProvider,
      Provider<SharedPreferencesProvider> sharedPreferencesProvider) {
    return new LandaZoSdkManager_MembersInjector(coroutineScopeProvider, readingEventHelperProvider, sharedPreferencesProvider);
  }

  /**
   * Sets the fields in a fixed order: scope, then helper, then preferences. It asks each provider
   * anew, so a second call may install fresh instances when the providers are unscoped.
   */
  @Override
  public void injectMembers(LandaZoSdkManager instance) {
    injectCoroutineScope(instance, coroutineScopeProvider.get());
    injectReadingEventHelper(instance, readingEventHelperProvider.get());
    injectSharedPreferencesProvider(instance, sharedPreferencesProvider.get());
  }

  /**
   * The static setters write the fields directly, which needs the fields to be visible from this
   * package. A component can call them with values it already holds.
   */
  public static void injectCoroutineScope(LandaZoSdkManager instance,
      LandaZoCoroutineScope coroutineScope) {
    instance.coroutineScope = coroutineScope;
  }

  public static void injectReadingEventHelper(LandaZoSdkManager instance,
      ReadingEventHelper readingEventHelper) {
    instance.readingEventHelper = readingEventHelper;
  }

  public static void injectSharedPreferencesProvider(LandaZoSdkManager instance,
      SharedPreferencesProvider sharedPreferencesProvider) {
    instance.sharedPreferencesProvider = sharedPreferencesProvider;
  }
}
