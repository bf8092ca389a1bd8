/*
 * Yields MarkedViewedCommentUseCase objects built over the comment repository that its provider
 * returns when get() runs.
 */
package landaZo.core.domain.usecase;

import dagger.internal.Factory;

import javax.inject.Provider;
import landaZo.core.domain.repository.CommentRepository;

/**
 * Dagger factory for MarkedViewedCommentUseCase. Each get() builds a new use case.
 */
public final class MarkedViewedCommentUseCase_Factory implements Factory<MarkedViewedCommentUseCase> {
  /**
   * Stored unresolved, so creating the factory obtains no repository.
   */
  private final Provider<CommentRepository> commentRepositoryProvider;

  public MarkedViewedCommentUseCase_Factory(Provider<CommentRepository> commentRepositoryProvider) {
    this.commentRepositoryProvider = commentRepositoryProvider;
  }

  @Override
  public MarkedViewedCommentUseCase get() {
    // The repository is looked up per call; the factory itself holds no repository.
    return newInstance(commentRepositoryProvider.get());
  }

  /**
   * Static counterpart of the constructor.
   */
  public static MarkedViewedCommentUseCase_Factory create(Provider<CommentRepository> commentRepositoryProvider) {
    return new MarkedViewedCommentUseCase_Factory(commentRepositoryProvider);
  }

  /**
   * For callers that already hold a comment repository.
   */
  public static MarkedViewedCommentUseCase newInstance(CommentRepository commentRepository) {
    return new MarkedViewedCommentUseCase(commentRepository);
  }
}
