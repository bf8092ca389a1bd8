/*
 * Builds ShouldShowInterstitialUseCase objects from three providers: the config use case, the user
 * repository and the ads repository. The constructor and create() store them. get() resolves each
 * one once, in that order, and passes the results to newInstance(), which calls the use case
 * constructor. That order matches the order in which the use case consults them: the config first,
 * then whether the user is registered, then whether the conversation already had an interstitial.
 */
package landaZo.core.domain.usecase;

import dagger.internal.Factory;

import javax.inject.Provider;
import landaZo.core.domain.repository.AdsRepository;
import landaZo.core.domain.repository.UserRepository;

/**
 * Dagger factory for ShouldShowInterstitialUseCase. Each get() builds a new use case.
 */
public final class ShouldShowInterstitialUseCase_Factory implements Factory<ShouldShowInterstitialUseCase> {
  /**
   * This provider yields a use case, not a repository, so resolving it also resolves that use
   * case's own dependencies.
   */
  private final Provider<GetConfigUseCase> getConfigUseCaseProvider;

  private final Provider<UserRepository> userRepositoryProvider;

  private final Provider<AdsRepository> adsRepositoryProvider;

  public ShouldShowInterstitialUseCase_Factory(Provider<GetConfigUseCase> getConfigUseCaseProvider,
      Provider<UserRepository> userRepositoryProvider,
      Provider<AdsRepository> adsRepositoryProvider) {
    this.getConfigUseCaseProvider = getConfigUseCaseProvider;
    this.userRepositoryProvider = userRepositoryProvider;
    this.adsRepositoryProvider = adsRepositoryProvider;
  }

  @Override
  public ShouldShowInterstitialUseCase get() {
    return newInstance(getConfigUseCaseProvider.get(), userRepositoryProvider.get(), adsRepositoryProvider.get());
  }

  public static ShouldShowInterstitialUseCase_Factory create(Provider<GetConfigUseCase> getConfigUseCaseProvider,
      Provider<UserRepository> userRepositoryProvider,
      Provider<AdsRepository> adsRepositoryProvider) {
    return new ShouldShowInterstitialUseCase_Factory(getConfigUseCaseProvider, userRepositoryProvider, adsRepositoryProvider);
  }

  public static ShouldShowInterstitialUseCase newInstance(GetConfigUseCase getConfigUseCase,
      UserRepository userRepository,
      AdsRepository adsRepository) {
    return new ShouldShowInterstitialUseCase(getConfigUseCase, userRepository, adsRepository);
  }
}
