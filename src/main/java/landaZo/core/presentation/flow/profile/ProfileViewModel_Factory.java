/*
 * Supplies ProfileViewModel instances through Providers. The constructor and create only store
 * seventeen Providers, so nothing is resolved until get runs. get asks each Provider once, builds
 * the view model through newInstance, then sets five base-class fields through
 * BaseViewModel_MembersInjector. Each get therefore yields a new ProfileViewModel. Because the
 * base fields are set only after the constructor returns, code that runs during ProfileViewModel's
 * construction sees them unset.
 */
package landaZo.core.presentation.flow.profile;

import dagger.internal.Factory;
import javax.inject.Provider;
import landaZo.core.data.source.preferences.SharedPreferencesProvider;
import landaZo.core.data.utils.ErrorEventCreator;
import landaZo.core.domain.repository.AuthorizationRepository;
import landaZo.core.domain.usecase.FollowUseCase;
import landaZo.core.domain.usecase.GetConfigUseCase;
import landaZo.core.domain.usecase.GetPostsUseCase;
import landaZo.core.domain.usecase.GetProfileUseCase;
import landaZo.core.domain.usecase.GetUserUseCase;
import landaZo.core.domain.usecase.LogoutUseCase;
import landaZo.core.domain.usecase.SendErrorEventUseCase;
import landaZo.core.domain.usecase.SendEventUseCase;
import landaZo.core.domain.usecase.UnFollowUseCase;
import landaZo.core.presentation.base.BaseViewModel_MembersInjector;
import landaZo.core.utils.FormatHelper;
import landaZo.core.utils.ResourceProvider;
import landaZo.core.utils.coroutine.DispatchersProvider;

/**
 * Builds a ProfileViewModel: the constructor's dependencies first, then the BaseViewModel fields by field
 * injection, as the other view model factories do.
 */
public final class ProfileViewModel_Factory implements Factory<ProfileViewModel> {
  /**
   * Providers for the twelve constructor arguments, kept in the order of ProfileViewModel's
   * constructor parameters.
   */
  private final Provider<SharedPreferencesProvider> sharedPreferencesProviderProvider;
  private final Provider<AuthorizationRepository> authorizationRepositoryProvider;
  private final Provider<DispatchersProvider> dispatchersProviderProvider;
  private final Provider<GetConfigUseCase> getConfigUseCaseProvider;
  /**
   * Feeds the constructor's sendEventUseCase argument; the base-class field gets its own Provider
   * further down.
   */
  private final Provider<SendEventUseCase> sendEventUseCaseProvider;
  private final Provider<ResourceProvider> resourceProviderProvider;
  /**
   * Reaches the use case ProfileViewModel calls in loadProfile.
   */
  private final Provider<GetProfileUseCase> getProfileUseCaseProvider;
  private final Provider<FormatHelper> formatHelperProvider;
  private final Provider<FollowUseCase> followUseCaseProvider;
  private final Provider<UnFollowUseCase> unFollowUseCaseProvider;
  /**
   * The use case ProfileViewModel calls for each page of posts.
   */
  private final Provider<GetPostsUseCase> getPostsUseCaseProvider;
  /**
   * Feeds the constructor's getUserUseCase; the base class's user use case comes from
   * userUseCaseProvider instead.
   */
  private final Provider<GetUserUseCase> getUserUseCaseProvider;
  /**
   * Providers for the five fields that BaseViewModel_MembersInjector sets after construction.
   */
  private final Provider<LogoutUseCase> logoutUseCaseProvider;
  /**
   * Same type as sendEventUseCaseProvider but a separate Provider, so whether both give one
   * instance depends on how the graph scopes SendEventUseCase.
   */
  private final Provider<SendEventUseCase> sendEventUseCaseBaseProvider;
  private final Provider<SendErrorEventUseCase> sendErrorEventUseCaseProvider;
  private final Provider<ErrorEventCreator> errorEventCreatorProvider;
  /**
   * Same type as getUserUseCaseProvider, kept apart in the same way as the two SendEventUseCase
   * Providers.
   */
  private final Provider<GetUserUseCase> userUseCaseProvider;

  /**
   * Arguments come in the same order as the fields: constructor dependencies first, then
   * base-class fields.
   */
  public ProfileViewModel_Factory(Provider<SharedPreferencesProvider> sharedPreferencesProviderProvider,
      Provider<AuthorizationRepository> authorizationRepositoryProvider,
      Provider<DispatchersProvider> dispatchersProviderProvider,
      Provider<GetConfigUseCase> getConfigUseCaseProvider,
      Provider<SendEventUseCase> sendEventUseCaseProvider,
      Provider<ResourceProvider> resourceProviderProvider,
      Provider<GetProfileUseCase> getProfileUseCaseProvider,
      Provider<FormatHelper> formatHelperProvider,
      Provider<FollowUseCase> followUseCaseProvider,
      Provider<UnFollowUseCase> unFollowUseCaseProvider,
      Provider<GetPostsUseCase> getPostsUseCaseProvider,
      Provider<GetUserUseCase> getUserUseCaseProvider,
      Provider<LogoutUseCase> logoutUseCaseProvider,
      Provider<SendEventUseCase> sendEventUseCaseBaseProvider,
      Provider<SendErrorEventUseCase> sendErrorEventUseCaseProvider,
      Provider<ErrorEventCreator> errorEventCreatorProvider,
      Provider<GetUserUseCase> userUseCaseProvider) {
    this.sharedPreferencesProviderProvider = sharedPreferencesProviderProvider;
    this.authorizationRepositoryProvider = authorizationRepositoryProvider;
    this.dispatchersProviderProvider = dispatchersProviderProvider;
    this.getConfigUseCaseProvider = getConfigUseCaseProvider;
    this.sendEventUseCaseProvider = sendEventUseCaseProvider;
    this.resourceProviderProvider = resourceProviderProvider;
    this.getProfileUseCaseProvider = getProfileUseCaseProvider;
    this.formatHelperProvider = formatHelperProvider;
    this.followUseCaseProvider = followUseCaseProvider;
    this.unFollowUseCaseProvider = unFollowUseCaseProvider;
    this.getPostsUseCaseProvider = getPostsUseCaseProvider;
    this.getUserUseCaseProvider = getUserUseCaseProvider;
    this.logoutUseCaseProvider = logoutUseCaseProvider;
    this.sendEventUseCaseBaseProvider = sendEventUseCaseBaseProvider;
    this.sendErrorEventUseCaseProvider = sendErrorEventUseCaseProvider;
    this.errorEventCreatorProvider = errorEventCreatorProvider;
    this.userUseCaseProvider = userUseCaseProvider;
  }

