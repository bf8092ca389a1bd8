/*
 * Builds GetPostsUseCase for Dagger from a profile repository provider. The provider is resolved
 * on every get() call and handed to newInstance().
 */
package landaZo.core.domain.usecase;

import dagger.internal.Factory;

import javax.inject.Provider;
import landaZo.core.domain.repository.ProfileRepository;

/**
 * Dagger factory for GetPostsUseCase. Each get() builds a new use case.
 */
public final class GetPostsUseCase_Factory implements Factory<GetPostsUseCase> {
  /**
   * Yields the repository whose getPosts() the use case calls.
   */
  private final Provider<ProfileRepository> profileRepositoryProvider;

  public GetPostsUseCase_Factory(Provider<ProfileRepository> profileRepositoryProvider) {
    this.profileRepositoryProvider = profileRepositoryProvider;
  }

  @Override
  public GetPostsUseCase get() {
    return newInstance(profileRepositoryProvider.get());
  }

  /**
   * Stores the provider without resolving it.
   */
  public static GetPostsUseCase_Factory create(Provider<ProfileRepository> profileRepositoryProvider) {
    return new GetPostsUseCase_Factory(profileRepositoryProvider);
  }

  /**
   * Calls the constructor directly with a ready repository.
   */
  public static GetPostsUseCase newInstance(ProfileRepository profileRepository) {
    return new GetPostsUseCase(profileRepository);
  }
}
