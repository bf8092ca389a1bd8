/*
 * Supplies ConversationTypingRepository: get() takes a ConversationTypingLocalDataSource from its
 * provider and lets the module wrap it in a new ConversationTypingRepositoryImpl. Unlike the other
 * repository factories here it is given the data source, not an implementation, because the module
 * constructs the repository itself.
 */
package landaZo.core.data.repository.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;
import landaZo.core.data.source.conversation.ConversationTypingLocalDataSource;
import landaZo.core.domain.repository.ConversationTypingRepository;

/**
 * Dagger factory for CoreRepositoryModule.provideConversationTypingRepository. Each get() builds a new repository over the local source it is given.
 */
public final class CoreRepositoryModule_ProvideConversationTypingRepositoryFactory implements Factory<ConversationTypingRepository> {
  private final CoreRepositoryModule module;

  /**
   * Asked on every get(); successive repositories share a local source only if this provider
   * returns the same one.
   */
  private final Provider<ConversationTypingLocalDataSource> localProvider;

  public CoreRepositoryModule_ProvideConversationTypingRepositoryFactory(CoreRepositoryModule module,
      Provider<ConversationTypingLocalDataSource> localProvider) {
    this.module = module;
    this.localProvider = localProvider;
  }

  @Override
  public ConversationTypingRepository get() {
    return provideConversationTypingRepository(module, localProvider.get());
  }

  public static CoreRepositoryModule_ProvideConversationTypingRepositoryFactory create(CoreRepositoryModule module,
      Provider<ConversationTypingLocalDataSource> localProvider) {
    return new CoreRepositoryModule_ProvideConversationTypingRepositoryFactory(module, localProvider);
  }

  /**
   * Static form; a null from the module method would throw NullPointerException with the message
   * below.
   */
  public static ConversationTypingRepository provideConversationTypingRepository(CoreRepositoryModule instance,
      ConversationTypingLocalDataSource local) {
    return Preconditions.checkNotNull(instance.provideConversationTypingRepository(local), "Cannot return null from a non-@Nullable @Provides method");
  }
}
