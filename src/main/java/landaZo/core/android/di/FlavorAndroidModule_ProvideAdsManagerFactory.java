/*
 * Dagger factory that makes the ads manager from the ads scope. get resolves the scope provider
 * and passes the value to the static provideAdsManager, which calls the module and rejects null
 * with a NullPointerException.
 */
package landaZo.core.android.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import landaZo.core.LandaZoAdsScope;
import landaZo.core.inerfaces.SpotAdsManager;

/**
 * Dagger factory for FlavorAndroidModule.provideAdsManager. The component wraps it in a
 * DoubleCheck, so one ads manager serves the whole component.
 */
public final class FlavorAndroidModule_ProvideAdsManagerFactory implements Factory<SpotAdsManager> {
  private final FlavorAndroidModule module;

  private final Provider<LandaZoAdsScope> adsScopeProvider;

  public FlavorAndroidModule_ProvideAdsManagerFactory(FlavorAndroidModule module,
      Provider<LandaZoAdsScope> adsScopeProvider) {
    this.module = module;
    this.adsScopeProvider = adsScopeProvider;
  }

  @Override
  public SpotAdsManager get() {
    return provideAdsManager(module, adsScopeProvider.get());
  }

  public static FlavorAndroidModule_ProvideAdsManagerFactory create(FlavorAndroidModule module,
      Provider<LandaZoAdsScope> adsScopeProvider) {
    return new FlavorAndroidModule_ProvideAdsManagerFactory(module, adsScopeProvider);
  }

  /**
   * Each direct call builds a new LandaZoAdsManager over the scope it is given. Nothing here
   * caches it, so any sharing depends on the caller.
   */
  public static SpotAdsManager provideAdsManager(FlavorAndroidModule instance, LandaZoAdsScope adsScope) {
    return Preconditions.checkNotNull(instance.provideAdsManager(adsScope), "Cannot return null from a non-@Nullable @Provides method");
  }
}
