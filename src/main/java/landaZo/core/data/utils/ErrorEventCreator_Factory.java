/*
 * Supplies ErrorEventCreator instances to the dependency graph. It holds one Provider per
 * constructor argument and resolves all three only when get() runs, then hands them to
 * newInstance, the single place the constructor is called. create wraps the same three providers
 * without resolving anything.
 */
package landaZo.core.data.utils;

import dagger.internal.Factory;

import javax.inject.Provider;
import landaZo.core.data.source.preferences.SharedPreferencesProvider;
import landaZo.core.domain.repository.UserRepository;
import landaZo.core.domain.usecase.GetUserIdUseCase;

/**
 * Dagger factory for ErrorEventCreator. Each get() builds a new creator.
 */
public final class ErrorEventCreator_Factory implements Factory<ErrorEventCreator> {
  /**
   * These are providers rather than instances, so each get() asks them afresh and the creator is
   * built from whatever they return at that moment.
   */
  private final Provider<SharedPreferencesProvider> sharedPreferencesProviderProvider;

  private final Provider<UserRepository> userRepositoryProvider;

  private final Provider<GetUserIdUseCase> getUserIdUseCaseProvider;

  public ErrorEventCreator_Factory(Provider<SharedPreferencesProvider> sharedPreferencesProviderProvider,
      Provider<UserRepository> userRepositoryProvider,
      Provider<GetUserIdUseCase> getUserIdUseCaseProvider) {
    this.sharedPreferencesProviderProvider = sharedPreferencesProviderProvider;
    this.userRepositoryProvider = userRepositoryProvider;
    this.getUserIdUseCaseProvider = getUserIdUseCaseProvider;
  }

  @Override
  public ErrorEventCreator get() {
    return newInstance(sharedPreferencesProviderProvider.get(), userRepositoryProvider.get(), getUserIdUseCaseProvider.get());
  }

  public static ErrorEventCreator_Factory create(Provider<SharedPreferencesProvider> sharedPreferencesProviderProvider,
      Provider<UserRepository> userRepositoryProvider,
      Provider<GetUserIdUseCase> getUserIdUseCaseProvider) {
    return new ErrorEventCreator_Factory(sharedPreferencesProviderProvider, userRepositoryProvider, getUserIdUseCaseProvider);
  }

  /**
   * Can also be called directly when the three dependencies are already in hand, skipping the
   * providers.
   */
  public static ErrorEventCreator newInstance(SharedPreferencesProvider sharedPreferencesProvider,
      UserRepository userRepository,
      GetUserIdUseCase getUserIdUseCase) {
    return new ErrorEventCreator(sharedPreferencesProvider, userRepository, getUserIdUseCase);
  }
}
