/*
 * Builds SendEventUseCase for Dagger from six providers: analytics and user repositories, a
 * reading-event helper, the AbTestGroup use case, the ad provider and the config use case. get()
 * resolves them in field order and passes them to newInstance(), which forwards them to the
 * constructor. create() does the same as the constructor. No state is kept between get() calls, so
 * each call builds a new use case.
 */
package landaZo.core.domain.usecase;

import dagger.internal.Factory;

import javax.inject.Provider;

import landaZo.core.android.ads.AdProvider;
import landaZo.core.domain.repository.AnalyticsRepository;
import landaZo.core.domain.repository.UserRepository;
import landaZo.core.utils.ReadingEventHelper;

/**
 * Dagger factory for SendEventUseCase. It depends on GetAbTestGroupUseCase and GetConfigUseCase.
 * LandaZoAdsScope and LandaZoCoroutineScope in turn take SendEventUseCase, so changing these
 * parameters affects how both scopes are built.
 */
public final class SendEventUseCase_Factory implements Factory<SendEventUseCase> {
  private final Provider<AnalyticsRepository> analyticsRepositoryProvider;

  private final Provider<UserRepository> userRepositoryProvider;

  private final Provider<ReadingEventHelper> readingEventHelperProvider;

  private final Provider<GetAbTestGroupUseCase> getAbTestGroupUseCaseProvider;

  /**
   * A Provider of AdProvider stored under the name adProvider. LandaZoAdsScope_Factory uses the
   * same field name and also resolves an AdProvider.
   */
  private final Provider<AdProvider> adProvider;

  private final Provider<GetConfigUseCase> getConfigUseCaseProvider;

  /**
   * Only stores the providers; none of them is called or checked here.
   */
  public SendEventUseCase_Factory(
      Provider<AnalyticsRepository> analyticsRepositoryProvider,
      Provider<UserRepository> userRepositoryProvider,
      Provider<ReadingEventHelper> readingEventHelperProvider,
      Provider<GetAbTestGroupUseCase> getAbTestGroupUseCaseProvider,
      Provider<AdProvider> adProvider,
      Provider<GetConfigUseCase> getConfigUseCaseProvider) {
    this.analyticsRepositoryProvider = analyticsRepositoryProvider;
    this.userRepositoryProvider = userRepositoryProvider;
    this.readingEventHelperProvider = readingEventHelperProvider;
    this.getAbTestGroupUseCaseProvider = getAbTestGroupUseCaseProvider;
    this.adProvider = adProvider;
    this.getConfigUseCaseProvider = getConfigUseCaseProvider;
  }

  /**
   * Left-to-right evaluation calls analyticsRepositoryProvider first and getConfigUseCaseProvider
   * sixth. A failure in any provider stops the rest, and no use case is built.
   */
  @Override
  public SendEventUseCase get() {
    return newInstance(
        analyticsRepositoryProvider.get(),
        userRepositoryProvider.get(),
        readingEventHelperProvider.get(),
        getAbTestGroupUseCaseProvider.get(),
        adProvider.get(),
        getConfigUseCaseProvider.get());
  }

  public static SendEventUseCase_Factory create(
      Provider<AnalyticsRepository> analyticsRepositoryProvider,
      Provider<UserRepository> userRepositoryProvider,
      Provider<ReadingEventHelper> readingEventHelperProvider,
      Provider<GetAbTestGroupUseCase> getAbTestGroupUseCaseProvider,
      Provider<AdProvider> adProvider,
      Provider<GetConfigUseCase> getConfigUseCaseProvider) {
    return new SendEventUseCase_Factory(
        analyticsRepositoryProvider,
        userRepositoryProvider,
        readingEventHelperProvider,
        getAbTestGroupUseCaseProvider,
        adProvider,
        getConfigUseCaseProvider);
  }

  /**
   * Forwards its six arguments unchanged and in the same order to the SendEventUseCase
   * constructor. Passing instances here skips every provider, including the config and AbTestGroup
   * ones.
   */
  public static SendEventUseCase newInstance(
      AnalyticsRepository analyticsRepository,
      UserRepository userRepository,
      ReadingEventHelper readingEventHelper,
      GetAbTestGroupUseCase getAbTestGroupUseCase,
      AdProvider adProvider,
      GetConfigUseCase getConfigUseCase) {
    return new SendEventUseCase(
        analyticsRepository,
        userRepository,
        readingEventHelper,
        getAbTestGroupUseCase,
        adProvider,
        getConfigUseCase);
  }
}
