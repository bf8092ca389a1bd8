/*
 * Builds GetConfigUseCase for Dagger from six providers. Five are repositories (authorization,
 * user, config, ads and A/B test groups), and the sixth is the shared preferences provider. get()
 * resolves all six on every call and passes them to newInstance(), which calls the constructor;
 * create() only wraps the providers. Each provider has its own type, so an argument placed in the
 * wrong slot fails to compile.
 */
package landaZo.core.domain.usecase;

import dagger.internal.Factory;

import javax.inject.Provider;
import landaZo.core.data.source.preferences.SharedPreferencesProvider;
import landaZo.core.domain.repository.AbTestGroupsRepository;
import landaZo.core.domain.repository.AdsRepository;
import landaZo.core.domain.repository.AuthorizationRepository;
import landaZo.core.domain.repository.ConfigRepository;
import landaZo.core.domain.repository.UserRepository;

/**
 * Dagger factory for GetConfigUseCase. Each get() builds a new use case over the shared repositories.
 */
public final class GetConfigUseCase_Factory implements Factory<GetConfigUseCase> {
  /**
   * Yields the repository that initializeConfig() uses to mark a registered user as logged in.
   */
  private final Provider<AuthorizationRepository> authorizationRepositoryProvider;

  /**
   * Yields the repository that initializeConfig() reads the post's user from.
   */
  private final Provider<UserRepository> userRepositoryProvider;

  /**
   * Yields the repository that getConfig() and getExistConfig() read the config from.
   */
  private final Provider<ConfigRepository> configRepositoryProvider;

  /**
   * Yields the repository that loads the ad config, which initializeConfig() calls only for a
   * monetized spot.
   */
  private final Provider<AdsRepository> adsRepositoryProvider;

  /**
   * Yields the store that initializeConfig() writes the spot id to before anything else.
   */
  private final Provider<SharedPreferencesProvider> sharedPreferencesProviderProvider;

  /**
   * Yields the repository that initializeConfig() asks to fetch the post's A/B groups.
   */
  private final Provider<AbTestGroupsRepository> abTestGroupsRepositoryProvider;

  public GetConfigUseCase_Factory(Provider<AuthorizationRepository> authorizationRepositoryProvider,
      Provider<UserRepository> userRepositoryProvider,
      Provider<ConfigRepository> configRepositoryProvider,
      Provider<AdsRepository> adsRepositoryProvider,
      Provider<SharedPreferencesProvider> sharedPreferencesProviderProvider,
      Provider<AbTestGroupsRepository> abTestGroupsRepositoryProvider) {
    this.authorizationRepositoryProvider = authorizationRepositoryProvider;
    this.userRepositoryProvider = userRepositoryProvider;
    this.configRepositoryProvider = configRepositoryProvider;
    this.adsRepositoryProvider = adsRepositoryProvider;
    this.sharedPreferencesProviderProvider = sharedPreferencesProviderProvider;
    this.abTestGroupsRepositoryProvider = abTestGroupsRepositoryProvider;
  }

  @Override
  public GetConfigUseCase get() {
    // The order must match the use case constructor: authorization, user, config, ads,
    // preferences, then A/B groups.
    return newInstance(authorizationRepositoryProvider.get(), userRepositoryProvider.get(), configRepositoryProvider.get(), adsRepositoryProvider.get(), sharedPreferencesProviderProvider.get(), abTestGroupsRepositoryProvider.get());
  }

  public static GetConfigUseCase_Factory create(Provider<AuthorizationRepository> authorizationRepositoryProvider,
      Provider<UserRepository> userRepositoryProvider,
      Provider<ConfigRepository> configRepositoryProvider,
      Provider<AdsRepository> adsRepositoryProvider,
      Provider<SharedPreferencesProvider> sharedPreferencesProviderProvider,
      Provider<AbTestGroupsRepository> abTestGroupsRepositoryProvider) {
    return new GetConfigUseCase_Factory(authorizationRepositoryProvider, userRepositoryProvider, configRepositoryProvider, adsRepositoryProvider, sharedPreferencesProviderProvider, abTestGroupsRepositoryProvider);
  }

  public static GetConfigUseCase newInstance(AuthorizationRepository authorizationRepository,
      UserRepository userRepository,
      ConfigRepository configRepository,
      AdsRepository adsRepository,
      SharedPreferencesProvider sharedPreferencesProvider,
      AbTestGroupsRepository abTestGroupsRepository) {
    return new GetConfigUseCase(authorizationRepository, userRepository, configRepository, adsRepository, sharedPreferencesProvider, abTestGroupsRepository);
  }
}
