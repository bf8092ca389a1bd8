/*
 * Builds GetConnectNetworksUseCase for Dagger from a config repository provider. The provider is
 * resolved on every get() call and passed to newInstance().
 */
package landaZo.core.domain.usecase;

import dagger.internal.Factory;

import javax.inject.Provider;
import landaZo.core.domain.repository.ConfigRepository;

/**
 * Dagger factory for GetConnectNetworksUseCase. Each get() builds a new use case.
 */
public final class GetConnectNetworksUseCase_Factory implements Factory<GetConnectNetworksUseCase> {
  /**
   * Yields the repository whose locally held config the use case reads the sign-in networks from,
   * without making a request.
   */
  private final Provider<ConfigRepository> configRepositoryProvider;

  public GetConnectNetworksUseCase_Factory(Provider<ConfigRepository> configRepositoryProvider) {
    this.configRepositoryProvider = configRepositoryProvider;
  }

  @Override
  public GetConnectNetworksUseCase get() {
    return newInstance(configRepositoryProvider.get());
  }

  /**
   * Stores the provider without resolving it.
   */
  public static GetConnectNetworksUseCase_Factory create(Provider<ConfigRepository> configRepositoryProvider) {
    return new GetConnectNetworksUseCase_Factory(configRepositoryProvider);
  }

  public static GetConnectNetworksUseCase newInstance(ConfigRepository configRepository) {
    return new GetConnectNetworksUseCase(configRepository);
  }
}
