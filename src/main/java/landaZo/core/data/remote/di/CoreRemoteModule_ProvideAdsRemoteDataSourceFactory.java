/*
 * Produces AdsRemoteDataSource for the injection graph by resolving AdsRemoteDataSourceImpl and
 * routing it through the module's provider method.
 */
package landaZo.core.data.remote.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;
import landaZo.core.data.remote.datasource.AdsRemoteDataSourceImpl;
import landaZo.core.data.source.ads.AdsRemoteDataSource;

/**
 * Dagger factory for CoreRemoteModule.provideAdsRemoteDataSource. Hands on the implementation it is given.
 */
public final class CoreRemoteModule_ProvideAdsRemoteDataSourceFactory implements Factory<AdsRemoteDataSource> {
  private final CoreRemoteModule module;

  /**
   * Queried once per get() call; no result is stored here.
   */
  private final Provider<AdsRemoteDataSourceImpl> implProvider;

  public CoreRemoteModule_ProvideAdsRemoteDataSourceFactory(CoreRemoteModule module,
      Provider<AdsRemoteDataSourceImpl> implProvider) {
    this.module = module;
    this.implProvider = implProvider;
  }

  @Override
  public AdsRemoteDataSource get() {
    // The implementation is resolved first, so a failure while building it surfaces here before
    // the module method runs.
    return provideAdsRemoteDataSource(module, implProvider.get());
  }

  public static CoreRemoteModule_ProvideAdsRemoteDataSourceFactory create(CoreRemoteModule module,
      Provider<AdsRemoteDataSourceImpl> implProvider) {
    return new CoreRemoteModule_ProvideAdsRemoteDataSourceFactory(module, implProvider);
  }

  public static AdsRemoteDataSource provideAdsRemoteDataSource(CoreRemoteModule instance,
      AdsRemoteDataSourceImpl impl) {
    // Throws NullPointerException with this message if the module returns null.
    return Preconditions.checkNotNull(instance.provideAdsRemoteDataSource(impl), "Cannot return null from a non-@Nullable @Provides method");
  }
}
