/*
 * Produces RemoveBlitzUseCase objects on demand from a single ConversationTypingRepository
 * provider. create() and the constructor only keep the provider. get() resolves it at call time
 * and hands the repository to newInstance(), which calls the use case constructor.
 */
package landaZo.core.domain.usecase;

import dagger.internal.Factory;

import javax.inject.Provider;
import landaZo.core.domain.repository.ConversationTypingRepository;

/**
 * Dagger factory for RemoveBlitzUseCase. Each get() builds a new use case.
 */
public final class RemoveBlitzUseCase_Factory implements Factory<RemoveBlitzUseCase> {
  /**
   * Held unresolved, so the repository is fetched on each get() call rather than once when the
   * factory is created.
   */
  private final Provider<ConversationTypingRepository> conversationTypingRepositoryProvider;

  public RemoveBlitzUseCase_Factory(Provider<ConversationTypingRepository> conversationTypingRepositoryProvider) {
    this.conversationTypingRepositoryProvider = conversationTypingRepositoryProvider;
  }

  @Override
  public RemoveBlitzUseCase get() {
    return newInstance(conversationTypingRepositoryProvider.get());
  }

  public static RemoveBlitzUseCase_Factory create(Provider<ConversationTypingRepository> conversationTypingRepositoryProvider) {
    return new RemoveBlitzUseCase_Factory(conversationTypingRepositoryProvider);
  }

  public static RemoveBlitzUseCase newInstance(ConversationTypingRepository conversationTypingRepository) {
    return new RemoveBlitzUseCase(conversationTypingRepository);
  }
}
