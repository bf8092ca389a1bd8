/*
 * Produces CommentRemoteDataSource for the injection graph by resolving
 * CommentRemoteDataSourceImpl and passing it through the module's provider method.
 */
package landaZo.core.data.remote.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;
import landaZo.core.data.remote.datasource.CommentRemoteDataSourceImpl;
import landaZo.core.data.source.comment.CommentRemoteDataSource;

/**
 * Dagger factory for CoreRemoteModule.provideCommentRemoteDataSource. Hands on the implementation it is given.
 */
public final class CoreRemoteModule_ProvideCommentRemoteDataSourceFactory implements Factory<CommentRemoteDataSource> {
  private final CoreRemoteModule module;

  /**
   * Read on every get(); the factory holds no instance between calls.
   */
  private final Provider<CommentRemoteDataSourceImpl> implProvider;

  public CoreRemoteModule_ProvideCommentRemoteDataSourceFactory(CoreRemoteModule module,
      Provider<CommentRemoteDataSourceImpl> implProvider) {
    this.module = module;
    this.implProvider = implProvider;
  }

  @Override
  public CommentRemoteDataSource get() {
    // Resolves the implementation before delegating, so a failure while building it surfaces here.
    return provideCommentRemoteDataSource(module, implProvider.get());
  }

  public static CoreRemoteModule_ProvideCommentRemoteDataSourceFactory create(CoreRemoteModule module,
      Provider<CommentRemoteDataSourceImpl> implProvider) {
    return new CoreRemoteModule_ProvideCommentRemoteDataSourceFactory(module, implProvider);
  }

  public static CommentRemoteDataSource provideCommentRemoteDataSource(CoreRemoteModule instance,
      CommentRemoteDataSourceImpl impl) {
    // Throws NullPointerException with this message if the module method ever yields null.
    return Preconditions.checkNotNull(instance.provideCommentRemoteDataSource(impl), "Cannot return null from a non-@Nullable @Provides method");
  }
}
