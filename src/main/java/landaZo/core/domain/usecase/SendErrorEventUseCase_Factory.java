/*
 * Builds SendErrorEventUseCase objects from an AnalyticsRepository provider. The constructor and
 * create() keep the provider as it is. get() resolves it on each call and passes the repository to
 * newInstance(), which calls the use case constructor.
 */
package landaZo.core.domain.usecase;

import dagger.internal.Factory;

import javax.inject.Provider;
import landaZo.core.domain.repository.AnalyticsRepository;

/**
 * Dagger factory for SendErrorEventUseCase. Each get() builds a new use case.
 */
public final class SendErrorEventUseCase_Factory implements Factory<SendErrorEventUseCase> {
  /**
   * Kept as a provider so that resolution waits until get().
   */
  private final Provider<AnalyticsRepository> analyticsRepositoryProvider;

  public SendErrorEventUseCase_Factory(Provider<AnalyticsRepository> analyticsRepositoryProvider) {
    this.analyticsRepositoryProvider = analyticsRepositoryProvider;
  }

  @Override
  public SendErrorEventUseCase get() {
    return newInstance(analyticsRepositoryProvider.get());
  }

  public static SendErrorEventUseCase_Factory create(Provider<AnalyticsRepository> analyticsRepositoryProvider) {
    return new SendErrorEventUseCase_Factory(analyticsRepositoryProvider);
  }

  public static SendErrorEventUseCase newInstance(AnalyticsRepository analyticsRepository) {
    return new SendErrorEventUseCase(analyticsRepository);
  }
}
