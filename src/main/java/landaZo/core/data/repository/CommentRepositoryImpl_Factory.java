/*
 * Builds CommentRepositoryImpl for Dagger from providers of the remote comment source, the local
 * comment source and SharedPreferencesProvider. create() stores them, and get() resolves each
 * once. newInstance() calls the constructor with them in that order.
 */
package landaZo.core.data.repository;

import dagger.internal.Factory;

import javax.inject.Provider;
import landaZo.core.data.source.comment.CommentLocalDataSource;
import landaZo.core.data.source.comment.CommentRemoteDataSource;
import landaZo.core.data.source.preferences.SharedPreferencesProvider;

/**
 * Dagger factory for CommentRepositoryImpl. Each get() builds a new repository.
 */
public final class CommentRepositoryImpl_Factory implements Factory<CommentRepositoryImpl> {
  /**
   * Kept unresolved until get(), so building the factory creates no source.
   */
  private final Provider<CommentRemoteDataSource> commentRemoteDataSourceProvider;

  private final Provider<CommentLocalDataSource> commentLocalDataSourceProvider;

  private final Provider<SharedPreferencesProvider> sharedPreferencesProviderProvider;

  public CommentRepositoryImpl_Factory(Provider<CommentRemoteDataSource> commentRemoteDataSourceProvider,
      Provider<CommentLocalDataSource> commentLocalDataSourceProvider,
      Provider<SharedPreferencesProvider> sharedPreferencesProviderProvider) {
    this.commentRemoteDataSourceProvider = commentRemoteDataSourceProvider;
    this.commentLocalDataSourceProvider = commentLocalDataSourceProvider;
    this.sharedPreferencesProviderProvider = sharedPreferencesProviderProvider;
  }

  @Override
  public CommentRepositoryImpl get() {
    // Whether two repositories built here share one CommentLocalDataSource, and so one cache of
    // conversations and realtime info, depends on how that provider is bound. Each repository gets
    // its own availability and typing maps.
    return newInstance(commentRemoteDataSourceProvider.get(), commentLocalDataSourceProvider.get(), sharedPreferencesProviderProvider.get());
  }

  public static CommentRepositoryImpl_Factory create(Provider<CommentRemoteDataSource> commentRemoteDataSourceProvider,
      Provider<CommentLocalDataSource> commentLocalDataSourceProvider,
      Provider<SharedPreferencesProvider> sharedPreferencesProviderProvider) {
    return new CommentRepositoryImpl_Factory(commentRemoteDataSourceProvider, commentLocalDataSourceProvider, sharedPreferencesProviderProvider);
  }

  /**
   * Takes ready instances and bypasses the providers; the parameter order must stay that of the
   * constructor.
   */
  public static CommentRepositoryImpl newInstance(CommentRemoteDataSource commentRemoteDataSource,
      CommentLocalDataSource commentLocalDataSource,
      SharedPreferencesProvider sharedPreferencesProvider) {
    return new CommentRepositoryImpl(commentRemoteDataSource, commentLocalDataSource, sharedPreferencesProvider);
  }
}
