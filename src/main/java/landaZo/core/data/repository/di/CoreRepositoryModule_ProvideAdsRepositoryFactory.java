/*
 * Supplies AdsRepository to the component on demand by taking an AdsRepositoryImpl from its
 * provider and passing it through CoreRepositoryModule.provideAdsRepository.
 */
package landaZo.core.data.repository.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;
import landaZo.core.data.repository.AdsRepositoryImpl;
import landaZo.core.domain.repository.AdsRepository;

/**
 * Dagger factory for CoreRepositoryModule.provideAdsRepository. Hands on the implementation it is given.
 */
public final class CoreRepositoryModule_ProvideAdsRepositoryFactory implements Factory<AdsRepository> {
  /**
   * Kept because the binding method is an instance method of the module, so it cannot be called
   * statically.
   */
  private final CoreRepositoryModule module;

  private final Provider<AdsRepositoryImpl> implProvider;

  public CoreRepositoryModule_ProvideAdsRepositoryFactory(CoreRepositoryModule module,
      Provider<AdsRepositoryImpl> implProvider) {
    this.module = module;
    this.implProvider = implProvider;
  }

  /**
   * Resolves the implementation first, then binds; the returned object is the same one the
   * provider gave.
   */
  @Override
  public AdsRepository get() {
    return provideAdsRepository(module, implProvider.get());
  }

  public static CoreRepositoryModule_ProvideAdsRepositoryFactory create(CoreRepositoryModule module,
      Provider<AdsRepositoryImpl> implProvider) {
    return new CoreRepositoryModule_ProvideAdsRepositoryFactory(module, implProvider);
  }

  /**
   * Throws NullPointerException with the given message should the module return null.
   */
  public static AdsRepository provideAdsRepository(CoreRepositoryModule instance,
      AdsRepositoryImpl impl) {
    return Preconditions.checkNotNull(instance.provideAdsRepository(impl), "Cannot return null from a non-@Nullable @Provides method");
  }
}
