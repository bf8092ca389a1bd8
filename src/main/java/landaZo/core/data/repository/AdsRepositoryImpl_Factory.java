/*
 * Builds AdsRepositoryImpl for Dagger from three providers. create() wraps them in a factory, and
 * get() reads one value from each and passes them through newInstance() to the constructor. The
 * argument order (remote source, local source, then validation handler) must stay that of the
 * constructor.
 */
package landaZo.core.data.repository;

import dagger.internal.Factory;

import javax.inject.Provider;
import landaZo.core.data.source.ads.AdsLocalDataSource;
import landaZo.core.data.source.ads.AdsRemoteDataSource;

/**
 * Dagger factory for AdsRepositoryImpl. Each get() builds a new repository.
 */
public final class AdsRepositoryImpl_Factory implements Factory<AdsRepositoryImpl> {
  /**
   * Held as providers, so no source or handler is resolved until get() runs.
   */
  private final Provider<AdsRemoteDataSource> adsRemoteDataSourceProvider;

  private final Provider<AdsLocalDataSource> adsLocalDataSourceProvider;

  private final Provider<ValidationTimeHandler> validationTimeHandlerProvider;

  public AdsRepositoryImpl_Factory(Provider<AdsRemoteDataSource> adsRemoteDataSourceProvider,
      Provider<AdsLocalDataSource> adsLocalDataSourceProvider,
      Provider<ValidationTimeHandler> validationTimeHandlerProvider) {
    this.adsRemoteDataSourceProvider = adsRemoteDataSourceProvider;
    this.adsLocalDataSourceProvider = adsLocalDataSourceProvider;
    this.validationTimeHandlerProvider = validationTimeHandlerProvider;
  }

  @Override
  public AdsRepositoryImpl get() {
    // Each provider is asked anew on every call. Whether successive repositories share one local
    // source or one handler depends on how these providers are bound.
    return newInstance(adsRemoteDataSourceProvider.get(), adsLocalDataSourceProvider.get(), validationTimeHandlerProvider.get());
  }

  public static AdsRepositoryImpl_Factory create(Provider<AdsRemoteDataSource> adsRemoteDataSourceProvider,
      Provider<AdsLocalDataSource> adsLocalDataSourceProvider,
      Provider<ValidationTimeHandler> validationTimeHandlerProvider) {
    return new AdsRepositoryImpl_Factory(adsRemoteDataSourceProvider, adsLocalDataSourceProvider, validationTimeHandlerProvider);
  }

  /**
   * Takes ready instances and bypasses the providers, for callers that already hold all three
   * objects.
   */
  public static AdsRepositoryImpl newInstance(AdsRemoteDataSource adsRemoteDataSource,
      AdsLocalDataSource adsLocalDataSource,
      ValidationTimeHandler validationTimeHandler) {
    return new AdsRepositoryImpl(adsRemoteDataSource, adsLocalDataSource, validationTimeHandler);
  }
}
