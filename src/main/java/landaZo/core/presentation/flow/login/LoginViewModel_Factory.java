/*
 * Builds LoginViewModel instances for Dagger from fourteen providers: nine feed the constructor
 * and five feed BaseViewModel's injected members. The static create packs the providers into a
 * factory. get pulls a value from every provider, hands the first nine to newInstance, and then
 * sets the base members through BaseViewModel_MembersInjector. newInstance is the one place that
 * calls the constructor. Because the members are injected after construction, none of the five is
 * set while the constructor or any init code of LoginViewModel or BaseViewModel runs.
 */
package landaZo.core.presentation.flow.login;

import dagger.internal.Factory;
import javax.inject.Provider;
import landaZo.core.data.source.preferences.SharedPreferencesProvider;
import landaZo.core.data.utils.ErrorEventCreator;
import landaZo.core.domain.repository.AuthorizationRepository;
import landaZo.core.domain.usecase.GetConfigUseCase;
import landaZo.core.domain.usecase.GetConnectNetworksUseCase;
import landaZo.core.domain.usecase.GetSocialNetworkUrlUseCase;
import landaZo.core.domain.usecase.GetUserUseCase;
import landaZo.core.domain.usecase.LogoutUseCase;
import landaZo.core.domain.usecase.RefreshUserTokenUseCase;
import landaZo.core.domain.usecase.SendErrorEventUseCase;
import landaZo.core.domain.usecase.SendEventUseCase;
import landaZo.core.presentation.base.BaseViewModel_MembersInjector;
import landaZo.core.utils.ResourceProvider;
import landaZo.core.utils.coroutine.DispatchersProvider;

/**
 * Builds a LoginViewModel: the constructor's dependencies first, then the BaseViewModel fields by field
 * injection, as the other view model factories do.
 */
public final class LoginViewModel_Factory implements Factory<LoginViewModel> {
  /**
   * The first nine providers follow the LoginViewModel constructor's parameter order exactly, and
   * get and newInstance rely on that order when they pass values by position.
   */
  private final Provider<SharedPreferencesProvider> sharedPreferencesProviderProvider;
  private final Provider<GetConfigUseCase> getConfigUseCaseProvider;
  private final Provider<AuthorizationRepository> authorizationRepositoryProvider;
  private final Provider<DispatchersProvider> dispatchersProviderProvider;
  private final Provider<GetSocialNetworkUrlUseCase> getSocialNetworkUrlUseCaseProvider;
  /**
   * This SendEventUseCase goes to the LoginViewModel constructor, while the base class receives
   * its own from sendEventUseCaseBaseProvider below.
   */
  private final Provider<SendEventUseCase> sendEventUseCaseProvider;
  private final Provider<GetConnectNetworksUseCase> getConnectNetworksUseCaseProvider;
  private final Provider<ResourceProvider> resourceProviderProvider;
  private final Provider<RefreshUserTokenUseCase> refreshUserTokenUseCaseProvider;
  /**
   * The last five providers serve the BaseViewModel members that are set after construction,
   * listed in the same order get injects them.
   */
  private final Provider<LogoutUseCase> logoutUseCaseProvider;
  /**
   * This provider has the same type as sendEventUseCaseProvider, so only its position in the
   * constructor and in create decides where it ends up. Swapping the two there would still
   * compile. Whether the two hand out one shared instance depends on how the binding is scoped,
   * not on this class.
   */
  private final Provider<SendEventUseCase> sendEventUseCaseBaseProvider;
  private final Provider<SendErrorEventUseCase> sendErrorEventUseCaseProvider;
  private final Provider<ErrorEventCreator> errorEventCreatorProvider;
  private final Provider<GetUserUseCase> userUseCaseProvider;

  /**
   * Stores the providers without calling any of them, so no dependency is created until get runs.
   */
  public LoginViewModel_Factory(Provider<SharedPreferencesProvider> sharedPreferencesProviderProvider,
      Provider<GetConfigUseCase> getConfigUseCaseProvider,
      Provider<AuthorizationRepository> authorizationRepositoryProvider,
      Provider<DispatchersProvider> dispatchersProviderProvider,
      Provider<GetSocialNetworkUrlUseCase> getSocialNetworkUrlUseCaseProvider,
      Provider<SendEventUseCase> sendEventUseCaseProvider,
      Provider<GetConnectNetworksUseCase> getConnectNetworksUseCaseProvider,
      Provider<ResourceProvider> resourceProviderProvider,
      Provider<RefreshUserTokenUseCase> refreshUserTokenUseCaseProvider,
      Provider<LogoutUseCase> logoutUseCaseProvider,
      Provider<SendEventUseCase> sendEventUseCaseBaseProvider,
      Provider<SendErrorEventUseCase> sendErrorEventUseCaseProvider,
      Provider<ErrorEventCreator> errorEventCreatorProvider,
      Provider<GetUserUseCase> userUseCaseProvider) {
    this.sharedPreferencesProviderProvider = sharedPreferencesProviderProvider;
    this.getConfigUseCaseProvider = getConfigUseCaseProvider;
    this.authorizationRepositoryProvider = authorizationRepositoryProvider;
    this.dispatchersProviderProvider = dispatchersProviderProvider;
    this.getSocialNetworkUrlUseCaseProvider = getSocialNetworkUrlUseCaseProvider;
    this.sendEventUseCaseProvider = sendEventUseCaseProvider;
    this.getConnectNetworksUseCaseProvider = getConnectNetworksUseCaseProvider;
    this.resourceProviderProvider = resourceProviderProvider;
    this.refreshUserTokenUseCaseProvider = refreshUserTokenUseCaseProvider;
    this.logoutUseCaseProvider = logoutUseCaseProvider;
    this.sendEventUseCaseBaseProvider = sendEventUseCaseBaseProvider;
    this.sendErrorEventUseCaseProvider = sendErrorEventUseCaseProvider;
    this.errorEventCreatorProvider = errorEventCreatorProvider;
    this.userUseCaseProvider = userUseCaseProvider;
  }

