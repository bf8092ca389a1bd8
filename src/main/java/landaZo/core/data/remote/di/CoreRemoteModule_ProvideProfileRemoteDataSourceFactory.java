/*
 * Produces ProfileDataSourceContract.Remote for the injection graph by resolving
 * ProfileRemoteDataSourceImpl and passing it through the module's provider method.
 */
package landaZo.core.data.remote.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;
import landaZo.core.data.remote.datasource.ProfileRemoteDataSourceImpl;
import landaZo.core.data.source.profile.ProfileDataSourceContract;

/**
 * Dagger factory for CoreRemoteModule.provideProfileRemoteDataSource. Hands on the implementation it is given.
 */
public final class CoreRemoteModule_ProvideProfileRemoteDataSourceFactory implements Factory<ProfileDataSourceContract.Remote> {
  private final CoreRemoteModule module;

  /**
   * Asked on every get(); this factory holds nothing between calls, so reuse of one instance
   * depends on the provider.
   */
  private final Provider<ProfileRemoteDataSourceImpl> implProvider;

  public CoreRemoteModule_ProvideProfileRemoteDataSourceFactory(CoreRemoteModule module,
      Provider<ProfileRemoteDataSourceImpl> implProvider) {
    this.module = module;
    this.implProvider = implProvider;
  }

  @Override
  public ProfileDataSourceContract.Remote get() {
    // Resolves the implementation, then delegates so the module call and its null check sit in one
    // static method.
    return provideProfileRemoteDataSource(module, implProvider.get());
  }

  public static CoreRemoteModule_ProvideProfileRemoteDataSourceFactory create(CoreRemoteModule module,
      Provider<ProfileRemoteDataSourceImpl> implProvider) {
    return new CoreRemoteModule_ProvideProfileRemoteDataSourceFactory(module, implProvider);
  }

  public static ProfileDataSourceContract.Remote provideProfileRemoteDataSource(CoreRemoteModule instance,
      ProfileRemoteDataSourceImpl impl) {
    // A null result raises NullPointerException with this message instead of being returned.
    return Preconditions.checkNotNull(instance.provideProfileRemoteDataSource(impl), "Cannot return null from a non-@Nullable @Provides method");
  }
}
