/*
 * Builds NotificationsViewModel instances for Dagger from thirteen providers: eight feed the
 * constructor and five feed BaseViewModel's injected members. create wraps the providers in a
 * factory. get calls every provider, passes the first eight to newInstance and then sets the base
 * members through BaseViewModel_MembersInjector. Since that injection follows construction, the
 * base members are unset while any constructor or init code of the view model runs.
 */
package landaZo.core.presentation.flow.notifications;

import dagger.internal.Factory;
import javax.inject.Provider;
import landaZo.core.data.source.preferences.SharedPreferencesProvider;
import landaZo.core.data.utils.ErrorEventCreator;
import landaZo.core.domain.repository.AuthorizationRepository;
import landaZo.core.domain.usecase.GetConfigUseCase;
import landaZo.core.domain.usecase.GetNotificationsUseCase;
import landaZo.core.domain.usecase.GetUserUseCase;
import landaZo.core.domain.usecase.LogoutUseCase;
import landaZo.core.domain.usecase.MarkNotificationAsReadUseCase;
import landaZo.core.domain.usecase.ObserveNotificationCounterUseCase;
import landaZo.core.domain.usecase.SendErrorEventUseCase;
import landaZo.core.domain.usecase.SendEventUseCase;
import landaZo.core.presentation.base.BaseViewModel_MembersInjector;
import landaZo.core.utils.ResourceProvider;
import landaZo.core.utils.coroutine.DispatchersProvider;

/**
 * Builds a NotificationsViewModel: the constructor's dependencies first, then the BaseViewModel fields by field
 * injection, as the other view model factories do.
 */
public final class NotificationsViewModel_Factory implements Factory<NotificationsViewModel> {
  /**
   * The first eight providers match the NotificationsViewModel constructor's parameter order,
   * which get and newInstance depend on when they pass values by position.
   */
  private final Provider<SharedPreferencesProvider> sharedPreferencesProviderProvider;
  private final Provider<AuthorizationRepository> authorizationRepositoryProvider;
  private final Provider<DispatchersProvider> dispatchersProviderProvider;
  private final Provider<GetConfigUseCase> getConfigUseCaseProvider;
  private final Provider<ResourceProvider> resourceProviderProvider;
  private final Provider<ObserveNotificationCounterUseCase> observeNotificationCounterUseCaseProvider;
  private final Provider<GetNotificationsUseCase> getNotificationsUseCaseProvider;
  private final Provider<MarkNotificationAsReadUseCase> markNotificationAsReadUseCaseProvider;
  /**
   * From here on, the providers serve BaseViewModel's members rather than the constructor, in the
   * order get injects them.
   */
  private final Provider<LogoutUseCase> logoutUseCaseProvider;
  /**
   * This is the only SendEventUseCase provider in this factory, and its value goes to the base
   * member, not to the constructor.
   */
  private final Provider<SendEventUseCase> sendEventUseCaseProvider;
  private final Provider<SendErrorEventUseCase> sendErrorEventUseCaseProvider;
  private final Provider<ErrorEventCreator> errorEventCreatorProvider;
  private final Provider<GetUserUseCase> userUseCaseProvider;

  /**
   * Stores the providers only, so creating any dependency waits until get runs.
   */
  public NotificationsViewModel_Factory(Provider<SharedPreferencesProvider> sharedPreferencesProviderProvider,
      Provider<AuthorizationRepository> authorizationRepositoryProvider,
      Provider<DispatchersProvider> dispatchersProviderProvider,
      Provider<GetConfigUseCase> getConfigUseCaseProvider,
      Provider<ResourceProvider> resourceProviderProvider,
      Provider<ObserveNotificationCounterUseCase> observeNotificationCounterUseCaseProvider,
      Provider<GetNotificationsUseCase> getNotificationsUseCaseProvider,
      Provider<MarkNotificationAsReadUseCase> markNotificationAsReadUseCaseProvider,
      Provider<LogoutUseCase> logoutUseCaseProvider,
      Provider<SendEventUseCase> sendEventUseCaseProvider,
      Provider<SendErrorEventUseCase> sendErrorEventUseCaseProvider,
      Provider<ErrorEventCreator> errorEventCreatorProvider,
      Provider<GetUserUseCase> userUseCaseProvider) {
    this.sharedPreferencesProviderProvider = sharedPreferencesProviderProvider;
    this.authorizationRepositoryProvider = authorizationRepositoryProvider;
    this.dispatchersProviderProvider = dispatchersProviderProvider;
    this.getConfigUseCaseProvider = getConfigUseCaseProvider;
    this.resourceProviderProvider = resourceProviderProvider;
    this.observeNotificationCounterUseCaseProvider = observeNotificationCounterUseCaseProvider;
    this.getNotificationsUseCaseProvider = getNotificationsUseCaseProvider;
    this.markNotificationAsReadUseCaseProvider = markNotificationAsReadUseCaseProvider;
    this.logoutUseCaseProvider = logoutUseCaseProvider;
    this.sendEventUseCaseProvider = sendEventUseCaseProvider;
    this.sendErrorEventUseCaseProvider = sendErrorEventUseCaseProvider;
    this.errorEventCreatorProvider = errorEventCreatorProvider;
    this.userUseCaseProvider = userUseCaseProvider;
  }

