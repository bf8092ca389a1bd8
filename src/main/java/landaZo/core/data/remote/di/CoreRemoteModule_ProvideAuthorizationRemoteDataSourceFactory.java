/*
 * Produces AuthorizationRemoteDataSource for the injection graph by resolving
 * AuthorizationRemoteDataSourceImpl and passing it through the module's provider method.
 */
package landaZo.core.data.remote.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;
import landaZo.core.data.remote.datasource.AuthorizationRemoteDataSourceImpl;
import landaZo.core.data.source.authorization.AuthorizationRemoteDataSource;

/**
 * Dagger factory for CoreRemoteModule.provideAuthorizationRemoteDataSource. Hands on the implementation it is given.
 */
public final class CoreRemoteModule_ProvideAuthorizationRemoteDataSourceFactory implements Factory<AuthorizationRemoteDataSource> {
  private final CoreRemoteModule module;

  /**
   * Called on every get(), so whether callers share one implementation depends on this provider,
   * not on the factory.
   */
  private final Provider<AuthorizationRemoteDataSourceImpl> implProvider;

  public CoreRemoteModule_ProvideAuthorizationRemoteDataSourceFactory(CoreRemoteModule module,
      Provider<AuthorizationRemoteDataSourceImpl> implProvider) {
    this.module = module;
    this.implProvider = implProvider;
  }

  @Override
  public AuthorizationRemoteDataSource get() {
    // The implementation is obtained first and only then given to the module method.
    return provideAuthorizationRemoteDataSource(module, implProvider.get());
  }

  public static CoreRemoteModule_ProvideAuthorizationRemoteDataSourceFactory create(CoreRemoteModule module,
      Provider<AuthorizationRemoteDataSourceImpl> implProvider) {
    return new CoreRemoteModule_ProvideAuthorizationRemoteDataSourceFactory(module, implProvider);
  }

  /**
   * Usable without any provider when the implementation is already at hand.
   */
  public static AuthorizationRemoteDataSource provideAuthorizationRemoteDataSource(CoreRemoteModule instance,
      AuthorizationRemoteDataSourceImpl impl) {
    // A null from the module raises NullPointerException with this message.
    return Preconditions.checkNotNull(instance.provideAuthorizationRemoteDataSource(impl), "Cannot return null from a non-@Nullable @Provides method");
  }
}
