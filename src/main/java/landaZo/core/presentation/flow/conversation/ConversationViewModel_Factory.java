/*
 * Builds a ConversationViewModel from 28 Dagger providers in two stages. The first 23 resolved
 * values go to the view model's constructor through newInstance. The remaining five are then set
 * on the new instance through BaseViewModel_MembersInjector. The constructor only stores the
 * providers, so nothing is resolved until get() runs. Each get() call resolves every provider
 * again and returns a new view model, while newInstance lets callers that already hold the
 * dependencies build one without providers.
 */
package landaZo.core.presentation.flow.conversation;

import dagger.internal.Factory;

import javax.inject.Provider;

import landaZo.core.data.remote.NetworkErrorHandler;
import landaZo.core.data.source.preferences.SharedPreferencesProvider;
import landaZo.core.data.utils.ErrorEventCreator;
import landaZo.core.domain.repository.AuthorizationRepository;
import landaZo.core.domain.repository.CommentRepository;
import landaZo.core.domain.usecase.AddNewMessagesUseCase;
import landaZo.core.domain.usecase.DeleteCommentUseCase;
import landaZo.core.domain.usecase.GetConfigUseCase;
import landaZo.core.domain.usecase.GetConversationUseCase;
import landaZo.core.domain.usecase.GetShareLinkUseCase;
import landaZo.core.domain.usecase.GetTypingAvailabilityUseCase;
import landaZo.core.domain.usecase.GetUserIdUseCase;
import landaZo.core.domain.usecase.GetUserUseCase;
import landaZo.core.domain.usecase.LogoutUseCase;
import landaZo.core.domain.usecase.MarkedViewedCommentUseCase;
import landaZo.core.domain.usecase.NotificationFeatureAvailabilityUseCase;
import landaZo.core.domain.usecase.ObserveNotificationCounterUseCase;
import landaZo.core.domain.usecase.ProfileFeatureAvailabilityUseCase;
import landaZo.core.domain.usecase.RankCommentUseCase;
import landaZo.core.domain.usecase.RealtimeUseCase;
import landaZo.core.domain.usecase.RemoveBlitzUseCase;
import landaZo.core.domain.usecase.RemoveTypingUseCase;
import landaZo.core.domain.usecase.ReportCommentUseCase;
import landaZo.core.domain.usecase.SendErrorEventUseCase;
import landaZo.core.domain.usecase.SendEventUseCase;
import landaZo.core.presentation.base.BaseViewModel_MembersInjector;
import landaZo.core.utils.ReadingEventHelper;
import landaZo.core.utils.ResourceProvider;
import landaZo.core.utils.coroutine.DispatchersProvider;

/**
 * Silences unchecked and raw-type compiler warnings, plus one static-analysis rule key, for the
 * whole class; it has no effect on behaviour.
 */
