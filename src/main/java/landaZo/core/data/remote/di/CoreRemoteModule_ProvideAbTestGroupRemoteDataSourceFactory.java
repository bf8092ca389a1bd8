/*
 * Produces AbTestGroupContract.Remote for the injection graph by resolving
 * AbTestGroupsRemoteDataSourceImpl and passing it through the module's provider method.
 */
package landaZo.core.data.remote.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;
import landaZo.core.data.remote.datasource.AbTestGroupsRemoteDataSourceImpl;
import landaZo.core.data.source.ads.AbTestGroupContract;

/**
 * Dagger factory for CoreRemoteModule.provideAbTestGroupRemoteDataSource. Hands on the implementation it is given.
 */
public final class CoreRemoteModule_ProvideAbTestGroupRemoteDataSourceFactory implements Factory<AbTestGroupContract.Remote> {
  private final CoreRemoteModule module;

  /**
   * Consulted on every get(); this factory keeps no instance of its own, so any reuse of one
   * object comes from how the provider is set up.
   */
  private final Provider<AbTestGroupsRemoteDataSourceImpl> implProvider;

  public CoreRemoteModule_ProvideAbTestGroupRemoteDataSourceFactory(CoreRemoteModule module,
      Provider<AbTestGroupsRemoteDataSourceImpl> implProvider) {
    this.module = module;
    this.implProvider = implProvider;
  }

  @Override
  public AbTestGroupContract.Remote get() {
    return provideAbTestGroupRemoteDataSource(module, implProvider.get());
  }

  public static CoreRemoteModule_ProvideAbTestGroupRemoteDataSourceFactory create(CoreRemoteModule module,
      Provider<AbTestGroupsRemoteDataSourceImpl> implProvider) {
    return new CoreRemoteModule_ProvideAbTestGroupRemoteDataSourceFactory(module, implProvider);
  }

  public static AbTestGroupContract.Remote provideAbTestGroupRemoteDataSource(CoreRemoteModule instance,
      AbTestGroupsRemoteDataSourceImpl impl) {
    // A null from the module is rejected with a NullPointerException carrying this message, so
    // consumers of the non-null contract never receive null.
    return Preconditions.checkNotNull(instance.provideAbTestGroupRemoteDataSource(impl), "Cannot return null from a non-@Nullable @Provides method");
  }
}
