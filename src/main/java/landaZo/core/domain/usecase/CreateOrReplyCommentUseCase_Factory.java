/*
 * Builds CreateOrReplyCommentUseCase for Dagger from providers of the comment repository and the
 * shared preferences provider. get() resolves both providers on every call and passes them to
 * newInstance(). create() only wraps the providers.
 */
package landaZo.core.domain.usecase;

import dagger.internal.Factory;

import javax.inject.Provider;
import landaZo.core.data.source.preferences.SharedPreferencesProvider;
import landaZo.core.domain.repository.CommentRepository;

/**
 * Dagger factory for CreateOrReplyCommentUseCase. Each get() builds a new use case.
 */
public final class CreateOrReplyCommentUseCase_Factory implements Factory<CreateOrReplyCommentUseCase> {
  private final Provider<CommentRepository> commentRepositoryProvider;

  /**
   * Yields the preferences provider that the use case reads the post's conversation id from when
   * it builds a request.
   */
  private final Provider<SharedPreferencesProvider> sharedPreferencesProviderProvider;

  public CreateOrReplyCommentUseCase_Factory(Provider<CommentRepository> commentRepositoryProvider,
      Provider<SharedPreferencesProvider> sharedPreferencesProviderProvider) {
    this.commentRepositoryProvider = commentRepositoryProvider;
    this.sharedPreferencesProviderProvider = sharedPreferencesProviderProvider;
  }

  @Override
  public CreateOrReplyCommentUseCase get() {
    // Arguments follow the use case constructor's order: repository, then preferences provider.
    return newInstance(commentRepositoryProvider.get(), sharedPreferencesProviderProvider.get());
  }

  public static CreateOrReplyCommentUseCase_Factory create(Provider<CommentRepository> commentRepositoryProvider,
      Provider<SharedPreferencesProvider> sharedPreferencesProviderProvider) {
    return new CreateOrReplyCommentUseCase_Factory(commentRepositoryProvider, sharedPreferencesProviderProvider);
  }

  /**
   * Builds the use case straight from ready objects, with no provider involved.
   */
  public static CreateOrReplyCommentUseCase newInstance(CommentRepository commentRepository,
      SharedPreferencesProvider sharedPreferencesProvider) {
    return new CreateOrReplyCommentUseCase(commentRepository, sharedPreferencesProvider);
  }
}
