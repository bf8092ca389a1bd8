/*
 * Builds AbTestGroupRepositoryImpl for Dagger from three providers: a remote and a local
 * AbTestGroupContract source, plus a ValidationTimeHandler. get() resolves them in that order and
 * hands them to newInstance(), which calls the constructor. create() is a static twin of the
 * constructor.
 */
package landaZo.core.data.repository;

import dagger.internal.Factory;

import javax.inject.Provider;

import landaZo.core.data.source.ads.AbTestGroupContract;

public final class AbTestGroupRepositoryImpl_Factory implements Factory<AbTestGroupRepositoryImpl> {
  /**
   * Typed by the nested contract interfaces Remote and Local rather than by concrete classes, so
   * whichever implementations are bound to them are used.
   */
  private final Provider<AbTestGroupContract.Remote> abTestGroupRemoteDataSourceImplProvider;

  private final Provider<AbTestGroupContract.Local> abTestGroupLocalDataSourceProvider;

  private final Provider<ValidationTimeHandler> validationTimeHandlerProvider;

  public AbTestGroupRepositoryImpl_Factory(
      Provider<AbTestGroupContract.Remote> abTestGroupRemoteDataSourceImplProvider,
      Provider<AbTestGroupContract.Local> abTestGroupLocalDataSourceProvider,
      Provider<ValidationTimeHandler> validationTimeHandlerProvider) {
    this.abTestGroupRemoteDataSourceImplProvider = abTestGroupRemoteDataSourceImplProvider;
    this.abTestGroupLocalDataSourceProvider = abTestGroupLocalDataSourceProvider;
    this.validationTimeHandlerProvider = validationTimeHandlerProvider;
  }

  /**
   * The remote source is resolved before the local one, and the handler last. A throwing provider
   * stops the later ones, and no repository is built. Nothing is cached, so each call makes a new
   * repository.
   */
  @Override
  public AbTestGroupRepositoryImpl get() {
    return newInstance(
        abTestGroupRemoteDataSourceImplProvider.get(),
        abTestGroupLocalDataSourceProvider.get(),
        validationTimeHandlerProvider.get());
  }

  public static AbTestGroupRepositoryImpl_Factory create(
      Provider<AbTestGroupContract.Remote> abTestGroupRemoteDataSourceImplProvider,
      Provider<AbTestGroupContract.Local> abTestGroupLocalDataSourceProvider,
      Provider<ValidationTimeHandler> validationTimeHandlerProvider) {
    return new AbTestGroupRepositoryImpl_Factory(
        abTestGroupRemoteDataSourceImplProvider,
        abTestGroupLocalDataSourceProvider,
        validationTimeHandlerProvider);
  }

  public static AbTestGroupRepositoryImpl newInstance(
      AbTestGroupContract.Remote abTestGroupRemoteDataSourceImpl,
      AbTestGroupContract.Local abTestGroupLocalDataSource,
      ValidationTimeHandler validationTimeHandler) {
    return new AbTestGroupRepositoryImpl(
        abTestGroupRemoteDataSourceImpl, abTestGroupLocalDataSource, validationTimeHandler);
  }
}
