/*
 * Supplies SettingsViewModel instances through twelve stored Providers, resolving none of them
 * until get. get builds the view model from seven constructor dependencies via newInstance, then
 * sets five base-class fields through BaseViewModel_MembersInjector, so each call yields a new
 * instance. Unlike the profile factory, it holds one SendEventUseCase Provider, because
 * SettingsViewModel's constructor takes no SendEventUseCase and only the base field needs one.
 */
package landaZo.core.presentation.flow.settings;

import dagger.internal.Factory;
import javax.inject.Provider;
import landaZo.core.data.source.preferences.SharedPreferencesProvider;
import landaZo.core.data.utils.ErrorEventCreator;
import landaZo.core.domain.repository.AuthorizationRepository;
import landaZo.core.domain.usecase.GetAdProviderTypeUseCase;
import landaZo.core.domain.usecase.GetConfigUseCase;
import landaZo.core.domain.usecase.GetUserUseCase;
import landaZo.core.domain.usecase.LogoutUseCase;
import landaZo.core.domain.usecase.SendErrorEventUseCase;
import landaZo.core.domain.usecase.SendEventUseCase;
import landaZo.core.domain.usecase.UpdateAbTestGroupUseCase;
import landaZo.core.presentation.base.BaseViewModel_MembersInjector;
import landaZo.core.utils.ResourceProvider;
import landaZo.core.utils.coroutine.DispatchersProvider;

/**
 * Builds a SettingsViewModel: the constructor's dependencies first, then the BaseViewModel fields by field
 * injection, as the other view model factories do.
 */
public final class SettingsViewModel_Factory implements Factory<SettingsViewModel> {
  /**
   * Providers for the seven constructor arguments in SettingsViewModel's parameter order, where
   * resourceProvider comes before getConfigUseCase.
   */
  private final Provider<SharedPreferencesProvider> sharedPreferencesProviderProvider;
  private final Provider<AuthorizationRepository> authorizationRepositoryProvider;
  private final Provider<DispatchersProvider> dispatchersProviderProvider;
  private final Provider<ResourceProvider> resourceProviderProvider;
  private final Provider<GetConfigUseCase> getConfigUseCaseProvider;
  /**
   * GetAdProviderTypeUseCase and UpdateAbTestGroupUseCase go only to SettingsViewModel's
   * constructor.
   */
  private final Provider<GetAdProviderTypeUseCase> getAdProviderTypeUseCaseProvider;
  private final Provider<UpdateAbTestGroupUseCase> updateAbTestGroupUseCaseProvider;
  /**
   * Providers for the five base-class fields set after construction.
   */
  private final Provider<LogoutUseCase> logoutUseCaseProvider;
  /**
   * This is the only SendEventUseCase Provider, and it serves the base-class field alone.
   */
  private final Provider<SendEventUseCase> sendEventUseCaseProvider;
  private final Provider<SendErrorEventUseCase> sendErrorEventUseCaseProvider;
  /**
   * ErrorEventCreator is not a constructor dependency; it reaches the view model only through
   * field injection.
   */
  private final Provider<ErrorEventCreator> errorEventCreatorProvider;
  /**
   * Supplies the base class's user use case; SettingsViewModel's constructor takes none.
   */
  private final Provider<GetUserUseCase> userUseCaseProvider;

  /**
   * Takes the Providers in field order and only stores them.
   */
  public SettingsViewModel_Factory(Provider<SharedPreferencesProvider> sharedPreferencesProviderProvider,
      Provider<AuthorizationRepository> authorizationRepositoryProvider,
      Provider<DispatchersProvider> dispatchersProviderProvider,
      Provider<ResourceProvider> resourceProviderProvider,
      Provider<GetConfigUseCase> getConfigUseCaseProvider,
      Provider<GetAdProviderTypeUseCase> getAdProviderTypeUseCaseProvider,
      Provider<UpdateAbTestGroupUseCase> updateAbTestGroupUseCaseProvider,
      Provider<LogoutUseCase> logoutUseCaseProvider,
      Provider<SendEventUseCase> sendEventUseCaseProvider,
      Provider<SendErrorEventUseCase> sendErrorEventUseCaseProvider,
      Provider<ErrorEventCreator> errorEventCreatorProvider,
      Provider<GetUserUseCase> userUseCaseProvider) {
    this.sharedPreferencesProviderProvider = sharedPreferencesProviderProvider;
    this.authorizationRepositoryProvider = authorizationRepositoryProvider;
    this.dispatchersProviderProvider = dispatchersProviderProvider;
    this.resourceProviderProvider = resourceProviderProvider;
    this.getConfigUseCaseProvider = getConfigUseCaseProvider;
    this.getAdProviderTypeUseCaseProvider = getAdProviderTypeUseCaseProvider;
    this.updateAbTestGroupUseCaseProvider = updateAbTestGroupUseCaseProvider;
    this.logoutUseCaseProvider = logoutUseCaseProvider;
    this.sendEventUseCaseProvider = sendEventUseCaseProvider;
    this.sendErrorEventUseCaseProvider = sendErrorEventUseCaseProvider;
    this.errorEventCreatorProvider = errorEventCreatorProvider;
    this.userUseCaseProvider = userUseCaseProvider;
  }

