/*
 * Lets the component obtain an AbTestGroupsRepository lazily: get() asks its provider for an
 * AbTestGroupRepositoryImpl and routes it through the module's binding method, which returns it as
 * the interface.
 */
package landaZo.core.data.repository.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;
import landaZo.core.data.repository.AbTestGroupRepositoryImpl;
import landaZo.core.domain.repository.AbTestGroupsRepository;

/**
 * Dagger factory for CoreRepositoryModule.provideAbTestGroupRepository. Hands on the implementation it is given.
 */
public final class CoreRepositoryModule_ProvideAbTestGroupRepositoryFactory implements Factory<AbTestGroupsRepository> {
  private final CoreRepositoryModule module;

  /**
   * Queried on every get(); any reuse of the impl comes from the component's scoping, not from
   * this factory.
   */
  private final Provider<AbTestGroupRepositoryImpl> implProvider;

  public CoreRepositoryModule_ProvideAbTestGroupRepositoryFactory(CoreRepositoryModule module,
      Provider<AbTestGroupRepositoryImpl> implProvider) {
    this.module = module;
    this.implProvider = implProvider;
  }

  @Override
  public AbTestGroupsRepository get() {
    return provideAbTestGroupRepository(module, implProvider.get());
  }

  public static CoreRepositoryModule_ProvideAbTestGroupRepositoryFactory create(CoreRepositoryModule module,
      Provider<AbTestGroupRepositoryImpl> implProvider) {
    return new CoreRepositoryModule_ProvideAbTestGroupRepositoryFactory(module, implProvider);
  }

  /**
   * Also usable without a factory instance; if the module method returned null the call throws
   * NullPointerException with the message below instead of handing null on.
   */
  public static AbTestGroupsRepository provideAbTestGroupRepository(CoreRepositoryModule instance,
      AbTestGroupRepositoryImpl impl) {
    return Preconditions.checkNotNull(instance.provideAbTestGroupRepository(impl), "Cannot return null from a non-@Nullable @Provides method");
  }
}
