/*
 * Feeds AuthorizationRepository into the dependency graph: each get() pulls an
 * AuthorizationRepositoryImpl from its provider and hands it through the module's binding method,
 * which adds no logic of its own.
 */
package landaZo.core.data.repository.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;
import landaZo.core.data.repository.AuthorizationRepositoryImpl;
import landaZo.core.domain.repository.AuthorizationRepository;

/**
 * Dagger factory for CoreRepositoryModule.provideAuthorizationRepository. Hands on the implementation it is given.
 */
public final class CoreRepositoryModule_ProvideAuthorizationRepositoryFactory implements Factory<AuthorizationRepository> {
  /**
   * Module instance whose non-static provide method performs the binding.
   */
  private final CoreRepositoryModule module;

  private final Provider<AuthorizationRepositoryImpl> implProvider;

  public CoreRepositoryModule_ProvideAuthorizationRepositoryFactory(CoreRepositoryModule module,
      Provider<AuthorizationRepositoryImpl> implProvider) {
    this.module = module;
    this.implProvider = implProvider;
  }

  /**
   * The impl is resolved here rather than in the constructor, so its dependencies are built only
   * when the repository is requested.
   */
  @Override
  public AuthorizationRepository get() {
    return provideAuthorizationRepository(module, implProvider.get());
  }

  public static CoreRepositoryModule_ProvideAuthorizationRepositoryFactory create(CoreRepositoryModule module,
      Provider<AuthorizationRepositoryImpl> implProvider) {
    return new CoreRepositoryModule_ProvideAuthorizationRepositoryFactory(module, implProvider);
  }

  /**
   * Static path for a caller that already holds the impl; a null result raises
   * NullPointerException.
   */
  public static AuthorizationRepository provideAuthorizationRepository(CoreRepositoryModule instance,
      AuthorizationRepositoryImpl impl) {
    return Preconditions.checkNotNull(instance.provideAuthorizationRepository(impl), "Cannot return null from a non-@Nullable @Provides method");
  }
}