  /**
   * Each call resolves all twelve Providers again, so unscoped dependencies are new for every
   * instance.
   */
  @Override
  public SettingsViewModel get() {
    // Seven positional arguments matching SettingsViewModel's constructor; each Provider is asked
    // once per call.
    SettingsViewModel instance = newInstance(sharedPreferencesProviderProvider.get(), authorizationRepositoryProvider.get(), dispatchersProviderProvider.get(), resourceProviderProvider.get(), getConfigUseCaseProvider.get(), getAdProviderTypeUseCaseProvider.get(), updateAbTestGroupUseCaseProvider.get());
    // These calls need the built instance, so they follow newInstance, and the constructor
    // therefore runs with the base fields unset.
    BaseViewModel_MembersInjector.injectLogoutUseCase(instance, logoutUseCaseProvider.get());
    BaseViewModel_MembersInjector.injectSendEventUseCase(instance, sendEventUseCaseProvider.get());
    BaseViewModel_MembersInjector.injectSendErrorEventUseCase(instance, sendErrorEventUseCaseProvider.get());
    BaseViewModel_MembersInjector.injectErrorEventCreator(instance, errorEventCreatorProvider.get());
    BaseViewModel_MembersInjector.injectUserUseCase(instance, userUseCaseProvider.get());
    return instance;
  }

  /**
   * Static alternative to the constructor, taking the same twelve Providers in the same order.
   */
  public static SettingsViewModel_Factory create(Provider<SharedPreferencesProvider> sharedPreferencesProviderProvider,
      Provider<AuthorizationRepository> authorizationRepositoryProvider,
      Provider<DispatchersProvider> dispatchersProviderProvider,
      Provider<ResourceProvider> resourceProviderProvider,
      Provider<GetConfigUseCase> getConfigUseCaseProvider,
      Provider<GetAdProviderTypeUseCase> getAdProviderTypeUseCaseProvider,
      Provider<UpdateAbTestGroupUseCase> updateAbTestGroupUseCaseProvider,
      Provider<LogoutUseCase> logoutUseCaseProvider,
      Provider<SendEventUseCase> sendEventUseCaseProvider,
      Provider<SendErrorEventUseCase> sendErrorEventUseCaseProvider,
      Provider<ErrorEventCreator> errorEventCreatorProvider,
      Provider<GetUserUseCase> userUseCaseProvider) {
    return new SettingsViewModel_Factory(sharedPreferencesProviderProvider, authorizationRepositoryProvider, dispatchersProviderProvider, resourceProviderProvider, getConfigUseCaseProvider, getAdProviderTypeUseCaseProvider, updateAbTestGroupUseCaseProvider, logoutUseCaseProvider, sendEventUseCaseProvider, sendErrorEventUseCaseProvider, errorEventCreatorProvider, userUseCaseProvider);
  }

  /**
   * Constructs without field injection, so an instance made here alone has no LogoutUseCase,
   * SendEventUseCase, SendErrorEventUseCase, ErrorEventCreator or user use case set on its base
   * class.
   */
  public static SettingsViewModel newInstance(SharedPreferencesProvider sharedPreferencesProvider, AuthorizationRepository authorizationRepository, DispatchersProvider dispatchersProvider, ResourceProvider resourceProvider, GetConfigUseCase getConfigUseCase, GetAdProviderTypeUseCase getAdProviderTypeUseCase, UpdateAbTestGroupUseCase updateAbTestGroupUseCase) {
    // Hands the seven dependencies over in SettingsViewModel's declared order.
    return new SettingsViewModel(sharedPreferencesProvider, authorizationRepository, dispatchersProvider, resourceProvider, getConfigUseCase, getAdProviderTypeUseCase, updateAbTestGroupUseCase);
  }
}
