/*
 * Builds a LimitInterceptor for Dagger from a provider of SdkAvailabilityUseCase. get() resolves
 * the provider on each call and passes the result to newInstance. newInstance only calls the
 * constructor. create() wraps the provider.
 */
package landaZo.core.data.api.interceptor;

import dagger.internal.Factory;

import javax.inject.Provider;
import landaZo.core.domain.usecase.SdkAvailabilityUseCase;

/**
 * Dagger factory for LimitInterceptor. Each get() builds a new interceptor.
 */
public final class LimitInterceptor_Factory implements Factory<LimitInterceptor> {
  private final Provider<SdkAvailabilityUseCase> sdkAvailabilityUseCaseProvider;

  public LimitInterceptor_Factory(Provider<SdkAvailabilityUseCase> sdkAvailabilityUseCaseProvider) {
    this.sdkAvailabilityUseCaseProvider = sdkAvailabilityUseCaseProvider;
  }

  @Override
  public LimitInterceptor get() {
    // The use case is fetched when get() runs, not when the factory is made.
    return newInstance(sdkAvailabilityUseCaseProvider.get());
  }

  public static LimitInterceptor_Factory create(Provider<SdkAvailabilityUseCase> sdkAvailabilityUseCaseProvider) {
    return new LimitInterceptor_Factory(sdkAvailabilityUseCaseProvider);
  }

  public static LimitInterceptor newInstance(SdkAvailabilityUseCase sdkAvailabilityUseCase) {
    return new LimitInterceptor(sdkAvailabilityUseCase);
  }
}
