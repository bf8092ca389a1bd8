/*
 * Supplies AdsLocalDataSource to Dagger by passing an AdsLocalDataSourceImpl from the stored
 * provider through the module's method. That method returns it unchanged as the interface. get()
 * resolves the provider every time and relies on the static method's null check. create() only
 * stores the module and the provider.
 */
package landaZo.core.data.cache.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;
import landaZo.core.data.cache.datasource.AdsLocalDataSourceImpl;
import landaZo.core.data.source.ads.AdsLocalDataSource;

/**
 * Dagger factory for LocalModule.provideAdsLocalDataSource. Hands on the implementation it is given.
 */
public final class LocalModule_ProvideAdsLocalDataSourceFactory implements Factory<AdsLocalDataSource> {
  private final LocalModule module;

  private final Provider<AdsLocalDataSourceImpl> implProvider;

  public LocalModule_ProvideAdsLocalDataSourceFactory(LocalModule module,
      Provider<AdsLocalDataSourceImpl> implProvider) {
    this.module = module;
    this.implProvider = implProvider;
  }

  @Override
  public AdsLocalDataSource get() {
    // The implementation is fetched when get() runs, not at construction.
    return provideAdsLocalDataSource(module, implProvider.get());
  }

  public static LocalModule_ProvideAdsLocalDataSourceFactory create(LocalModule module,
      Provider<AdsLocalDataSourceImpl> implProvider) {
    return new LocalModule_ProvideAdsLocalDataSourceFactory(module, implProvider);
  }

  public static AdsLocalDataSource provideAdsLocalDataSource(LocalModule instance,
      AdsLocalDataSourceImpl impl) {
    // A null from the module method ends in a NullPointerException here instead of being handed
    // out.
    return Preconditions.checkNotNull(instance.provideAdsLocalDataSource(impl), "Cannot return null from a non-@Nullable @Provides method");
  }
}