  /**
   * Each call asks every provider again and returns a new LoginViewModel; whether its dependencies
   * are new too depends on each provider's scope.
   */
  @Override
  public LoginViewModel get() {
    // Java evaluates the arguments left to right, so the providers are called in parameter order
    // before the constructor runs.
    LoginViewModel instance = newInstance(sharedPreferencesProviderProvider.get(), getConfigUseCaseProvider.get(), authorizationRepositoryProvider.get(), dispatchersProviderProvider.get(), getSocialNetworkUrlUseCaseProvider.get(), sendEventUseCaseProvider.get(), getConnectNetworksUseCaseProvider.get(), resourceProviderProvider.get(), refreshUserTokenUseCaseProvider.get());
    // The five base members are injected one by one after the constructor returns, so a
    // LoginViewModel taken from newInstance alone has none of them.
    BaseViewModel_MembersInjector.injectLogoutUseCase(instance, logoutUseCaseProvider.get());
    BaseViewModel_MembersInjector.injectSendEventUseCase(instance, sendEventUseCaseBaseProvider.get());
    BaseViewModel_MembersInjector.injectSendErrorEventUseCase(instance, sendErrorEventUseCaseProvider.get());
    BaseViewModel_MembersInjector.injectErrorEventCreator(instance, errorEventCreatorProvider.get());
    BaseViewModel_MembersInjector.injectUserUseCase(instance, userUseCaseProvider.get());
    return instance;
  }

  /**
   * Takes the providers in the same order as the constructor and forwards them unchanged, so the
   * two SendEventUseCase providers must stay in their slots here as well.
   */
  public static LoginViewModel_Factory create(Provider<SharedPreferencesProvider> sharedPreferencesProviderProvider,
      Provider<GetConfigUseCase> getConfigUseCaseProvider,
      Provider<AuthorizationRepository> authorizationRepositoryProvider,
      Provider<DispatchersProvider> dispatchersProviderProvider,
      Provider<GetSocialNetworkUrlUseCase> getSocialNetworkUrlUseCaseProvider,
      Provider<SendEventUseCase> sendEventUseCaseProvider,
      Provider<GetConnectNetworksUseCase> getConnectNetworksUseCaseProvider,
      Provider<ResourceProvider> resourceProviderProvider,
      Provider<RefreshUserTokenUseCase> refreshUserTokenUseCaseProvider,
      Provider<LogoutUseCase> logoutUseCaseProvider,
      Provider<SendEventUseCase> sendEventUseCaseBaseProvider,
      Provider<SendErrorEventUseCase> sendErrorEventUseCaseProvider,
      Provider<ErrorEventCreator> errorEventCreatorProvider,
      Provider<GetUserUseCase> userUseCaseProvider) {
    return new LoginViewModel_Factory(sharedPreferencesProviderProvider, getConfigUseCaseProvider, authorizationRepositoryProvider, dispatchersProviderProvider, getSocialNetworkUrlUseCaseProvider, sendEventUseCaseProvider, getConnectNetworksUseCaseProvider, resourceProviderProvider, refreshUserTokenUseCaseProvider, logoutUseCaseProvider, sendEventUseCaseBaseProvider, sendErrorEventUseCaseProvider, errorEventCreatorProvider, userUseCaseProvider);
  }

  /**
   * Calls the constructor with the nine ready values and nothing more: it touches no provider and
   * injects no base member, so any caller must inject BaseViewModel's members itself, as get does.
   */
  public static LoginViewModel newInstance(SharedPreferencesProvider sharedPreferencesProvider, GetConfigUseCase getConfigUseCase, AuthorizationRepository authorizationRepository, DispatchersProvider dispatchersProvider, GetSocialNetworkUrlUseCase getSocialNetworkUrlUseCase, SendEventUseCase sendEventUseCase, GetConnectNetworksUseCase getConnectNetworksUseCase, ResourceProvider resourceProvider, RefreshUserTokenUseCase refreshUserTokenUseCase) {
    return new LoginViewModel(sharedPreferencesProvider, getConfigUseCase, authorizationRepository, dispatchersProvider, getSocialNetworkUrlUseCase, sendEventUseCase, getConnectNetworksUseCase, resourceProvider, refreshUserTokenUseCase);
  }
}
