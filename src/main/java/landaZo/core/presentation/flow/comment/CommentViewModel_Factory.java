/*
 * Builds CommentViewModel instances in two stages: first through its nine-argument constructor,
 * then by filling the five inherited BaseViewModel fields through the shared static setters. The
 * Factory holds fourteen Providers, nine for the constructor arguments and five for the inherited
 * fields. get() calls each Provider once for every view model it builds. create() wraps the
 * providers in a new Factory, and newInstance() is only the bare constructor call.
 */
package landaZo.core.presentation.flow.comment;

import dagger.internal.Factory;

import javax.inject.Provider;

import landaZo.core.data.source.preferences.SharedPreferencesProvider;
import landaZo.core.data.utils.ErrorEventCreator;
import landaZo.core.domain.repository.AuthorizationRepository;
import landaZo.core.domain.usecase.CreateOrReplyCommentUseCase;
import landaZo.core.domain.usecase.GetConfigUseCase;
import landaZo.core.domain.usecase.GetUserUseCase;
import landaZo.core.domain.usecase.LogoutUseCase;
import landaZo.core.domain.usecase.SendErrorEventUseCase;
import landaZo.core.domain.usecase.SendEventUseCase;
import landaZo.core.domain.usecase.StartLoginFlowUseCase;
import landaZo.core.domain.usecase.TypingCommentUseCase;
import landaZo.core.presentation.base.BaseViewModel_MembersInjector;
import landaZo.core.utils.ResourceProvider;
import landaZo.core.utils.coroutine.DispatchersProvider;

public final class CommentViewModel_Factory implements Factory<CommentViewModel> {
  private final Provider<CreateOrReplyCommentUseCase> createOrReplyCommentUseCaseProvider;

  private final Provider<ResourceProvider> resourceProvider;

  private final Provider<AuthorizationRepository> authorizationRepositoryProvider;

  private final Provider<StartLoginFlowUseCase> startLoginFlowUseCaseProvider;

  private final Provider<TypingCommentUseCase> typingCommentUseCaseProvider;

  /**
   * There are two Providers of SendErrorEventUseCase. This one feeds the constructor argument,
   * while sendErrorEventUseCaseProvider feeds the inherited field. Whether the view model ends up
   * holding one object or two depends on the bindings behind the two Providers.
   */
  private final Provider<SendErrorEventUseCase> errorEventUseCaseProvider;

  private final Provider<SharedPreferencesProvider> sharedPreferencesProvider;

  private final Provider<DispatchersProvider> dispatchersProvider;

  private final Provider<GetConfigUseCase> getConfigUseCaseProvider;

  private final Provider<LogoutUseCase> logoutUseCaseProvider;

  private final Provider<SendEventUseCase> sendEventUseCaseProvider;

  private final Provider<SendErrorEventUseCase> sendErrorEventUseCaseProvider;

  private final Provider<ErrorEventCreator> errorEventCreatorProvider;

  private final Provider<GetUserUseCase> userUseCaseProvider;

  public CommentViewModel_Factory(
      Provider<CreateOrReplyCommentUseCase> createOrReplyCommentUseCaseProvider,
      Provider<ResourceProvider> resourceProvider,
      Provider<AuthorizationRepository> authorizationRepositoryProvider,
      Provider<StartLoginFlowUseCase> startLoginFlowUseCaseProvider,
      Provider<TypingCommentUseCase> typingCommentUseCaseProvider,
      Provider<SendErrorEventUseCase> errorEventUseCaseProvider,
      Provider<SharedPreferencesProvider> sharedPreferencesProvider,
      Provider<DispatchersProvider> dispatchersProvider,
      Provider<GetConfigUseCase> getConfigUseCaseProvider,
      Provider<LogoutUseCase> logoutUseCaseProvider,
      Provider<SendEventUseCase> sendEventUseCaseProvider,
      Provider<SendErrorEventUseCase> sendErrorEventUseCaseProvider,
      Provider<ErrorEventCreator> errorEventCreatorProvider,
      Provider<GetUserUseCase> userUseCaseProvider) {
    this.createOrReplyCommentUseCaseProvider = createOrReplyCommentUseCaseProvider;
    this.resourceProvider = resourceProvider;
    this.authorizationRepositoryProvider = authorizationRepositoryProvider;
    this.startLoginFlowUseCaseProvider = startLoginFlowUseCaseProvider;
    this.typingCommentUseCaseProvider = typingCommentUseCaseProvider;
    this.errorEventUseCaseProvider = errorEventUseCaseProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.dispatchersProvider = dispatchersProvider;
    this.getConfigUseCaseProvider = getConfigUseCaseProvider;
    this.logoutUseCaseProvider = logoutUseCaseProvider;
    this.sendEventUseCaseProvider = sendEventUseCaseProvider;
    this.sendErrorEventUseCaseProvider = sendErrorEventUseCaseProvider;
    this.errorEventCreatorProvider = errorEventCreatorProvider;
    this.userUseCaseProvider = userUseCaseProvider;
  }

