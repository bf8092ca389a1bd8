/*
 * Produces the CommentRepository binding: get() takes a CommentRepositoryImpl from its provider
 * and passes it with the module to the static helper, which calls provideCommentRepository.
 */
package landaZo.core.data.repository.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;
import landaZo.core.data.repository.CommentRepositoryImpl;
import landaZo.core.domain.repository.CommentRepository;

/**
 * Dagger factory for CoreRepositoryModule.provideCommentRepository. Hands on the implementation it is given.
 */
public final class CoreRepositoryModule_ProvideCommentRepositoryFactory implements Factory<CommentRepository> {
  private final CoreRepositoryModule module;

  /**
   * Source of the implementation; consulted on every get(), so it decides whether instances
   * repeat.
   */
  private final Provider<CommentRepositoryImpl> implProvider;

  public CoreRepositoryModule_ProvideCommentRepositoryFactory(CoreRepositoryModule module,
      Provider<CommentRepositoryImpl> implProvider) {
    this.module = module;
    this.implProvider = implProvider;
  }

  /**
   * Returns exactly the object the provider gave, typed as the interface.
   */
  @Override
  public CommentRepository get() {
    return provideCommentRepository(module, implProvider.get());
  }

  /**
   * Factory method equivalent to the constructor.
   */
  public static CoreRepositoryModule_ProvideCommentRepositoryFactory create(CoreRepositoryModule module,
      Provider<CommentRepositoryImpl> implProvider) {
    return new CoreRepositoryModule_ProvideCommentRepositoryFactory(module, implProvider);
  }

  /**
   * Guards the module result with a null check that throws NullPointerException carrying the
   * message shown.
   */
  public static CommentRepository provideCommentRepository(CoreRepositoryModule instance,
      CommentRepositoryImpl impl) {
    return Preconditions.checkNotNull(instance.provideCommentRepository(impl), "Cannot return null from a non-@Nullable @Provides method");
  }
}
