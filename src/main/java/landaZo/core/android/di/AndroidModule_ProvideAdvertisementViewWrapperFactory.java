/*
 * Dagger factory that builds the module's advertisement manager from a preferences provider and an
 * ads manager. get resolves both providers, preferences first, and passes them to the static
 * provideAdvertisementViewWrapper. That method calls the module and rejects a null result with a
 * NullPointerException carrying the message shown. A component that already holds both values can
 * call the static method directly, and it builds the factory through create.
 */
package landaZo.core.android.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import landaZo.core.data.source.preferences.SharedPreferencesProvider;
import landaZo.core.inerfaces.SpotAdsManager;
import landaZo.core.presentation.flow.ads.AdvertisementManager;

/**
 * Dagger factory for AndroidModule.provideAdvertisementViewWrapper. Every get() makes a new
 * AdvertisementManager over the given preferences and ads manager.
 */
public final class AndroidModule_ProvideAdvertisementViewWrapperFactory implements Factory<AdvertisementManager> {
  private final AndroidModule module;

  private final Provider<SharedPreferencesProvider> sharedPreferencesProvider;

  private final Provider<SpotAdsManager> adsManagerProvider;

  public AndroidModule_ProvideAdvertisementViewWrapperFactory(AndroidModule module,
      Provider<SharedPreferencesProvider> sharedPreferencesProvider,
      Provider<SpotAdsManager> adsManagerProvider) {
    this.module = module;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.adsManagerProvider = adsManagerProvider;
  }

  @Override
  public AdvertisementManager get() {
    return provideAdvertisementViewWrapper(module, sharedPreferencesProvider.get(), adsManagerProvider.get());
  }

  public static AndroidModule_ProvideAdvertisementViewWrapperFactory create(AndroidModule module,
      Provider<SharedPreferencesProvider> sharedPreferencesProvider,
      Provider<SpotAdsManager> adsManagerProvider) {
    return new AndroidModule_ProvideAdvertisementViewWrapperFactory(module, sharedPreferencesProvider, adsManagerProvider);
  }

  public static AdvertisementManager provideAdvertisementViewWrapper(AndroidModule instance,
      SharedPreferencesProvider sharedPreferencesProvider, SpotAdsManager adsManager) {
    return Preconditions.checkNotNull(instance.provideAdvertisementViewWrapper(sharedPreferencesProvider, adsManager), "Cannot return null from a non-@Nullable @Provides method");
  }
}
