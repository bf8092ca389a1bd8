/*
 * Builds GetProfileUseCase for Dagger from a profile repository provider. get() resolves the
 * provider on every call and passes the result to newInstance().
 */
package landaZo.core.domain.usecase;

import dagger.internal.Factory;

import javax.inject.Provider;
import landaZo.core.domain.repository.ProfileRepository;

/**
 * Dagger factory for GetProfileUseCase. Each get() builds a new use case.
 */
public final class GetProfileUseCase_Factory implements Factory<GetProfileUseCase> {
  /**
   * Yields the repository whose getProfile() the use case calls.
   */
  private final Provider<ProfileRepository> profileRepositoryProvider;

  public GetProfileUseCase_Factory(Provider<ProfileRepository> profileRepositoryProvider) {
    this.profileRepositoryProvider = profileRepositoryProvider;
  }

  @Override
  public GetProfileUseCase get() {
    return newInstance(profileRepositoryProvider.get());
  }

  /**
   * Stores the provider without resolving it.
   */
  public static GetProfileUseCase_Factory create(Provider<ProfileRepository> profileRepositoryProvider) {
    return new GetProfileUseCase_Factory(profileRepositoryProvider);
  }

  /**
   * Calls the constructor directly with a ready repository.
   */
  public static GetProfileUseCase newInstance(ProfileRepository profileRepository) {
    return new GetProfileUseCase(profileRepository);
  }
}
