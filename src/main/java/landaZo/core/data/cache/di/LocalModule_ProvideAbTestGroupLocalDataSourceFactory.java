/*
 * Supplies AbTestGroupContract.Local to Dagger by passing an implementation from the stored
 * provider to the module's method. That method returns the instance unchanged, typed as the
 * interface. The constructor and create() only keep the module and the provider. Each get()
 * resolves the provider and goes through the static method, which null-checks the result.
 */
package landaZo.core.data.cache.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;
import landaZo.core.data.cache.datasource.AbTestGroupLocalDataSourceImpl;
import landaZo.core.data.source.ads.AbTestGroupContract;

/**
 * Dagger factory for LocalModule.provideAbTestGroupLocalDataSource. Hands on the implementation it is given.
 */
public final class LocalModule_ProvideAbTestGroupLocalDataSourceFactory implements Factory<AbTestGroupContract.Local> {
  private final LocalModule module;

  private final Provider<AbTestGroupLocalDataSourceImpl> implProvider;

  public LocalModule_ProvideAbTestGroupLocalDataSourceFactory(LocalModule module,
      Provider<AbTestGroupLocalDataSourceImpl> implProvider) {
    this.module = module;
    this.implProvider = implProvider;
  }

  @Override
  public AbTestGroupContract.Local get() {
    // The implementation is obtained from the provider on each call.
    return provideAbTestGroupLocalDataSource(module, implProvider.get());
  }

  public static LocalModule_ProvideAbTestGroupLocalDataSourceFactory create(LocalModule module,
      Provider<AbTestGroupLocalDataSourceImpl> implProvider) {
    return new LocalModule_ProvideAbTestGroupLocalDataSourceFactory(module, implProvider);
  }

  public static AbTestGroupContract.Local provideAbTestGroupLocalDataSource(LocalModule instance,
      AbTestGroupLocalDataSourceImpl impl) {
    // Throws a NullPointerException with this message if the module returns null.
    return Preconditions.checkNotNull(instance.provideAbTestGroupLocalDataSource(impl), "Cannot return null from a non-@Nullable @Provides method");
  }
}