  @Override
  public CommentViewModel get() {
    // The constructor must run first, because the setters below need an existing instance. All
    // nine get() calls run on every build, so unscoped bindings give each view model its own
    // dependencies.
    CommentViewModel instance = newInstance(createOrReplyCommentUseCaseProvider.get(), resourceProvider.get(), authorizationRepositoryProvider.get(), startLoginFlowUseCaseProvider.get(), typingCommentUseCaseProvider.get(), errorEventUseCaseProvider.get(), sharedPreferencesProvider.get(), dispatchersProvider.get(), getConfigUseCaseProvider.get());
    // These are the same setters BaseViewModel_MembersInjector uses, so the inherited fields are
    // set just as for any other BaseViewModel. The constructor cannot see these five values,
    // because they are assigned only after it returns.
    BaseViewModel_MembersInjector.injectLogoutUseCase(instance, logoutUseCaseProvider.get());
    BaseViewModel_MembersInjector.injectSendEventUseCase(instance, sendEventUseCaseProvider.get());
    BaseViewModel_MembersInjector.injectSendErrorEventUseCase(instance, sendErrorEventUseCaseProvider.get());
    BaseViewModel_MembersInjector.injectErrorEventCreator(instance, errorEventCreatorProvider.get());
    BaseViewModel_MembersInjector.injectUserUseCase(instance, userUseCaseProvider.get());
    // The instance is returned only after all five setters have run. If any Provider throws, the
    // build stops and the half-built instance is never returned.
    return instance;
  }

  /**
   * Arguments must keep the constructor's order: the nine constructor Providers first, then the
   * five inherited-field Providers. Two Providers of the same type, such as the two
   * SendErrorEventUseCase ones, would still compile if they were swapped.
   */
  public static CommentViewModel_Factory create(
      Provider<CreateOrReplyCommentUseCase> createOrReplyCommentUseCaseProvider,
      Provider<ResourceProvider> resourceProvider,
      Provider<AuthorizationRepository> authorizationRepositoryProvider,
      Provider<StartLoginFlowUseCase> startLoginFlowUseCaseProvider,
      Provider<TypingCommentUseCase> typingCommentUseCaseProvider,
      Provider<SendErrorEventUseCase> errorEventUseCaseProvider,
      Provider<SharedPreferencesProvider> sharedPreferencesProvider,
      Provider<DispatchersProvider> dispatchersProvider,
      Provider<GetConfigUseCase> getConfigUseCaseProvider,
      Provider<LogoutUseCase> logoutUseCaseProvider,
      Provider<SendEventUseCase> sendEventUseCaseProvider,
      Provider<SendErrorEventUseCase> sendErrorEventUseCaseProvider,
      Provider<ErrorEventCreator> errorEventCreatorProvider,
      Provider<GetUserUseCase> userUseCaseProvider) {
    return new CommentViewModel_Factory(createOrReplyCommentUseCaseProvider, resourceProvider, authorizationRepositoryProvider, startLoginFlowUseCaseProvider, typingCommentUseCaseProvider, errorEventUseCaseProvider, sharedPreferencesProvider, dispatchersProvider, getConfigUseCaseProvider, logoutUseCaseProvider, sendEventUseCaseProvider, sendErrorEventUseCaseProvider, errorEventCreatorProvider, userUseCaseProvider);
  }

  /**
   * This only calls the constructor. An instance made here has none of the five inherited fields
   * set, so a caller must follow it with the BaseViewModel setters, as get() does.
   */
  public static CommentViewModel newInstance(CreateOrReplyCommentUseCase createOrReplyCommentUseCase,
      ResourceProvider resourceProvider, AuthorizationRepository authorizationRepository,
      StartLoginFlowUseCase startLoginFlowUseCase, TypingCommentUseCase typingCommentUseCase,
      SendErrorEventUseCase errorEventUseCase, SharedPreferencesProvider sharedPreferencesProvider,
      DispatchersProvider dispatchersProvider, GetConfigUseCase getConfigUseCase) {
    return new CommentViewModel(createOrReplyCommentUseCase, resourceProvider, authorizationRepository, startLoginFlowUseCase, typingCommentUseCase, errorEventUseCase, sharedPreferencesProvider, dispatchersProvider, getConfigUseCase);
  }
}
