/*
 * Builds AnalyticsRepositoryImpl for Dagger: create() wraps the provider of the analytics remote
 * source, and get() takes a source from it and passes it through newInstance() to the constructor.
 */
package landaZo.core.data.repository;

import dagger.internal.Factory;

import javax.inject.Provider;
import landaZo.core.data.source.analytics.AnalyticsRemoteDataSource;

/**
 * Dagger factory for AnalyticsRepositoryImpl. Each get() builds a new repository.
 */
public final class AnalyticsRepositoryImpl_Factory implements Factory<AnalyticsRepositoryImpl> {
  private final Provider<AnalyticsRemoteDataSource> analyticsRemoteDataSourceProvider;

  public AnalyticsRepositoryImpl_Factory(Provider<AnalyticsRemoteDataSource> analyticsRemoteDataSourceProvider) {
    this.analyticsRemoteDataSourceProvider = analyticsRemoteDataSourceProvider;
  }

  @Override
  public AnalyticsRepositoryImpl get() {
    // The provider is queried anew on every call. Whether successive repositories share one remote
    // source depends on how that provider is bound.
    return newInstance(analyticsRemoteDataSourceProvider.get());
  }

  public static AnalyticsRepositoryImpl_Factory create(Provider<AnalyticsRemoteDataSource> analyticsRemoteDataSourceProvider) {
    return new AnalyticsRepositoryImpl_Factory(analyticsRemoteDataSourceProvider);
  }

  public static AnalyticsRepositoryImpl newInstance(AnalyticsRemoteDataSource analyticsRemoteDataSource) {
    return new AnalyticsRepositoryImpl(analyticsRemoteDataSource);
  }
}
