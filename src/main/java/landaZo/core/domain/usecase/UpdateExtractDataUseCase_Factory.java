/*
 * Builds UpdateExtractDataUseCase objects from a ConversationRepository provider. create() and the
 * constructor keep the provider, and get() resolves it on each call. The repository goes to
 * newInstance(), which calls the use case constructor; it is the repository the use case reads
 * conversations from.
 */
package landaZo.core.domain.usecase;

import dagger.internal.Factory;

import javax.inject.Provider;
import landaZo.core.domain.repository.ConversationRepository;

/**
 * Dagger factory for UpdateExtractDataUseCase. Each get() builds a new use case.
 */
public final class UpdateExtractDataUseCase_Factory implements Factory<UpdateExtractDataUseCase> {
  private final Provider<ConversationRepository> conversationRepositoryProvider;

  public UpdateExtractDataUseCase_Factory(Provider<ConversationRepository> conversationRepositoryProvider) {
    this.conversationRepositoryProvider = conversationRepositoryProvider;
  }

  @Override
  public UpdateExtractDataUseCase get() {
    return newInstance(conversationRepositoryProvider.get());
  }

  public static UpdateExtractDataUseCase_Factory create(Provider<ConversationRepository> conversationRepositoryProvider) {
    return new UpdateExtractDataUseCase_Factory(conversationRepositoryProvider);
  }

  public static UpdateExtractDataUseCase newInstance(ConversationRepository conversationRepository) {
    return new UpdateExtractDataUseCase(conversationRepository);
  }
}
