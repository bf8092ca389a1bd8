/*
 * Builds RealtimeUseCase from three providers: conversation repository, comment repository and
 * GetUserIdUseCase. None is resolved when the factory is made. get() fetches one of each and
 * passes them to newInstance in that order, which matches the constructor. The use case reads
 * realtime data through the first, pushes it into the conversation through the second and takes
 * the user id from the third.
 */
package landaZo.core.domain.usecase;

import dagger.internal.Factory;

import javax.inject.Provider;
import landaZo.core.domain.repository.CommentRepository;
import landaZo.core.domain.repository.ConversationRepository;

/**
 * Dagger factory for RealtimeUseCase. Each get() builds a new use case.
 */
public final class RealtimeUseCase_Factory implements Factory<RealtimeUseCase> {
  private final Provider<ConversationRepository> conversationRepositoryProvider;

  private final Provider<CommentRepository> commentRepositoryProvider;

  private final Provider<GetUserIdUseCase> getUserIdUseCaseProvider;

  public RealtimeUseCase_Factory(Provider<ConversationRepository> conversationRepositoryProvider,
      Provider<CommentRepository> commentRepositoryProvider,
      Provider<GetUserIdUseCase> getUserIdUseCaseProvider) {
    this.conversationRepositoryProvider = conversationRepositoryProvider;
    this.commentRepositoryProvider = commentRepositoryProvider;
    this.getUserIdUseCaseProvider = getUserIdUseCaseProvider;
  }

  @Override
  public RealtimeUseCase get() {
    // All three providers are queried on every call.
    return newInstance(conversationRepositoryProvider.get(), commentRepositoryProvider.get(), getUserIdUseCaseProvider.get());
  }

  /**
   * Static form of the three-argument constructor.
   */
  public static RealtimeUseCase_Factory create(Provider<ConversationRepository> conversationRepositoryProvider,
      Provider<CommentRepository> commentRepositoryProvider,
      Provider<GetUserIdUseCase> getUserIdUseCaseProvider) {
    return new RealtimeUseCase_Factory(conversationRepositoryProvider, commentRepositoryProvider, getUserIdUseCaseProvider);
  }

  /**
   * Direct construction from existing instances; get() delegates here.
   */
  public static RealtimeUseCase newInstance(ConversationRepository conversationRepository,
      CommentRepository commentRepository,
      GetUserIdUseCase getUserIdUseCase) {
    return new RealtimeUseCase(conversationRepository, commentRepository, getUserIdUseCase);
  }
}
