/*
 * Builds GetRelevantAdsWebViewData for injection. The two dependency providers are stored at
 * construction, and only get() asks them for instances, passing them to newInstance in the
 * constructor's order: repository first, then the config use case.
 */
package landaZo.core.domain.usecase;

import dagger.internal.Factory;

import javax.inject.Provider;
import landaZo.core.data.repository.AbTestGroupRepositoryImpl;

/**
 * Dagger factory for GetRelevantAdsWebViewData. Each get() builds a new use case.
 */
public final class GetRelevantAdsWebViewData_Factory implements Factory<GetRelevantAdsWebViewData> {
  private final Provider<AbTestGroupRepositoryImpl> abTestGroupRepositoryProvider;

  private final Provider<GetConfigUseCase> getConfigUseCaseProvider;

  public GetRelevantAdsWebViewData_Factory(Provider<AbTestGroupRepositoryImpl> abTestGroupRepositoryProvider,
      Provider<GetConfigUseCase> getConfigUseCaseProvider) {
    this.abTestGroupRepositoryProvider = abTestGroupRepositoryProvider;
    this.getConfigUseCaseProvider = getConfigUseCaseProvider;
  }

  @Override
  public GetRelevantAdsWebViewData get() {
    // Both providers are queried on every call, so each use case receives whatever instances the
    // providers hand out at that moment.
    return newInstance(abTestGroupRepositoryProvider.get(), getConfigUseCaseProvider.get());
  }

  /**
   * Static entry point equivalent to the constructor.
   */
  public static GetRelevantAdsWebViewData_Factory create(Provider<AbTestGroupRepositoryImpl> abTestGroupRepositoryProvider,
      Provider<GetConfigUseCase> getConfigUseCaseProvider) {
    return new GetRelevantAdsWebViewData_Factory(abTestGroupRepositoryProvider, getConfigUseCaseProvider);
  }

  /**
   * Builds the use case directly from ready instances, with no providers involved.
   */
  public static GetRelevantAdsWebViewData newInstance(AbTestGroupRepositoryImpl abTestGroupRepository,
      GetConfigUseCase getConfigUseCase) {
    return new GetRelevantAdsWebViewData(abTestGroupRepository, getConfigUseCase);
  }
}
