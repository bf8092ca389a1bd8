/*
 * Supplies RankCommentUseCase instances, each over the comment repository that its provider
 * returns when get() runs.
 */
package landaZo.core.domain.usecase;

import dagger.internal.Factory;

import javax.inject.Provider;
import landaZo.core.domain.repository.CommentRepository;

/**
 * Dagger factory for RankCommentUseCase. Each get() builds a new use case.
 */
public final class RankCommentUseCase_Factory implements Factory<RankCommentUseCase> {
  /**
   * Stored unresolved, so making the factory obtains no repository.
   */
  private final Provider<CommentRepository> commentRepositoryProvider;

  public RankCommentUseCase_Factory(Provider<CommentRepository> commentRepositoryProvider) {
    this.commentRepositoryProvider = commentRepositoryProvider;
  }

  @Override
  public RankCommentUseCase get() {
    // The provider is dereferenced per call, never in the constructor.
    return newInstance(commentRepositoryProvider.get());
  }

  /**
   * Static counterpart of the constructor.
   */
  public static RankCommentUseCase_Factory create(Provider<CommentRepository> commentRepositoryProvider) {
    return new RankCommentUseCase_Factory(commentRepositoryProvider);
  }

  /**
   * Builds from a repository the caller already has.
   */
  public static RankCommentUseCase newInstance(CommentRepository commentRepository) {
    return new RankCommentUseCase(commentRepository);
  }
}
