/*
 * Assembles ResetLocalSessionDataUseCase objects from four providers: shared preferences, the
 * authorization repository, the user repository and the ads repository. The constructor and
 * create() store them unresolved. get() asks each provider once, in that order, and passes the
 * four results to newInstance(), which calls the use case constructor in the same order. The order
 * of these lookups has nothing to do with the order in which the use case clears data when it
 * runs.
 */
package landaZo.core.domain.usecase;

import dagger.internal.Factory;

import javax.inject.Provider;
import landaZo.core.data.source.preferences.SharedPreferencesProvider;
import landaZo.core.domain.repository.AdsRepository;
import landaZo.core.domain.repository.AuthorizationRepository;
import landaZo.core.domain.repository.UserRepository;

/**
 * Dagger factory for ResetLocalSessionDataUseCase. Each get() builds a new use case.
 */
public final class ResetLocalSessionDataUseCase_Factory implements Factory<ResetLocalSessionDataUseCase> {
  /**
   * This shared-preferences source is the one the use case removes the auth token from.
   */
  private final Provider<SharedPreferencesProvider> sharedPreferencesProviderProvider;

  private final Provider<AuthorizationRepository> authorizationRepositoryProvider;

  private final Provider<UserRepository> userRepositoryProvider;

  private final Provider<AdsRepository> adsRepositoryProvider;

  public ResetLocalSessionDataUseCase_Factory(Provider<SharedPreferencesProvider> sharedPreferencesProviderProvider,
      Provider<AuthorizationRepository> authorizationRepositoryProvider,
      Provider<UserRepository> userRepositoryProvider,
      Provider<AdsRepository> adsRepositoryProvider) {
    this.sharedPreferencesProviderProvider = sharedPreferencesProviderProvider;
    this.authorizationRepositoryProvider = authorizationRepositoryProvider;
    this.userRepositoryProvider = userRepositoryProvider;
    this.adsRepositoryProvider = adsRepositoryProvider;
  }

  @Override
  public ResetLocalSessionDataUseCase get() {
    // All four parameter types differ, so passing two of these arguments in swapped places would
    // not compile.
    return newInstance(sharedPreferencesProviderProvider.get(), authorizationRepositoryProvider.get(), userRepositoryProvider.get(), adsRepositoryProvider.get());
  }

  public static ResetLocalSessionDataUseCase_Factory create(Provider<SharedPreferencesProvider> sharedPreferencesProviderProvider,
      Provider<AuthorizationRepository> authorizationRepositoryProvider,
      Provider<UserRepository> userRepositoryProvider,
      Provider<AdsRepository> adsRepositoryProvider) {
    return new ResetLocalSessionDataUseCase_Factory(sharedPreferencesProviderProvider, authorizationRepositoryProvider, userRepositoryProvider, adsRepositoryProvider);
  }

  /**
   * Takes ready instances, for callers that do not go through providers.
   */
  public static ResetLocalSessionDataUseCase newInstance(SharedPreferencesProvider sharedPreferencesProvider,
      AuthorizationRepository authorizationRepository,
      UserRepository userRepository,
      AdsRepository adsRepository) {
    return new ResetLocalSessionDataUseCase(sharedPreferencesProvider, authorizationRepository, userRepository, adsRepository);
  }
}
