/*
 * Builds FollowUseCase for Dagger from a profile repository provider. get() resolves the provider
 * on every call and passes the result to newInstance().
 */
package landaZo.core.domain.usecase;

import dagger.internal.Factory;

import javax.inject.Provider;
import landaZo.core.domain.repository.ProfileRepository;

/**
 * Dagger factory for FollowUseCase. Each get() builds a new use case.
 */
public final class FollowUseCase_Factory implements Factory<FollowUseCase> {
  private final Provider<ProfileRepository> profileRepositoryProvider;

  public FollowUseCase_Factory(Provider<ProfileRepository> profileRepositoryProvider) {
    this.profileRepositoryProvider = profileRepositoryProvider;
  }

  @Override
  public FollowUseCase get() {
    return newInstance(profileRepositoryProvider.get());
  }

  /**
   * Wraps the provider without resolving it.
   */
  public static FollowUseCase_Factory create(Provider<ProfileRepository> profileRepositoryProvider) {
    return new FollowUseCase_Factory(profileRepositoryProvider);
  }

  /**
   * Calls the constructor directly with a ready repository.
   */
  public static FollowUseCase newInstance(ProfileRepository profileRepository) {
    return new FollowUseCase(profileRepository);
  }
}
