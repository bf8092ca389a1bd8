/*
 * Builds LandaZoCoroutineScope objects for Dagger from twelve providers covering SSO start and
 * completion, user lookup, logout, local session reset, config, event and error reporting, ad id
 * loading, shared preferences and coroutine dispatchers. Construction only keeps the providers.
 * get() resolves all twelve in a fixed order and passes them to newInstance(), which calls the
 * scope constructor in the same order. The config, event, error-event and error-creator types are
 * also resolved by LandaZoAdsScope_Factory, so a change to any of them affects both factories.
 */
package landaZo.core;

import dagger.internal.Factory;

import javax.inject.Provider;

import landaZo.core.data.source.preferences.SharedPreferencesProvider;
import landaZo.core.data.utils.ErrorEventCreator;
import landaZo.core.domain.usecase.CompleteSSOUseCase;
import landaZo.core.domain.usecase.GetConfigUseCase;
import landaZo.core.domain.usecase.GetUserUseCase;
import landaZo.core.domain.usecase.LoadAdIdUseCase;
import landaZo.core.domain.usecase.LogoutUseCase;
import landaZo.core.domain.usecase.ResetLocalSessionDataUseCase;
import landaZo.core.domain.usecase.SendErrorEventUseCase;
import landaZo.core.domain.usecase.SendEventUseCase;
import landaZo.core.domain.usecase.StartSSOUseCase;
import landaZo.core.utils.coroutine.DispatchersProvider;

/**
 * Dagger factory for LandaZoCoroutineScope with twelve dependencies. Only providers are stored, so
 * the SSO, logout, config and other use cases are resolved when get() runs, not when the factory
 * is made. Each get() returns a new scope.
 */
public final class LandaZoCoroutineScope_Factory implements Factory<LandaZoCoroutineScope> {
  /**
   * Resolved first in get(); the completing SSO use case is resolved second.
   */
  private final Provider<StartSSOUseCase> startSSOUseCaseProvider;

  private final Provider<CompleteSSOUseCase> completeSSOUseCaseProvider;

  private final Provider<GetConfigUseCase> getConfigUseCaseProvider;

  private final Provider<SendEventUseCase> sendEventUseCaseProvider;

  private final Provider<SendErrorEventUseCase> sendErrorEventUseCaseProvider;

  private final Provider<ErrorEventCreator> errorEventCreatorProvider;

  private final Provider<LogoutUseCase> logoutUseCaseProvider;

  /**
   * The field name drops the Get of GetUserUseCase, but the value is still passed eighth, matching
   * the userUseCase parameter of newInstance().
   */
  private final Provider<GetUserUseCase> userUseCaseProvider;

  /**
   * Holds a Provider of SharedPreferencesProvider; get() calls it once per scope, ninth in order.
   */
  private final Provider<SharedPreferencesProvider> sharedPreferencesProvider;

  private final Provider<LoadAdIdUseCase> loadAdIdUseCaseProvider;

  /**
   * Holds a Provider of DispatchersProvider; it is resolved eleventh, just before the
   * session-reset use case.
   */
  private final Provider<DispatchersProvider> dispatchersProvider;

  private final Provider<ResetLocalSessionDataUseCase> resetLocalSessionDataUseCaseProvider;

  /**
   * Only assigns fields; nothing is resolved or validated here, so a null provider fails later
   * with a NullPointerException inside get().
   */
  public LandaZoCoroutineScope_Factory(
      Provider<StartSSOUseCase> startSSOUseCaseProvider,
      Provider<CompleteSSOUseCase> completeSSOUseCaseProvider,
      Provider<GetConfigUseCase> getConfigUseCaseProvider,
      Provider<SendEventUseCase> sendEventUseCaseProvider,
      Provider<SendErrorEventUseCase> sendErrorEventUseCaseProvider,
      Provider<ErrorEventCreator> errorEventCreatorProvider,
      Provider<LogoutUseCase> logoutUseCaseProvider,
      Provider<GetUserUseCase> userUseCaseProvider,
      Provider<SharedPreferencesProvider> sharedPreferencesProvider,
      Provider<LoadAdIdUseCase> loadAdIdUseCaseProvider,
      Provider<DispatchersProvider> dispatchersProvider,
      Provider<ResetLocalSessionDataUseCase> resetLocalSessionDataUseCaseProvider) {
    this.startSSOUseCaseProvider = startSSOUseCaseProvider;
    this.completeSSOUseCaseProvider = completeSSOUseCaseProvider;
    this.getConfigUseCaseProvider = getConfigUseCaseProvider;
    this.sendEventUseCaseProvider = sendEventUseCaseProvider;
    this.sendErrorEventUseCaseProvider = sendErrorEventUseCaseProvider;
    this.errorEventCreatorProvider = errorEventCreatorProvider;
    this.logoutUseCaseProvider = logoutUseCaseProvider;
    this.userUseCaseProvider = userUseCaseProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.loadAdIdUseCaseProvider = loadAdIdUseCaseProvider;
    this.dispatchersProvider = dispatchersProvider;
    this.resetLocalSessionDataUseCaseProvider = resetLocalSessionDataUseCaseProvider;
  }

