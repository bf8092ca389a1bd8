/*
 * Assembles GetTypingAvailabilityUseCase, which needs the conversation typing repository and the
 * config use case. The factory stores a provider for each and dereferences them only inside get(),
 * so constructing the factory touches neither dependency.
 */
package landaZo.core.domain.usecase;

import dagger.internal.Factory;

import javax.inject.Provider;
import landaZo.core.domain.repository.ConversationTypingRepository;

/**
 * Dagger factory for GetTypingAvailabilityUseCase. Each get() builds a new use case.
 */
public final class GetTypingAvailabilityUseCase_Factory implements Factory<GetTypingAvailabilityUseCase> {
  private final Provider<ConversationTypingRepository> conversationTypingRepositoryProvider;

  private final Provider<GetConfigUseCase> getConfigUseCaseProvider;

  public GetTypingAvailabilityUseCase_Factory(Provider<ConversationTypingRepository> conversationTypingRepositoryProvider,
      Provider<GetConfigUseCase> getConfigUseCaseProvider) {
    this.conversationTypingRepositoryProvider = conversationTypingRepositoryProvider;
    this.getConfigUseCaseProvider = getConfigUseCaseProvider;
  }

  @Override
  public GetTypingAvailabilityUseCase get() {
    // Each call asks both providers afresh; this factory keeps nothing from an earlier get().
    return newInstance(conversationTypingRepositoryProvider.get(), getConfigUseCaseProvider.get());
  }

  public static GetTypingAvailabilityUseCase_Factory create(Provider<ConversationTypingRepository> conversationTypingRepositoryProvider,
      Provider<GetConfigUseCase> getConfigUseCaseProvider) {
    // Static wrapper over the constructor, taking the same two providers.
    return new GetTypingAvailabilityUseCase_Factory(conversationTypingRepositoryProvider, getConfigUseCaseProvider);
  }

  /**
   * Constructs the use case straight from instances; get() routes through here too.
   */
  public static GetTypingAvailabilityUseCase newInstance(ConversationTypingRepository conversationTypingRepository,
      GetConfigUseCase getConfigUseCase) {
    return new GetTypingAvailabilityUseCase(conversationTypingRepository, getConfigUseCase);
  }
}
