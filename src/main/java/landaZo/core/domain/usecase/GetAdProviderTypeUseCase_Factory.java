/*
 * Builds GetAdProviderTypeUseCase for Dagger from two providers: one for the A/B test groups
 * repository and one for GetConfigUseCase. The ad lookup reads the held config through that second
 * use case.
 */
package landaZo.core.domain.usecase;

import dagger.internal.Factory;

import javax.inject.Provider;
import landaZo.core.domain.repository.AbTestGroupsRepository;

/**
 * Dagger factory for GetAdProviderTypeUseCase. Each get() builds a new use case.
 */
public final class GetAdProviderTypeUseCase_Factory implements Factory<GetAdProviderTypeUseCase> {
  private final Provider<AbTestGroupsRepository> abTestGroupsRepositoryProvider;

  /**
   * Yields the GetConfigUseCase whose getExistConfig() decides whether web ads are counted when
   * the ad provider is chosen.
   */
  private final Provider<GetConfigUseCase> getConfigUseCaseProvider;

  public GetAdProviderTypeUseCase_Factory(Provider<AbTestGroupsRepository> abTestGroupsRepositoryProvider,
      Provider<GetConfigUseCase> getConfigUseCaseProvider) {
    this.abTestGroupsRepositoryProvider = abTestGroupsRepositoryProvider;
    this.getConfigUseCaseProvider = getConfigUseCaseProvider;
  }

  @Override
  public GetAdProviderTypeUseCase get() {
    // Both providers are resolved on every call, in constructor order: repository first, then the
    // config use case.
    return newInstance(abTestGroupsRepositoryProvider.get(), getConfigUseCaseProvider.get());
  }

  public static GetAdProviderTypeUseCase_Factory create(Provider<AbTestGroupsRepository> abTestGroupsRepositoryProvider,
      Provider<GetConfigUseCase> getConfigUseCaseProvider) {
    return new GetAdProviderTypeUseCase_Factory(abTestGroupsRepositoryProvider, getConfigUseCaseProvider);
  }

  public static GetAdProviderTypeUseCase newInstance(AbTestGroupsRepository abTestGroupsRepository,
      GetConfigUseCase getConfigUseCase) {
    return new GetAdProviderTypeUseCase(abTestGroupsRepository, getConfigUseCase);
  }
}
