/*
 * Produces ConfigDataSourceContract.Remote for the injection graph by resolving
 * ConfigRemoteDataSourceImpl and passing it through the module's provider method.
 */
package landaZo.core.data.remote.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;
import landaZo.core.data.remote.datasource.ConfigRemoteDataSourceImpl;
import landaZo.core.data.source.config.ConfigDataSourceContract;

/**
 * Dagger factory for CoreRemoteModule.provideConfigRemoteDataSource. Hands on the implementation it is given.
 */
public final class CoreRemoteModule_ProvideConfigRemoteDataSourceFactory implements Factory<ConfigDataSourceContract.Remote> {
  private final CoreRemoteModule module;

  /**
   * Asked again on every get(); reuse of a single implementation depends on how this provider was
   * set up.
   */
  private final Provider<ConfigRemoteDataSourceImpl> implProvider;

  public CoreRemoteModule_ProvideConfigRemoteDataSourceFactory(CoreRemoteModule module,
      Provider<ConfigRemoteDataSourceImpl> implProvider) {
    this.module = module;
    this.implProvider = implProvider;
  }

  @Override
  public ConfigDataSourceContract.Remote get() {
    // The implementation is obtained first, then routed through the static method that holds the
    // null check.
    return provideConfigRemoteDataSource(module, implProvider.get());
  }

  public static CoreRemoteModule_ProvideConfigRemoteDataSourceFactory create(CoreRemoteModule module,
      Provider<ConfigRemoteDataSourceImpl> implProvider) {
    return new CoreRemoteModule_ProvideConfigRemoteDataSourceFactory(module, implProvider);
  }

  public static ConfigDataSourceContract.Remote provideConfigRemoteDataSource(CoreRemoteModule instance,
      ConfigRemoteDataSourceImpl impl) {
    // A null from the module becomes a NullPointerException with this message.
    return Preconditions.checkNotNull(instance.provideConfigRemoteDataSource(impl), "Cannot return null from a non-@Nullable @Provides method");
  }
}
