/*
 * Dagger factory that needs only the module. Each get goes through the static
 * provideSharedPreferences, which asks the module and fails with a NullPointerException on a null
 * result.
 */
package landaZo.core.android.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import landaZo.core.data.source.preferences.SharedPreferencesProvider;

/**
 * Dagger factory for AndroidModule.provideSharedPreferences. Every call makes a provider over the same preferences file.
 */
public final class AndroidModule_ProvideSharedPreferencesFactory implements Factory<SharedPreferencesProvider> {
  private final AndroidModule module;

  public AndroidModule_ProvideSharedPreferencesFactory(AndroidModule module) {
    this.module = module;
  }

  @Override
  public SharedPreferencesProvider get() {
    return provideSharedPreferences(module);
  }

  public static AndroidModule_ProvideSharedPreferencesFactory create(AndroidModule module) {
    return new AndroidModule_ProvideSharedPreferencesFactory(module);
  }

  /**
   * Static, so a component can call it directly with the module instead of keeping a factory
   * object. The binding is unscoped, so each call yields a new provider.
   */
  public static SharedPreferencesProvider provideSharedPreferences(AndroidModule instance) {
    return Preconditions.checkNotNull(instance.provideSharedPreferences(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
