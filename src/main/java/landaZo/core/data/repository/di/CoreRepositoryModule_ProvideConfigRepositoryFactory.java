/*
 * Resolves ConfigRepository for the component by taking a ConfigRepositoryImpl from its provider
 * and returning it, through the module's binding method, as the interface.
 */
package landaZo.core.data.repository.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;
import landaZo.core.data.repository.ConfigRepositoryImpl;
import landaZo.core.domain.repository.ConfigRepository;

/**
 * Dagger factory for CoreRepositoryModule.provideConfigRepository. Hands on the implementation it is given.
 */
public final class CoreRepositoryModule_ProvideConfigRepositoryFactory implements Factory<ConfigRepository> {
  /**
   * Needed because provideConfigRepository is an instance method.
   */
  private final CoreRepositoryModule module;

  /**
   * Not called in the constructor; the impl is only requested when get() runs.
   */
  private final Provider<ConfigRepositoryImpl> implProvider;

  public CoreRepositoryModule_ProvideConfigRepositoryFactory(CoreRepositoryModule module,
      Provider<ConfigRepositoryImpl> implProvider) {
    this.module = module;
    this.implProvider = implProvider;
  }

  @Override
  public ConfigRepository get() {
    return provideConfigRepository(module, implProvider.get());
  }

  public static CoreRepositoryModule_ProvideConfigRepositoryFactory create(CoreRepositoryModule module,
      Provider<ConfigRepositoryImpl> implProvider) {
    return new CoreRepositoryModule_ProvideConfigRepositoryFactory(module, implProvider);
  }

  /**
   * Static form callable with an impl in hand; null from the module turns into a
   * NullPointerException with the text below.
   */
  public static ConfigRepository provideConfigRepository(CoreRepositoryModule instance,
      ConfigRepositoryImpl impl) {
    return Preconditions.checkNotNull(instance.provideConfigRepository(impl), "Cannot return null from a non-@Nullable @Provides method");
  }
}