@SuppressWarnings({
        "unchecked",
        "rawtypes",
        "java:S107",
})
public final class ConversationViewModel_Factory
        implements Factory<ConversationViewModel> {
  // The fields from here down to resourceProvider are handed to newInstance by get() in
  // declaration order, which must match the ConversationViewModel constructor parameter order,
  // because every one of them is a different type but a swap would not compile only if the types
  // differ at that position.
  private final Provider<RankCommentUseCase> rankCommentUseCaseProvider;

  // The name differs from the matching newInstance parameter, markedViewedCommentUseCase, but it
  // is the second constructor argument either way.
  private final Provider<MarkedViewedCommentUseCase> markedViewedCommentProvider;

  private final Provider<AddNewMessagesUseCase> addNewMessagesUseCaseProvider;

  private final Provider<ReadingEventHelper> readingEventHelperProvider;

  private final Provider<ProfileFeatureAvailabilityUseCase> profileFeatureAvailabilityUseCaseProvider;

  private final Provider<NotificationFeatureAvailabilityUseCase> notificationFeatureAvailabilityUseCaseProvider;

  private final Provider<GetConversationUseCase> conversationUseCaseProvider;

  private final Provider<ReportCommentUseCase> reportCommentUseCaseProvider;

  private final Provider<GetShareLinkUseCase> getShareLinkUseCaseProvider;

  private final Provider<DeleteCommentUseCase> deleteCommentUseCaseProvider;

  private final Provider<RealtimeUseCase> realtimeUseCaseProvider;

  private final Provider<RemoveTypingUseCase> removeTypingUseCaseProvider;

  private final Provider<GetTypingAvailabilityUseCase> getTypingAvailabilityUseCaseProvider;

  private final Provider<NetworkErrorHandler> networkErrorHandlerProvider;

  private final Provider<RemoveBlitzUseCase> removeBlitzUseCaseProvider;

  private final Provider<CommentRepository> commentRepositoryProvider;

  // Despite its name, this field is a Provider wrapping a SharedPreferencesProvider, so get() must
  // call .get() on it to obtain the preferences object passed to the view model.
  private final Provider<SharedPreferencesProvider> sharedPreferencesProvider;

  private final Provider<GetUserIdUseCase> getUserIdUseCaseProvider;

  private final Provider<AuthorizationRepository> authorizationRepositoryProvider;

  private final Provider<ObserveNotificationCounterUseCase> observeNotificationCounterUseCaseProvider;

  // Also a Provider of a provider type: calling get() yields the DispatchersProvider instance
  // itself.
  private final Provider<DispatchersProvider> dispatchersProvider;

  private final Provider<GetConfigUseCase> getConfigUseCaseProvider;

  // Same pattern: a Provider whose get() returns the ResourceProvider passed as the last
  // constructor argument.
  private final Provider<ResourceProvider> resourceProvider;

  // This and the next four fields are never passed to the constructor; get() uses them only after
  // construction to fill the base view model members, so the constructor cannot see their values.
  private final Provider<LogoutUseCase> logoutUseCaseProvider;

  private final Provider<SendEventUseCase> sendEventUseCaseProvider;

  private final Provider<SendErrorEventUseCase> sendErrorEventUseCaseProvider;

  private final Provider<ErrorEventCreator> errorEventCreatorProvider;

  private final Provider<GetUserUseCase> userUseCaseProvider;

  // Only stores the 28 providers and calls none of them, so creating the factory resolves no
  // dependency. There is no null check, so a null provider surfaces as a NullPointerException only
  // when get() reaches it.
  public ConversationViewModel_Factory(
          Provider<RankCommentUseCase> rankCommentUseCaseProvider,
          Provider<MarkedViewedCommentUseCase> markedViewedCommentProvider,
          Provider<AddNewMessagesUseCase> addNewMessagesUseCaseProvider,
          Provider<ReadingEventHelper> readingEventHelperProvider,
          Provider<ProfileFeatureAvailabilityUseCase> profileFeatureAvailabilityUseCaseProvider,
          Provider<NotificationFeatureAvailabilityUseCase> notificationFeatureAvailabilityUseCaseProvider,
          Provider<GetConversationUseCase> conversationUseCaseProvider,
          Provider<ReportCommentUseCase> reportCommentUseCaseProvider,
          Provider<GetShareLinkUseCase> getShareLinkUseCaseProvider,
          Provider<DeleteCommentUseCase> deleteCommentUseCaseProvider,
          Provider<RealtimeUseCase> realtimeUseCaseProvider,
          Provider<RemoveTypingUseCase> removeTypingUseCaseProvider,
          Provider<GetTypingAvailabilityUseCase> getTypingAvailabilityUseCaseProvider,
          Provider<NetworkErrorHandler> networkErrorHandlerProvider,
          Provider<RemoveBlitzUseCase> removeBlitzUseCaseProvider,
          Provider<CommentRepository> commentRepositoryProvider,
          Provider<SharedPreferencesProvider> sharedPreferencesProvider,
          Provider<GetUserIdUseCase> getUserIdUseCaseProvider,
          Provider<AuthorizationRepository> authorizationRepositoryProvider,
          Provider<ObserveNotificationCounterUseCase> observeNotificationCounterUseCaseProvider,
          Provider<DispatchersProvider> dispatchersProvider, Provider<GetConfigUseCase> getConfigUseCaseProvider, Provider<ResourceProvider> resourceProvider, Provider<LogoutUseCase> logoutUseCaseProvider, Provider<SendEventUseCase> sendEventUseCaseProvider, Provider<SendErrorEventUseCase> sendErrorEventUseCaseProvider, Provider<ErrorEventCreator> errorEventCreatorProvider, Provider<GetUserUseCase> userUseCaseProvider) {
    this.rankCommentUseCaseProvider = rankCommentUseCaseProvider;
    this.markedViewedCommentProvider = markedViewedCommentProvider;
    this.addNewMessagesUseCaseProvider = addNewMessagesUseCaseProvider;
    this.readingEventHelperProvider = readingEventHelperProvider;
    this.profileFeatureAvailabilityUseCaseProvider = profileFeatureAvailabilityUseCaseProvider;
    this.notificationFeatureAvailabilityUseCaseProvider = notificationFeatureAvailabilityUseCaseProvider;
    this.conversationUseCaseProvider = conversationUseCaseProvider;
    this.reportCommentUseCaseProvider = reportCommentUseCaseProvider;
    this.getShareLinkUseCaseProvider = getShareLinkUseCaseProvider;
    this.deleteCommentUseCaseProvider = deleteCommentUseCaseProvider;
    this.realtimeUseCaseProvider = realtimeUseCaseProvider;
    this.removeTypingUseCaseProvider = removeTypingUseCaseProvider;
    this.getTypingAvailabilityUseCaseProvider = getTypingAvailabilityUseCaseProvider;
    this.networkErrorHandlerProvider = networkErrorHandlerProvider;
    this.removeBlitzUseCaseProvider = removeBlitzUseCaseProvider;
    this.commentRepositoryProvider = commentRepositoryProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.getUserIdUseCaseProvider = getUserIdUseCaseProvider;
    this.authorizationRepositoryProvider = authorizationRepositoryProvider;
    this.observeNotificationCounterUseCaseProvider = observeNotificationCounterUseCaseProvider;
    this.dispatchersProvider = dispatchersProvider;
    this.getConfigUseCaseProvider = getConfigUseCaseProvider;
    this.resourceProvider = resourceProvider;
    this.logoutUseCaseProvider = logoutUseCaseProvider;
    this.sendEventUseCaseProvider = sendEventUseCaseProvider;
    this.sendErrorEventUseCaseProvider = sendErrorEventUseCaseProvider;
    this.errorEventCreatorProvider = errorEventCreatorProvider;
    this.userUseCaseProvider = userUseCaseProvider;
  }

  // Each call constructs a new view model; whether the dependencies inside are shared between
  // calls depends only on what each provider returns.
  @Override
  public ConversationViewModel get() {
    // Java evaluates these arguments left to right, so the providers are resolved in field order.
    // If one throws, the later ones are never called and no view model is created.
    ConversationViewModel result = newInstance(rankCommentUseCaseProvider.get(), markedViewedCommentProvider.get(), addNewMessagesUseCaseProvider.get(), readingEventHelperProvider.get(), profileFeatureAvailabilityUseCaseProvider.get(), notificationFeatureAvailabilityUseCaseProvider.get(), conversationUseCaseProvider.get(), reportCommentUseCaseProvider.get(), getShareLinkUseCaseProvider.get(), deleteCommentUseCaseProvider.get(), realtimeUseCaseProvider.get(), removeTypingUseCaseProvider.get(), getTypingAvailabilityUseCaseProvider.get(), networkErrorHandlerProvider.get(), removeBlitzUseCaseProvider.get(), commentRepositoryProvider.get(), sharedPreferencesProvider.get(), getUserIdUseCaseProvider.get(), authorizationRepositoryProvider.get(), observeNotificationCounterUseCaseProvider.get(), dispatchersProvider.get(), getConfigUseCaseProvider.get(), resourceProvider.get());
    // Runs after the constructor has returned, so during construction the five base members are
    // still unset. If one of these provider calls throws, the partly injected instance is dropped
    // and the exception reaches the caller.
    BaseViewModel_MembersInjector.injectLogoutUseCase(result, logoutUseCaseProvider.get());
    BaseViewModel_MembersInjector.injectSendEventUseCase(result, sendEventUseCaseProvider.get());
    BaseViewModel_MembersInjector.injectSendErrorEventUseCase(result, sendErrorEventUseCaseProvider.get());
    BaseViewModel_MembersInjector.injectErrorEventCreator(result, errorEventCreatorProvider.get());
    // The fifth and last base member; with it, every one of the 28 providers has been resolved
    // exactly once for this instance.
    BaseViewModel_MembersInjector.injectUserUseCase(result, userUseCaseProvider.get());
    return result;
  }

  // Static entry point equivalent to calling the constructor, taking the same 28 providers in the
  // same order.
  public static ConversationViewModel_Factory create(
          Provider<RankCommentUseCase> rankCommentUseCaseProvider,
          Provider<MarkedViewedCommentUseCase> markedViewedCommentProvider,
          Provider<AddNewMessagesUseCase> addNewMessagesUseCaseProvider,
          Provider<ReadingEventHelper> readingEventHelperProvider,
          Provider<ProfileFeatureAvailabilityUseCase> profileFeatureAvailabilityUseCaseProvider,
          Provider<NotificationFeatureAvailabilityUseCase> notificationFeatureAvailabilityUseCaseProvider,
          Provider<GetConversationUseCase> conversationUseCaseProvider,
          Provider<ReportCommentUseCase> reportCommentUseCaseProvider,
          Provider<GetShareLinkUseCase> getShareLinkUseCaseProvider,
          Provider<DeleteCommentUseCase> deleteCommentUseCaseProvider,
          Provider<RealtimeUseCase> realtimeUseCaseProvider,
          Provider<RemoveTypingUseCase> removeTypingUseCaseProvider,
          Provider<GetTypingAvailabilityUseCase> getTypingAvailabilityUseCaseProvider,
          Provider<NetworkErrorHandler> networkErrorHandlerProvider,
          Provider<RemoveBlitzUseCase> removeBlitzUseCaseProvider,
          Provider<CommentRepository> commentRepositoryProvider,
          Provider<SharedPreferencesProvider> sharedPreferencesProvider,
          Provider<GetUserIdUseCase> getUserIdUseCaseProvider,
          Provider<AuthorizationRepository> authorizationRepositoryProvider,
          Provider<ObserveNotificationCounterUseCase> observeNotificationCounterUseCaseProvider,
          Provider<DispatchersProvider> dispatchersProvider, Provider<GetConfigUseCase> getConfigUseCaseProvider, Provider<ResourceProvider> resourceProvider, Provider<LogoutUseCase> logoutUseCaseProvider, Provider<SendEventUseCase> sendEventUseCaseProvider, Provider<SendErrorEventUseCase> sendErrorEventUseCaseProvider, Provider<ErrorEventCreator> errorEventCreatorProvider, Provider<GetUserUseCase> userUseCaseProvider) {
    return new ConversationViewModel_Factory(rankCommentUseCaseProvider, markedViewedCommentProvider, addNewMessagesUseCaseProvider, readingEventHelperProvider, profileFeatureAvailabilityUseCaseProvider, notificationFeatureAvailabilityUseCaseProvider, conversationUseCaseProvider, reportCommentUseCaseProvider, getShareLinkUseCaseProvider, deleteCommentUseCaseProvider, realtimeUseCaseProvider, removeTypingUseCaseProvider, getTypingAvailabilityUseCaseProvider, networkErrorHandlerProvider, removeBlitzUseCaseProvider, commentRepositoryProvider, sharedPreferencesProvider, getUserIdUseCaseProvider, authorizationRepositoryProvider, observeNotificationCounterUseCaseProvider, dispatchersProvider, getConfigUseCaseProvider, resourceProvider, logoutUseCaseProvider, sendEventUseCaseProvider, sendErrorEventUseCaseProvider, errorEventCreatorProvider, userUseCaseProvider);
  }

  // Builds the view model from 23 ready instances without touching any provider. It does not set
  // the five base members, so a caller using it directly must inject them itself, for example
  // through ConversationViewModel_MembersInjector.
  public static ConversationViewModel newInstance(RankCommentUseCase rankCommentUseCase,
                                                  MarkedViewedCommentUseCase markedViewedCommentUseCase,
                                                  AddNewMessagesUseCase addNewMessagesUseCase,
                                                  ReadingEventHelper readingEventHelper,
                                                  ProfileFeatureAvailabilityUseCase profileFeatureAvailabilityUseCase,
                                                  NotificationFeatureAvailabilityUseCase notificationFeatureAvailabilityUseCase,
                                                  GetConversationUseCase conversationUseCase,
                                                  ReportCommentUseCase reportCommentUseCase,
                                                  GetShareLinkUseCase getShareLinkUseCase,
                                                  DeleteCommentUseCase deleteCommentUseCase,
                                                  RealtimeUseCase realtimeUseCase,
                                                  RemoveTypingUseCase removeTypingUseCase,
                                                  GetTypingAvailabilityUseCase getTypingAvailabilityUseCase,
                                                  NetworkErrorHandler networkErrorHandler,
                                                  RemoveBlitzUseCase removeBlitzUseCase,
                                                  CommentRepository commentRepository,
                                                  SharedPreferencesProvider sharedPreferencesProvider,
                                                  GetUserIdUseCase getUserIdUseCase,
                                                  AuthorizationRepository authorizationRepository,
                                                  ObserveNotificationCounterUseCase observeNotificationCounterUseCase,
                                                  DispatchersProvider dispatchersProvider, GetConfigUseCase getConfigUseCase, ResourceProvider resourceProvider) {
    // The argument order must match the ConversationViewModel constructor exactly; get() relies on
    // this method, so a constructor change must be mirrored here, in the field list and in both
    // parameter lists above.
    return new ConversationViewModel(rankCommentUseCase, markedViewedCommentUseCase, addNewMessagesUseCase, readingEventHelper, profileFeatureAvailabilityUseCase, notificationFeatureAvailabilityUseCase, conversationUseCase, reportCommentUseCase, getShareLinkUseCase, deleteCommentUseCase, realtimeUseCase, removeTypingUseCase, getTypingAvailabilityUseCase, networkErrorHandler, removeBlitzUseCase, commentRepository, sharedPreferencesProvider, getUserIdUseCase, authorizationRepository, observeNotificationCounterUseCase, dispatchersProvider, getConfigUseCase, resourceProvider);
  }
}
