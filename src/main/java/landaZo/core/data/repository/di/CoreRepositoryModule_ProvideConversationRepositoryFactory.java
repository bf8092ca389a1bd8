/*
 * Hands the component a ConversationRepository on request: get() obtains a
 * ConversationRepositoryImpl from implProvider, then lets
 * CoreRepositoryModule.provideConversationRepository return it as the interface.
 */
package landaZo.core.data.repository.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;
import landaZo.core.data.repository.ConversationRepositoryImpl;
import landaZo.core.domain.repository.ConversationRepository;

/**
 * Dagger factory for CoreRepositoryModule.provideConversationRepository. Hands on the implementation it is given.
 */
public final class CoreRepositoryModule_ProvideConversationRepositoryFactory implements Factory<ConversationRepository> {
  private final CoreRepositoryModule module;

  /**
   * Stored only; nothing is built until get() first asks it.
   */
  private final Provider<ConversationRepositoryImpl> implProvider;

  public CoreRepositoryModule_ProvideConversationRepositoryFactory(CoreRepositoryModule module,
      Provider<ConversationRepositoryImpl> implProvider) {
    this.module = module;
    this.implProvider = implProvider;
  }

  /**
   * Two steps in order: resolve the impl, then bind it; the result is that same impl.
   */
  @Override
  public ConversationRepository get() {
    return provideConversationRepository(module, implProvider.get());
  }

  /**
   * Static way to build this factory from a module and a provider.
   */
  public static CoreRepositoryModule_ProvideConversationRepositoryFactory create(CoreRepositoryModule module,
      Provider<ConversationRepositoryImpl> implProvider) {
    return new CoreRepositoryModule_ProvideConversationRepositoryFactory(module, implProvider);
  }

  /**
   * Works without a factory instance and rejects a null module result with NullPointerException.
   */
  public static ConversationRepository provideConversationRepository(CoreRepositoryModule instance,
      ConversationRepositoryImpl impl) {
    return Preconditions.checkNotNull(instance.provideConversationRepository(impl), "Cannot return null from a non-@Nullable @Provides method");
  }
}
