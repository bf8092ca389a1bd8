/*
 * Builds RefreshUserTokenUseCase objects from a user repository provider and an authorization
 * repository provider. The constructor and create() only keep the providers, and nothing is
 * resolved until get(). get() asks each provider once and passes the two results to newInstance(),
 * which is the one place here that calls the use case constructor.
 */
package landaZo.core.domain.usecase;

import dagger.internal.Factory;

import javax.inject.Provider;
import landaZo.core.domain.repository.AuthorizationRepository;
import landaZo.core.domain.repository.UserRepository;

/**
 * Dagger factory for RefreshUserTokenUseCase. Each get() builds a new use case.
 */
public final class RefreshUserTokenUseCase_Factory implements Factory<RefreshUserTokenUseCase> {
  /**
   * Kept as a provider, so the factory itself holds no repository between calls.
   */
  private final Provider<UserRepository> userRepositoryProvider;

  private final Provider<AuthorizationRepository> authorizationRepositoryProvider;

  public RefreshUserTokenUseCase_Factory(Provider<UserRepository> userRepositoryProvider,
      Provider<AuthorizationRepository> authorizationRepositoryProvider) {
    this.userRepositoryProvider = userRepositoryProvider;
    this.authorizationRepositoryProvider = authorizationRepositoryProvider;
  }

  @Override
  public RefreshUserTokenUseCase get() {
    // The argument order is user repository, then authorization repository, the same order
    // newInstance() passes to the use case constructor.
    return newInstance(userRepositoryProvider.get(), authorizationRepositoryProvider.get());
  }

  public static RefreshUserTokenUseCase_Factory create(Provider<UserRepository> userRepositoryProvider,
      Provider<AuthorizationRepository> authorizationRepositoryProvider) {
    return new RefreshUserTokenUseCase_Factory(userRepositoryProvider, authorizationRepositoryProvider);
  }

  public static RefreshUserTokenUseCase newInstance(UserRepository userRepository,
      AuthorizationRepository authorizationRepository) {
    return new RefreshUserTokenUseCase(userRepository, authorizationRepository);
  }
}
