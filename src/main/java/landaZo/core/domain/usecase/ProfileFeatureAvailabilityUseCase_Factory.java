/*
 * Produces ProfileFeatureAvailabilityUseCase from a config use case that the held provider
 * supplies only when get() runs.
 */
package landaZo.core.domain.usecase;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Dagger factory for ProfileFeatureAvailabilityUseCase. Each get() builds a new use case.
 */
public final class ProfileFeatureAvailabilityUseCase_Factory implements Factory<ProfileFeatureAvailabilityUseCase> {
  private final Provider<GetConfigUseCase> getConfigUseCaseProvider;

  public ProfileFeatureAvailabilityUseCase_Factory(Provider<GetConfigUseCase> getConfigUseCaseProvider) {
    this.getConfigUseCaseProvider = getConfigUseCaseProvider;
  }

  @Override
  public ProfileFeatureAvailabilityUseCase get() {
    // The provider is queried per call, and the factory stores nothing between calls.
    return newInstance(getConfigUseCaseProvider.get());
  }

  /**
   * Static form of the constructor.
   */
  public static ProfileFeatureAvailabilityUseCase_Factory create(Provider<GetConfigUseCase> getConfigUseCaseProvider) {
    return new ProfileFeatureAvailabilityUseCase_Factory(getConfigUseCaseProvider);
  }

  /**
   * Direct construction from a config use case already in hand.
   */
  public static ProfileFeatureAvailabilityUseCase newInstance(GetConfigUseCase getConfigUseCase) {
    return new ProfileFeatureAvailabilityUseCase(getConfigUseCase);
  }
}
