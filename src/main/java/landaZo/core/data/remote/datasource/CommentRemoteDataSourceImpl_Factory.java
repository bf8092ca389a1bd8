/*
 * Builds CommentRemoteDataSourceImpl for the Dagger graph from a CommentService fetched on each
 * get(). Unlike the data sources that wrap requests in call, the one built here lets request
 * exceptions reach its callers.
 */
package landaZo.core.data.remote.datasource;

import dagger.internal.Factory;

import javax.inject.Provider;
import landaZo.core.data.api.service.CommentService;

/**
 * Dagger factory for CommentRemoteDataSourceImpl. Each get() builds a new data source.
 */
public final class CommentRemoteDataSourceImpl_Factory implements Factory<CommentRemoteDataSourceImpl> {
  private final Provider<CommentService> commentServiceProvider;

  public CommentRemoteDataSourceImpl_Factory(Provider<CommentService> commentServiceProvider) {
    this.commentServiceProvider = commentServiceProvider;
  }

  @Override
  public CommentRemoteDataSourceImpl get() {
    // Whether the service is shared follows commentServiceProvider's scope.
    return newInstance(commentServiceProvider.get());
  }

  public static CommentRemoteDataSourceImpl_Factory create(Provider<CommentService> commentServiceProvider) {
    return new CommentRemoteDataSourceImpl_Factory(commentServiceProvider);
  }

  public static CommentRemoteDataSourceImpl newInstance(CommentService commentService) {
    // newInstance constructs the data source directly from a CommentService the caller already
    // holds.
    return new CommentRemoteDataSourceImpl(commentService);
  }
}
