/*
 * Yields an AnalyticsRepository when the component asks: get() fetches an AnalyticsRepositoryImpl
 * from implProvider and lets the module method expose it under the interface type.
 */
package landaZo.core.data.repository.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;
import landaZo.core.data.repository.AnalyticsRepositoryImpl;
import landaZo.core.domain.repository.AnalyticsRepository;

/**
 * Dagger factory for CoreRepositoryModule.provideAnalyticsRepository. Hands on the implementation it is given.
 */
public final class CoreRepositoryModule_ProvideAnalyticsRepositoryFactory implements Factory<AnalyticsRepository> {
  private final CoreRepositoryModule module;

  /**
   * Called once per get() and never by the constructor, so the impl is not built when the factory
   * is created.
   */
  private final Provider<AnalyticsRepositoryImpl> implProvider;

  public CoreRepositoryModule_ProvideAnalyticsRepositoryFactory(CoreRepositoryModule module,
      Provider<AnalyticsRepositoryImpl> implProvider) {
    this.module = module;
    this.implProvider = implProvider;
  }

  @Override
  public AnalyticsRepository get() {
    return provideAnalyticsRepository(module, implProvider.get());
  }

  /**
   * Plain static counterpart of the constructor.
   */
  public static CoreRepositoryModule_ProvideAnalyticsRepositoryFactory create(CoreRepositoryModule module,
      Provider<AnalyticsRepositoryImpl> implProvider) {
    return new CoreRepositoryModule_ProvideAnalyticsRepositoryFactory(module, implProvider);
  }

  /**
   * The module simply returns impl; the null check only matters if that method changes, and then
   * fails with a NullPointerException.
   */
  public static AnalyticsRepository provideAnalyticsRepository(CoreRepositoryModule instance,
      AnalyticsRepositoryImpl impl) {
    return Preconditions.checkNotNull(instance.provideAnalyticsRepository(impl), "Cannot return null from a non-@Nullable @Provides method");
  }
}
