/*
 * Builds GetConversationUseCase for Dagger from providers of the conversation, comment and config
 * repositories. get() resolves all three on every call and passes them to newInstance() in
 * constructor order. create() only wraps the providers.
 */
package landaZo.core.domain.usecase;

import dagger.internal.Factory;

import javax.inject.Provider;
import landaZo.core.domain.repository.CommentRepository;
import landaZo.core.domain.repository.ConfigRepository;
import landaZo.core.domain.repository.ConversationRepository;

/**
 * Dagger factory for GetConversationUseCase. Each get() builds a new use case.
 */
public final class GetConversationUseCase_Factory implements Factory<GetConversationUseCase> {
  /**
   * Yields the repository that reads each page of a conversation.
   */
  private final Provider<ConversationRepository> conversationRepositoryProvider;

  /**
   * Yields the repository the read page is merged into, whether it is a page of replies, a next
   * page or a first page.
   */
  private final Provider<CommentRepository> commentRepositoryProvider;

  /**
   * Yields the repository whose local config supplies the sort when the caller names none.
   */
  private final Provider<ConfigRepository> configRepositoryProvider;

  public GetConversationUseCase_Factory(Provider<ConversationRepository> conversationRepositoryProvider,
      Provider<CommentRepository> commentRepositoryProvider,
      Provider<ConfigRepository> configRepositoryProvider) {
    this.conversationRepositoryProvider = conversationRepositoryProvider;
    this.commentRepositoryProvider = commentRepositoryProvider;
    this.configRepositoryProvider = configRepositoryProvider;
  }

  @Override
  public GetConversationUseCase get() {
    // The order is conversation, comment, then config, matching the use case constructor.
    return newInstance(conversationRepositoryProvider.get(), commentRepositoryProvider.get(), configRepositoryProvider.get());
  }

  public static GetConversationUseCase_Factory create(Provider<ConversationRepository> conversationRepositoryProvider,
      Provider<CommentRepository> commentRepositoryProvider,
      Provider<ConfigRepository> configRepositoryProvider) {
    return new GetConversationUseCase_Factory(conversationRepositoryProvider, commentRepositoryProvider, configRepositoryProvider);
  }

  /**
   * Calls the constructor directly with ready repositories.
   */
  public static GetConversationUseCase newInstance(ConversationRepository conversationRepository,
      CommentRepository commentRepository,
      ConfigRepository configRepository) {
    return new GetConversationUseCase(conversationRepository, commentRepository, configRepository);
  }
}
