/*
 * Dagger factory whose get forwards to the static provideAdProvider, which calls the module and
 * throws a NullPointerException if it returns null. The provider it returns still gives a null id.
 */
package landaZo.core.android.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import landaZo.core.android.ads.AdProvider;

/**
 * Dagger factory for FlavorAndroidModule.provideAdProvider. Takes any FlavorAndroidModule, AndroidModule included.
 */
public final class FlavorAndroidModule_ProvideAdProviderFactory implements Factory<AdProvider> {
  private final FlavorAndroidModule module;

  public FlavorAndroidModule_ProvideAdProviderFactory(FlavorAndroidModule module) {
    this.module = module;
  }

  @Override
  public AdProvider get() {
    return provideAdProvider(module);
  }

  public static FlavorAndroidModule_ProvideAdProviderFactory create(FlavorAndroidModule module) {
    return new FlavorAndroidModule_ProvideAdProviderFactory(module);
  }

  public static AdProvider provideAdProvider(FlavorAndroidModule instance) {
    return Preconditions.checkNotNull(instance.provideAdProvider(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
