/*
 * Builds TypingCommentUseCase objects from a CommentRepository provider and a
 * SharedPreferencesProvider provider. The constructor and create() keep both. Each get() resolves
 * them, the repository first, and passes them to newInstance(), which calls the use case
 * constructor.
 */
package landaZo.core.domain.usecase;

import dagger.internal.Factory;

import javax.inject.Provider;
import landaZo.core.data.source.preferences.SharedPreferencesProvider;
import landaZo.core.domain.repository.CommentRepository;

/**
 * Dagger factory for TypingCommentUseCase. Each get() builds a new use case.
 */
public final class TypingCommentUseCase_Factory implements Factory<TypingCommentUseCase> {
  private final Provider<CommentRepository> commentRepositoryProvider;

  /**
   * This preferences source supplies the stored conversation id that the use case puts into each
   * typing request.
   */
  private final Provider<SharedPreferencesProvider> sharedPreferencesProviderProvider;

  public TypingCommentUseCase_Factory(Provider<CommentRepository> commentRepositoryProvider,
      Provider<SharedPreferencesProvider> sharedPreferencesProviderProvider) {
    this.commentRepositoryProvider = commentRepositoryProvider;
    this.sharedPreferencesProviderProvider = sharedPreferencesProviderProvider;
  }

  @Override
  public TypingCommentUseCase get() {
    // Both lookups happen on every call; this factory keeps no use case or dependency.
    return newInstance(commentRepositoryProvider.get(), sharedPreferencesProviderProvider.get());
  }

  public static TypingCommentUseCase_Factory create(Provider<CommentRepository> commentRepositoryProvider,
      Provider<SharedPreferencesProvider> sharedPreferencesProviderProvider) {
    return new TypingCommentUseCase_Factory(commentRepositoryProvider, sharedPreferencesProviderProvider);
  }

  public static TypingCommentUseCase newInstance(CommentRepository commentRepository,
      SharedPreferencesProvider sharedPreferencesProvider) {
    return new TypingCommentUseCase(commentRepository, sharedPreferencesProvider);
  }
}
