/*
 * Binds UserRepository for the component: get() asks implProvider for a UserRepositoryImpl, built
 * with its remote and local user sources, and returns it through the module method as the
 * interface.
 */
package landaZo.core.data.repository.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;
import landaZo.core.data.repository.UserRepositoryImpl;
import landaZo.core.domain.repository.UserRepository;

/**
 * Dagger factory for CoreRepositoryModule.provideUserRepository. Hands on the implementation it is given.
 */
public final class CoreRepositoryModule_ProvideUserRepositoryFactory implements Factory<UserRepository> {
  private final CoreRepositoryModule module;

  /**
   * Asked on each get(); the UserRepositoryImpl class is unscoped, so each answer can be a new
   * repository.
   */
  private final Provider<UserRepositoryImpl> implProvider;

  public CoreRepositoryModule_ProvideUserRepositoryFactory(CoreRepositoryModule module,
      Provider<UserRepositoryImpl> implProvider) {
    this.module = module;
    this.implProvider = implProvider;
  }

  @Override
  public UserRepository get() {
    return provideUserRepository(module, implProvider.get());
  }

  public static CoreRepositoryModule_ProvideUserRepositoryFactory create(CoreRepositoryModule module,
      Provider<UserRepositoryImpl> implProvider) {
    return new CoreRepositoryModule_ProvideUserRepositoryFactory(module, implProvider);
  }

  /**
   * Static helper; throws NullPointerException with the message below if the module ever returned
   * null.
   */
  public static UserRepository provideUserRepository(CoreRepositoryModule instance,
      UserRepositoryImpl impl) {
    return Preconditions.checkNotNull(instance.provideUserRepository(impl), "Cannot return null from a non-@Nullable @Provides method");
  }
}
