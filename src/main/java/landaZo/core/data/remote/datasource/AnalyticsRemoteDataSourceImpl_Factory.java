/*
 * Builds AnalyticsRemoteDataSourceImpl for the Dagger graph. Each get() takes an AnalyticsService
 * from its provider and passes it to the constructor through newInstance.
 */
package landaZo.core.data.remote.datasource;

import dagger.internal.Factory;

import javax.inject.Provider;
import landaZo.core.data.api.service.AnalyticsService;

/**
 * Dagger factory for AnalyticsRemoteDataSourceImpl. Each get() builds a new data source.
 */
public final class AnalyticsRemoteDataSourceImpl_Factory implements Factory<AnalyticsRemoteDataSourceImpl> {
  private final Provider<AnalyticsService> analyticsServiceProvider;

  public AnalyticsRemoteDataSourceImpl_Factory(Provider<AnalyticsService> analyticsServiceProvider) {
    this.analyticsServiceProvider = analyticsServiceProvider;
  }

  @Override
  public AnalyticsRemoteDataSourceImpl get() {
    // analyticsServiceProvider is asked on each get(), so whether the service is shared follows
    // that provider's scope.
    return newInstance(analyticsServiceProvider.get());
  }

  public static AnalyticsRemoteDataSourceImpl_Factory create(Provider<AnalyticsService> analyticsServiceProvider) {
    return new AnalyticsRemoteDataSourceImpl_Factory(analyticsServiceProvider);
  }

  public static AnalyticsRemoteDataSourceImpl newInstance(AnalyticsService analyticsService) {
    // newInstance is the direct path for callers that already hold an AnalyticsService.
    return new AnalyticsRemoteDataSourceImpl(analyticsService);
  }
}