  /**
   * Each call asks all thirteen providers again and returns a new view model; whether the
   * dependencies themselves are new depends on each provider's scope.
   */
  @Override
  public NotificationsViewModel get() {
    // Arguments are evaluated left to right, so the providers are called in parameter order before
    // the constructor runs.
    NotificationsViewModel instance = newInstance(sharedPreferencesProviderProvider.get(), authorizationRepositoryProvider.get(), dispatchersProviderProvider.get(), getConfigUseCaseProvider.get(), resourceProviderProvider.get(), observeNotificationCounterUseCaseProvider.get(), getNotificationsUseCaseProvider.get(), markNotificationAsReadUseCaseProvider.get());
    // The base members are set one by one once the constructor has returned, so a view model made
    // by newInstance alone lacks all five.
    BaseViewModel_MembersInjector.injectLogoutUseCase(instance, logoutUseCaseProvider.get());
    BaseViewModel_MembersInjector.injectSendEventUseCase(instance, sendEventUseCaseProvider.get());
    BaseViewModel_MembersInjector.injectSendErrorEventUseCase(instance, sendErrorEventUseCaseProvider.get());
    BaseViewModel_MembersInjector.injectErrorEventCreator(instance, errorEventCreatorProvider.get());
    BaseViewModel_MembersInjector.injectUserUseCase(instance, userUseCaseProvider.get());
    return instance;
  }

  /**
   * Forwards the providers unchanged in constructor order. Every parameter has a distinct type
   * here, so a misordered call fails to compile instead of mixing up values.
   */
  public static NotificationsViewModel_Factory create(Provider<SharedPreferencesProvider> sharedPreferencesProviderProvider,
      Provider<AuthorizationRepository> authorizationRepositoryProvider,
      Provider<DispatchersProvider> dispatchersProviderProvider,
      Provider<GetConfigUseCase> getConfigUseCaseProvider,
      Provider<ResourceProvider> resourceProviderProvider,
      Provider<ObserveNotificationCounterUseCase> observeNotificationCounterUseCaseProvider,
      Provider<GetNotificationsUseCase> getNotificationsUseCaseProvider,
      Provider<MarkNotificationAsReadUseCase> markNotificationAsReadUseCaseProvider,
      Provider<LogoutUseCase> logoutUseCaseProvider,
      Provider<SendEventUseCase> sendEventUseCaseProvider,
      Provider<SendErrorEventUseCase> sendErrorEventUseCaseProvider,
      Provider<ErrorEventCreator> errorEventCreatorProvider,
      Provider<GetUserUseCase> userUseCaseProvider) {
    return new NotificationsViewModel_Factory(sharedPreferencesProviderProvider, authorizationRepositoryProvider, dispatchersProviderProvider, getConfigUseCaseProvider, resourceProviderProvider, observeNotificationCounterUseCaseProvider, getNotificationsUseCaseProvider, markNotificationAsReadUseCaseProvider, logoutUseCaseProvider, sendEventUseCaseProvider, sendErrorEventUseCaseProvider, errorEventCreatorProvider, userUseCaseProvider);
  }

  /**
   * Calls only the constructor with eight ready values; it uses no provider and injects no base
   * member.
   */
  public static NotificationsViewModel newInstance(SharedPreferencesProvider sharedPreferencesProvider, AuthorizationRepository authorizationRepository, DispatchersProvider dispatchersProvider, GetConfigUseCase getConfigUseCase, ResourceProvider resourceProvider, ObserveNotificationCounterUseCase observeNotificationCounterUseCase, GetNotificationsUseCase getNotificationsUseCase, MarkNotificationAsReadUseCase markNotificationAsReadUseCase) {
    return new NotificationsViewModel(sharedPreferencesProvider, authorizationRepository, dispatchersProvider, getConfigUseCase, resourceProvider, observeNotificationCounterUseCase, getNotificationsUseCase, markNotificationAsReadUseCase);
  }
}
