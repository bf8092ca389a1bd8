/*
 * Wires LogoutUseCase to an authorization repository and a ResetLocalSessionDataUseCase. Both
 * arrive through providers that stay unresolved until get(), which fetches one of each and hands
 * them to newInstance in the constructor's order.
 */
package landaZo.core.domain.usecase;

import dagger.internal.Factory;

import javax.inject.Provider;
import landaZo.core.domain.repository.AuthorizationRepository;

/**
 * Dagger factory for LogoutUseCase. Each get() builds a new use case.
 */
public final class LogoutUseCase_Factory implements Factory<LogoutUseCase> {
  private final Provider<AuthorizationRepository> authorizationRepositoryProvider;

  private final Provider<ResetLocalSessionDataUseCase> resetLocalSessionDataUseCaseProvider;

  public LogoutUseCase_Factory(Provider<AuthorizationRepository> authorizationRepositoryProvider,
      Provider<ResetLocalSessionDataUseCase> resetLocalSessionDataUseCaseProvider) {
    this.authorizationRepositoryProvider = authorizationRepositoryProvider;
    this.resetLocalSessionDataUseCaseProvider = resetLocalSessionDataUseCaseProvider;
  }

  @Override
  public LogoutUseCase get() {
    // Both providers are asked on each call, and this factory keeps neither instance between
    // calls.
    return newInstance(authorizationRepositoryProvider.get(), resetLocalSessionDataUseCaseProvider.get());
  }

  /**
   * Static equivalent of the constructor.
   */
  public static LogoutUseCase_Factory create(Provider<AuthorizationRepository> authorizationRepositoryProvider,
      Provider<ResetLocalSessionDataUseCase> resetLocalSessionDataUseCaseProvider) {
    return new LogoutUseCase_Factory(authorizationRepositoryProvider, resetLocalSessionDataUseCaseProvider);
  }

  /**
   * Direct construction from existing instances, with no provider involved.
   */
  public static LogoutUseCase newInstance(AuthorizationRepository authorizationRepository,
      ResetLocalSessionDataUseCase resetLocalSessionDataUseCase) {
    return new LogoutUseCase(authorizationRepository, resetLocalSessionDataUseCase);
  }
}