  /**
   * Each call resolves all seventeen Providers again, so scoped dependencies may be shared between
   * view models while unscoped ones are new each time.
   */
  @Override
  public ProfileViewModel get() {
    // Positional arguments in ProfileViewModel's constructor order; each Provider's get is called
    // once per view model.
    ProfileViewModel instance = newInstance(sharedPreferencesProviderProvider.get(), authorizationRepositoryProvider.get(), dispatchersProviderProvider.get(), getConfigUseCaseProvider.get(), sendEventUseCaseProvider.get(), resourceProviderProvider.get(), getProfileUseCaseProvider.get(), formatHelperProvider.get(), followUseCaseProvider.get(), unFollowUseCaseProvider.get(), getPostsUseCaseProvider.get(), getUserUseCaseProvider.get());
    // These five calls need the built instance, so they must stay after newInstance.
    BaseViewModel_MembersInjector.injectLogoutUseCase(instance, logoutUseCaseProvider.get());
    BaseViewModel_MembersInjector.injectSendEventUseCase(instance, sendEventUseCaseBaseProvider.get());
    BaseViewModel_MembersInjector.injectSendErrorEventUseCase(instance, sendErrorEventUseCaseProvider.get());
    BaseViewModel_MembersInjector.injectErrorEventCreator(instance, errorEventCreatorProvider.get());
    // userUseCaseProvider, not getUserUseCaseProvider, supplies this field.
    BaseViewModel_MembersInjector.injectUserUseCase(instance, userUseCaseProvider.get());
    return instance;
  }

  /**
   * Static alternative to the constructor, taking the same Providers in the same order and
   * resolving none of them.
   */
  public static ProfileViewModel_Factory create(Provider<SharedPreferencesProvider> sharedPreferencesProviderProvider,
      Provider<AuthorizationRepository> authorizationRepositoryProvider,
      Provider<DispatchersProvider> dispatchersProviderProvider,
      Provider<GetConfigUseCase> getConfigUseCaseProvider,
      Provider<SendEventUseCase> sendEventUseCaseProvider,
      Provider<ResourceProvider> resourceProviderProvider,
      Provider<GetProfileUseCase> getProfileUseCaseProvider,
      Provider<FormatHelper> formatHelperProvider,
      Provider<FollowUseCase> followUseCaseProvider,
      Provider<UnFollowUseCase> unFollowUseCaseProvider,
      Provider<GetPostsUseCase> getPostsUseCaseProvider,
      Provider<GetUserUseCase> getUserUseCaseProvider,
      Provider<LogoutUseCase> logoutUseCaseProvider,
      Provider<SendEventUseCase> sendEventUseCaseBaseProvider,
      Provider<SendErrorEventUseCase> sendErrorEventUseCaseProvider,
      Provider<ErrorEventCreator> errorEventCreatorProvider,
      Provider<GetUserUseCase> userUseCaseProvider) {
    // Passes the seventeen Providers straight through in order.
    return new ProfileViewModel_Factory(sharedPreferencesProviderProvider, authorizationRepositoryProvider, dispatchersProviderProvider, getConfigUseCaseProvider, sendEventUseCaseProvider, resourceProviderProvider, getProfileUseCaseProvider, formatHelperProvider, followUseCaseProvider, unFollowUseCaseProvider, getPostsUseCaseProvider, getUserUseCaseProvider, logoutUseCaseProvider, sendEventUseCaseBaseProvider, sendErrorEventUseCaseProvider, errorEventCreatorProvider, userUseCaseProvider);
  }

  /**
   * Builds the view model without field injection, so an instance made here alone has none of the
   * five base-class fields that get sets.
   */
  public static ProfileViewModel newInstance(SharedPreferencesProvider sharedPreferencesProvider, AuthorizationRepository authorizationRepository, DispatchersProvider dispatchersProvider, GetConfigUseCase getConfigUseCase, SendEventUseCase sendEventUseCase, ResourceProvider resourceProvider, GetProfileUseCase getProfileUseCase, FormatHelper formatHelper, FollowUseCase followUseCase, UnFollowUseCase unFollowUseCase, GetPostsUseCase getPostsUseCase, GetUserUseCase getUserUseCase) {
    // Hands the twelve dependencies to the constructor in its declared order.
    return new ProfileViewModel(sharedPreferencesProvider, authorizationRepository, dispatchersProvider, getConfigUseCase, sendEventUseCase, resourceProvider, getProfileUseCase, formatHelper, followUseCase, unFollowUseCase, getPostsUseCase, getUserUseCase);
  }
}
