/*
 * Builds ConversationObserverWasRemovedUseCase for Dagger from two providers, one for the comment
 * repository and one for the shared preferences provider. get() resolves both providers on every
 * call and hands the results to newInstance(). create() only wraps the providers, and
 * newInstance() takes objects that are already built.
 */
package landaZo.core.domain.usecase;

import dagger.internal.Factory;

import javax.inject.Provider;
import landaZo.core.data.source.preferences.SharedPreferencesProvider;
import landaZo.core.domain.repository.CommentRepository;

/**
 * Dagger factory for ConversationObserverWasRemovedUseCase. Each get() builds a new use case.
 */
public final class ConversationObserverWasRemovedUseCase_Factory implements Factory<ConversationObserverWasRemovedUseCase> {
  /**
   * Resolved once per get() call. The repository it yields is the one execute() later calls
   * observerWasRemoved() on.
   */
  private final Provider<CommentRepository> commentRepositoryProvider;

  private final Provider<SharedPreferencesProvider> sharedPreferencesProviderProvider;

  public ConversationObserverWasRemovedUseCase_Factory(Provider<CommentRepository> commentRepositoryProvider,
      Provider<SharedPreferencesProvider> sharedPreferencesProviderProvider) {
    this.commentRepositoryProvider = commentRepositoryProvider;
    this.sharedPreferencesProviderProvider = sharedPreferencesProviderProvider;
  }

  @Override
  public ConversationObserverWasRemovedUseCase get() {
    // The providers are resolved in the order the use case constructor takes them, repository
    // first, so newInstance() gets its arguments in that same order.
    return newInstance(commentRepositoryProvider.get(), sharedPreferencesProviderProvider.get());
  }

  public static ConversationObserverWasRemovedUseCase_Factory create(Provider<CommentRepository> commentRepositoryProvider,
      Provider<SharedPreferencesProvider> sharedPreferencesProviderProvider) {
    return new ConversationObserverWasRemovedUseCase_Factory(commentRepositoryProvider, sharedPreferencesProviderProvider);
  }

  public static ConversationObserverWasRemovedUseCase newInstance(CommentRepository commentRepository,
      SharedPreferencesProvider sharedPreferencesProvider) {
    return new ConversationObserverWasRemovedUseCase(commentRepository, sharedPreferencesProvider);
  }
}
