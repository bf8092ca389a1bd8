/*
 * Builds UnFollowUseCase objects from a ProfileRepository provider. The provider is stored at
 * construction and resolved on each get(), and its repository goes to newInstance(), which calls
 * the use case constructor. Code that already holds a repository can call newInstance() directly.
 */
package landaZo.core.domain.usecase;

import dagger.internal.Factory;

import javax.inject.Provider;
import landaZo.core.domain.repository.ProfileRepository;

/**
 * Dagger factory for UnFollowUseCase. Each get() builds a new use case.
 */
public final class UnFollowUseCase_Factory implements Factory<UnFollowUseCase> {
  private final Provider<ProfileRepository> profileRepositoryProvider;

  public UnFollowUseCase_Factory(Provider<ProfileRepository> profileRepositoryProvider) {
    this.profileRepositoryProvider = profileRepositoryProvider;
  }

  @Override
  public UnFollowUseCase get() {
    return newInstance(profileRepositoryProvider.get());
  }

  public static UnFollowUseCase_Factory create(Provider<ProfileRepository> profileRepositoryProvider) {
    return new UnFollowUseCase_Factory(profileRepositoryProvider);
  }

  public static UnFollowUseCase newInstance(ProfileRepository profileRepository) {
    return new UnFollowUseCase(profileRepository);
  }
}
