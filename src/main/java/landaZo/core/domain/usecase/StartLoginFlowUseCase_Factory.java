/*
 * Builds StartLoginFlowUseCase objects from a GetConfigUseCase provider and a LandaZoSdkManager
 * provider. The constructor or create() stores both unresolved. get() resolves them on each call,
 * the config use case first, and passes both to newInstance(), which calls the use case
 * constructor. The SDK manager is the object the use case calls to start the host app's login.
 */
package landaZo.core.domain.usecase;

import dagger.internal.Factory;

import javax.inject.Provider;
import landaZo.core.LandaZoSdkManager;

/**
 * Dagger factory for StartLoginFlowUseCase. Each get() builds a new use case.
 */
public final class StartLoginFlowUseCase_Factory implements Factory<StartLoginFlowUseCase> {
  private final Provider<GetConfigUseCase> getConfigUseCaseProvider;

  private final Provider<LandaZoSdkManager> sdkManagerProvider;

  public StartLoginFlowUseCase_Factory(Provider<GetConfigUseCase> getConfigUseCaseProvider,
      Provider<LandaZoSdkManager> sdkManagerProvider) {
    this.getConfigUseCaseProvider = getConfigUseCaseProvider;
    this.sdkManagerProvider = sdkManagerProvider;
  }

  @Override
  public StartLoginFlowUseCase get() {
    return newInstance(getConfigUseCaseProvider.get(), sdkManagerProvider.get());
  }

  public static StartLoginFlowUseCase_Factory create(Provider<GetConfigUseCase> getConfigUseCaseProvider,
      Provider<LandaZoSdkManager> sdkManagerProvider) {
    return new StartLoginFlowUseCase_Factory(getConfigUseCaseProvider, sdkManagerProvider);
  }

  public static StartLoginFlowUseCase newInstance(GetConfigUseCase getConfigUseCase,
      LandaZoSdkManager sdkManager) {
    return new StartLoginFlowUseCase(getConfigUseCase, sdkManager);
  }
}
