/*
 * Supplies UserDataSourceContract.Local by asking implProvider for a UserLocalDataSourceImpl and
 * passing it to LocalModule.provideUserLocalDataSource. The implementation's provider builds it,
 * and the module decides what is exposed under the contract type.
 */
package landaZo.core.data.cache.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;
import landaZo.core.data.cache.datasource.UserLocalDataSourceImpl;
import landaZo.core.data.source.user.UserDataSourceContract;

/**
 * Dagger factory for LocalModule.provideUserLocalDataSource. Hands on the implementation it is given.
 */
public final class LocalModule_ProvideUserLocalDataSourceFactory implements Factory<UserDataSourceContract.Local> {
  private final LocalModule module;

  private final Provider<UserLocalDataSourceImpl> implProvider;

  public LocalModule_ProvideUserLocalDataSourceFactory(LocalModule module,
      Provider<UserLocalDataSourceImpl> implProvider) {
    this.module = module;
    this.implProvider = implProvider;
  }

  @Override
  public UserDataSourceContract.Local get() {
    // The provider is asked on each get(), so whether one implementation is shared depends on how
    // that provider is scoped.
    return provideUserLocalDataSource(module, implProvider.get());
  }

  public static LocalModule_ProvideUserLocalDataSourceFactory create(LocalModule module,
      Provider<UserLocalDataSourceImpl> implProvider) {
    return new LocalModule_ProvideUserLocalDataSourceFactory(module, implProvider);
  }

  public static UserDataSourceContract.Local provideUserLocalDataSource(LocalModule instance,
      UserLocalDataSourceImpl impl) {
    // A null from the module throws NullPointerException here, with this message.
    return Preconditions.checkNotNull(instance.provideUserLocalDataSource(impl), "Cannot return null from a non-@Nullable @Provides method");
  }
}
