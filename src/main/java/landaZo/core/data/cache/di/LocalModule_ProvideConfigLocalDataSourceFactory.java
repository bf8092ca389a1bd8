/*
 * Supplies ConfigDataSourceContract.Local by asking implProvider for a ConfigLocalDataSourceImpl
 * and passing it to LocalModule.provideConfigLocalDataSource. The implementation's own provider
 * builds it, and the module decides what is exposed under the contract type.
 */
package landaZo.core.data.cache.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;
import landaZo.core.data.cache.datasource.ConfigLocalDataSourceImpl;
import landaZo.core.data.source.config.ConfigDataSourceContract;

/**
 * Dagger factory for LocalModule.provideConfigLocalDataSource. Hands on the implementation it is given.
 */
public final class LocalModule_ProvideConfigLocalDataSourceFactory implements Factory<ConfigDataSourceContract.Local> {
  private final LocalModule module;

  private final Provider<ConfigLocalDataSourceImpl> implProvider;

  public LocalModule_ProvideConfigLocalDataSourceFactory(LocalModule module,
      Provider<ConfigLocalDataSourceImpl> implProvider) {
    this.module = module;
    this.implProvider = implProvider;
  }

  @Override
  public ConfigDataSourceContract.Local get() {
    // implProvider is queried on every get(), so whether callers share one implementation depends
    // on how that provider is scoped.
    return provideConfigLocalDataSource(module, implProvider.get());
  }

  public static LocalModule_ProvideConfigLocalDataSourceFactory create(LocalModule module,
      Provider<ConfigLocalDataSourceImpl> implProvider) {
    return new LocalModule_ProvideConfigLocalDataSourceFactory(module, implProvider);
  }

  public static ConfigDataSourceContract.Local provideConfigLocalDataSource(LocalModule instance,
      ConfigLocalDataSourceImpl impl) {
    // A null return from the module throws NullPointerException here, with the message below.
    return Preconditions.checkNotNull(instance.provideConfigLocalDataSource(impl), "Cannot return null from a non-@Nullable @Provides method");
  }
}
