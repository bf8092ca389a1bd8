/*
 * Produces UserDataSourceContract.Remote for the injection graph by resolving
 * UserRemoteDataSourceImpl, whose construction needs an AuthorizationService, and passing it
 * through the module's provider method.
 */
package landaZo.core.data.remote.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;
import landaZo.core.data.remote.datasource.UserRemoteDataSourceImpl;
import landaZo.core.data.source.user.UserDataSourceContract;

/**
 * Dagger factory for CoreRemoteModule.provideUserRemoteDataSource. Hands on the implementation it is given.
 */
public final class CoreRemoteModule_ProvideUserRemoteDataSourceFactory implements Factory<UserDataSourceContract.Remote> {
  private final CoreRemoteModule module;

  /**
   * Asked again on each get(); the factory keeps no instance.
   */
  private final Provider<UserRemoteDataSourceImpl> implProvider;

  public CoreRemoteModule_ProvideUserRemoteDataSourceFactory(CoreRemoteModule module,
      Provider<UserRemoteDataSourceImpl> implProvider) {
    this.module = module;
    this.implProvider = implProvider;
  }

  @Override
  public UserDataSourceContract.Remote get() {
    // The implementation, with its service, is resolved first, and only then does the module
    // method run.
    return provideUserRemoteDataSource(module, implProvider.get());
  }

  public static CoreRemoteModule_ProvideUserRemoteDataSourceFactory create(CoreRemoteModule module,
      Provider<UserRemoteDataSourceImpl> implProvider) {
    return new CoreRemoteModule_ProvideUserRemoteDataSourceFactory(module, implProvider);
  }

  public static UserDataSourceContract.Remote provideUserRemoteDataSource(CoreRemoteModule instance,
      UserRemoteDataSourceImpl impl) {
    // Throws NullPointerException with this message if the module returns null.
    return Preconditions.checkNotNull(instance.provideUserRemoteDataSource(impl), "Cannot return null from a non-@Nullable @Provides method");
  }
}