  /**
   * Arguments are evaluated left to right, so startSSOUseCaseProvider is asked first and
   * resetLocalSessionDataUseCaseProvider last. An exception from, for example, the fifth provider
   * stops the other seven from being called, and no scope is returned. Each call repeats all
   * twelve lookups because nothing is kept between calls.
   */
  @Override
  public LandaZoCoroutineScope get() {
    return newInstance(
        startSSOUseCaseProvider.get(),
        completeSSOUseCaseProvider.get(),
        getConfigUseCaseProvider.get(),
        sendEventUseCaseProvider.get(),
        sendErrorEventUseCaseProvider.get(),
        errorEventCreatorProvider.get(),
        logoutUseCaseProvider.get(),
        userUseCaseProvider.get(),
        sharedPreferencesProvider.get(),
        loadAdIdUseCaseProvider.get(),
        dispatchersProvider.get(),
        resetLocalSessionDataUseCaseProvider.get());
  }

  /**
   * Same as calling the constructor. Its parameter order must stay in step with the constructor's,
   * because it forwards the providers by position.
   */
  public static LandaZoCoroutineScope_Factory create(
      Provider<StartSSOUseCase> startSSOUseCaseProvider,
      Provider<CompleteSSOUseCase> completeSSOUseCaseProvider,
      Provider<GetConfigUseCase> getConfigUseCaseProvider,
      Provider<SendEventUseCase> sendEventUseCaseProvider,
      Provider<SendErrorEventUseCase> sendErrorEventUseCaseProvider,
      Provider<ErrorEventCreator> errorEventCreatorProvider,
      Provider<LogoutUseCase> logoutUseCaseProvider,
      Provider<GetUserUseCase> userUseCaseProvider,
      Provider<SharedPreferencesProvider> sharedPreferencesProvider,
      Provider<LoadAdIdUseCase> loadAdIdUseCaseProvider,
      Provider<DispatchersProvider> dispatchersProvider,
      Provider<ResetLocalSessionDataUseCase> resetLocalSessionDataUseCaseProvider) {
    return new LandaZoCoroutineScope_Factory(
        startSSOUseCaseProvider,
        completeSSOUseCaseProvider,
        getConfigUseCaseProvider,
        sendEventUseCaseProvider,
        sendErrorEventUseCaseProvider,
        errorEventCreatorProvider,
        logoutUseCaseProvider,
        userUseCaseProvider,
        sharedPreferencesProvider,
        loadAdIdUseCaseProvider,
        dispatchersProvider,
        resetLocalSessionDataUseCaseProvider);
  }

  /**
   * Parameters are matched to the LandaZoCoroutineScope constructor by position. All twelve types
   * are distinct, so a reorder made here without the constructor fails to compile instead of
   * silently swapping values.
   */
  public static LandaZoCoroutineScope newInstance(
      StartSSOUseCase startSSOUseCase,
      CompleteSSOUseCase completeSSOUseCase,
      GetConfigUseCase getConfigUseCase,
      SendEventUseCase sendEventUseCase,
      SendErrorEventUseCase sendErrorEventUseCase,
      ErrorEventCreator errorEventCreator,
      LogoutUseCase logoutUseCase,
      GetUserUseCase userUseCase,
      SharedPreferencesProvider sharedPreferencesProvider,
      LoadAdIdUseCase loadAdIdUseCase,
      DispatchersProvider dispatchersProvider,
      ResetLocalSessionDataUseCase resetLocalSessionDataUseCase) {
    // Each argument goes straight to the scope constructor; no value is combined, defaulted or
    // checked, so any null given here reaches LandaZoCoroutineScope unchanged.
    return new LandaZoCoroutineScope(
        startSSOUseCase,
        completeSSOUseCase,
        getConfigUseCase,
        sendEventUseCase,
        sendErrorEventUseCase,
        errorEventCreator,
        logoutUseCase,
        userUseCase,
        sharedPreferencesProvider,
        loadAdIdUseCase,
        dispatchersProvider,
        resetLocalSessionDataUseCase);
  }
}
