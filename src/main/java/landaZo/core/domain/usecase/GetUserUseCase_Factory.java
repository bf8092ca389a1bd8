/*
 * Gives out GetUserUseCase instances backed by whatever user repository the held provider returns
 * at get() time.
 */
package landaZo.core.domain.usecase;

import dagger.internal.Factory;

import javax.inject.Provider;
import landaZo.core.domain.repository.UserRepository;

/**
 * Dagger factory for GetUserUseCase. Each get() builds a new use case.
 */
public final class GetUserUseCase_Factory implements Factory<GetUserUseCase> {
  private final Provider<UserRepository> userRepositoryProvider;

  public GetUserUseCase_Factory(Provider<UserRepository> userRepositoryProvider) {
    this.userRepositoryProvider = userRepositoryProvider;
  }

  @Override
  public GetUserUseCase get() {
    // The repository is fetched here, not in the constructor, so building the factory resolves
    // nothing.
    return newInstance(userRepositoryProvider.get());
  }

  /**
   * Static form of the constructor.
   */
  public static GetUserUseCase_Factory create(Provider<UserRepository> userRepositoryProvider) {
    return new GetUserUseCase_Factory(userRepositoryProvider);
  }

  /**
   * Bypasses the provider when a repository already exists.
   */
  public static GetUserUseCase newInstance(UserRepository userRepository) {
    return new GetUserUseCase(userRepository);
  }
}
