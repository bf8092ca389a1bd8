/*
 * Produces AnalyticsRemoteDataSource for the injection graph by resolving
 * AnalyticsRemoteDataSourceImpl and handing it to the module's provider method.
 */
package landaZo.core.data.remote.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;
import landaZo.core.data.remote.datasource.AnalyticsRemoteDataSourceImpl;
import landaZo.core.data.source.analytics.AnalyticsRemoteDataSource;

/**
 * Dagger factory for CoreRemoteModule.provideAnalyticsRemoteDataSource. Hands on the implementation it is given.
 */
public final class CoreRemoteModule_ProvideAnalyticsRemoteDataSourceFactory implements Factory<AnalyticsRemoteDataSource> {
  private final CoreRemoteModule module;

  /**
   * Asked for a fresh result on each get(); the factory itself caches nothing.
   */
  private final Provider<AnalyticsRemoteDataSourceImpl> implProvider;

  public CoreRemoteModule_ProvideAnalyticsRemoteDataSourceFactory(CoreRemoteModule module,
      Provider<AnalyticsRemoteDataSourceImpl> implProvider) {
    this.module = module;
    this.implProvider = implProvider;
  }

  @Override
  public AnalyticsRemoteDataSource get() {
    // Resolves the implementation, then delegates to the static method so the module call and null
    // check live in one place.
    return provideAnalyticsRemoteDataSource(module, implProvider.get());
  }

  public static CoreRemoteModule_ProvideAnalyticsRemoteDataSourceFactory create(CoreRemoteModule module,
      Provider<AnalyticsRemoteDataSourceImpl> implProvider) {
    return new CoreRemoteModule_ProvideAnalyticsRemoteDataSourceFactory(module, implProvider);
  }

  public static AnalyticsRemoteDataSource provideAnalyticsRemoteDataSource(CoreRemoteModule instance,
      AnalyticsRemoteDataSourceImpl impl) {
    // Turns a null from the module into a NullPointerException with this message rather than
    // returning it.
    return Preconditions.checkNotNull(instance.provideAnalyticsRemoteDataSource(impl), "Cannot return null from a non-@Nullable @Provides method");
  }
}
