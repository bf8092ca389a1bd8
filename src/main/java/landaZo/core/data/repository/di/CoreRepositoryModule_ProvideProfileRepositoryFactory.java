/*
 * Resolves ProfileRepository on demand: get() pulls a ProfileRepositoryImpl from its provider and
 * passes it, with the module, to the static helper that calls provideProfileRepository.
 */
package landaZo.core.data.repository.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;
import landaZo.core.data.repository.ProfileRepositoryImpl;
import landaZo.core.domain.repository.ProfileRepository;

/**
 * Dagger factory for CoreRepositoryModule.provideProfileRepository. Hands on the implementation it is given.
 */
public final class CoreRepositoryModule_ProvideProfileRepositoryFactory implements Factory<ProfileRepository> {
  private final CoreRepositoryModule module;

  /**
   * Each get() asks it again; this factory keeps no instance of its own.
   */
  private final Provider<ProfileRepositoryImpl> implProvider;

  public CoreRepositoryModule_ProvideProfileRepositoryFactory(CoreRepositoryModule module,
      Provider<ProfileRepositoryImpl> implProvider) {
    this.module = module;
    this.implProvider = implProvider;
  }

  /**
   * The object returned is the provider's impl, only typed as the interface.
   */
  @Override
  public ProfileRepository get() {
    return provideProfileRepository(module, implProvider.get());
  }

  /**
   * Equivalent to the constructor.
   */
  public static CoreRepositoryModule_ProvideProfileRepositoryFactory create(CoreRepositoryModule module,
      Provider<ProfileRepositoryImpl> implProvider) {
    return new CoreRepositoryModule_ProvideProfileRepositoryFactory(module, implProvider);
  }

  /**
   * Returns the module's result after a null check that fails with NullPointerException.
   */
  public static ProfileRepository provideProfileRepository(CoreRepositoryModule instance,
      ProfileRepositoryImpl impl) {
    return Preconditions.checkNotNull(instance.provideProfileRepository(impl), "Cannot return null from a non-@Nullable @Provides method");
  }
}
