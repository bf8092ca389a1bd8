/*
 * Builds PreConversationViewModel instances for Dagger's Factory interface from thirty-two
 * injected Provider objects. The constructor and the static create method only store the
 * providers, and nothing is resolved until get() is called. Each get() call asks twenty-seven
 * providers for the view model's constructor arguments and builds the object through newInstance.
 * It then asks the last five providers for the dependencies declared on the base view model and
 * sets them through BaseViewModel_MembersInjector. Field order, constructor parameters, create's
 * parameters and the argument lists inside get() all line up, so a dependency added or removed
 * must change in every one of those places.
 */
package landaZo.core.presentation.flow.preconversation;

import dagger.internal.Factory;

import javax.inject.Provider;

import landaZo.core.data.remote.NetworkErrorHandler;
import landaZo.core.data.source.preferences.SharedPreferencesProvider;
import landaZo.core.data.utils.ErrorEventCreator;
import landaZo.core.domain.repository.AuthorizationRepository;
import landaZo.core.domain.repository.CommentRepository;
import landaZo.core.domain.usecase.ConversationObserverWasRemovedUseCase;
import landaZo.core.domain.usecase.DeleteCommentUseCase;
import landaZo.core.domain.usecase.GetAdProviderTypeUseCase;
import landaZo.core.domain.usecase.GetConfigUseCase;
import landaZo.core.domain.usecase.GetConversationUseCase;
import landaZo.core.domain.usecase.GetRelevantAdsWebViewData;
import landaZo.core.domain.usecase.GetShareLinkUseCase;
import landaZo.core.domain.usecase.GetTypingAvailabilityUseCase;
import landaZo.core.domain.usecase.GetUserIdUseCase;
import landaZo.core.domain.usecase.GetUserUseCase;
import landaZo.core.domain.usecase.LogoutUseCase;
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
import landaZo.core.domain.usecase.ShouldShowBannersUseCase;
import landaZo.core.domain.usecase.ShouldShowInterstitialUseCase;
import landaZo.core.domain.usecase.UpdateExtractDataUseCase;
import landaZo.core.presentation.base.BaseViewModel_MembersInjector;
import landaZo.core.utils.ReadingEventHelper;
import landaZo.core.utils.ResourceProvider;
import landaZo.core.utils.coroutine.DispatchersProvider;

/**
 * The annotation silences every compiler warning for the class. The class holds no state beyond
 * its final provider fields, so one factory can be called again and again, and each get() returns
 * a new PreConversationViewModel rather than a cached one.
 */
@SuppressWarnings("all")
public final class PreConversationViewModel_Factory implements Factory<PreConversationViewModel> {
  /**
   * Each field keeps a Provider rather than the dependency itself, so the dependency is requested
   * again on every get() call. Whether the same object comes back each time is up to that
   * provider, not this class.
   */
  private final Provider<RankCommentUseCase> rankCommentUseCaseProvider;

  private final Provider<ReadingEventHelper> readingEventHelperProvider;

  private final Provider<UpdateExtractDataUseCase> updateExtractDataUseCaseProvider;

  private final Provider<ProfileFeatureAvailabilityUseCase> profileFeatureAvailabilityUseCaseProvider;

  private final Provider<ShouldShowInterstitialUseCase> shouldShowInterstitialUseCaseProvider;

  private final Provider<NotificationFeatureAvailabilityUseCase> notificationFeatureAvailabilityUseCaseProvider;

  private final Provider<GetConfigUseCase> getConfigUseCaseProvider;

  private final Provider<GetAdProviderTypeUseCase> getAdProviderTypeUseCaseProvider;

  private final Provider<ConversationObserverWasRemovedUseCase> conversationObserverWasRemovedUseCaseProvider;

  private final Provider<ShouldShowBannersUseCase> shouldShowBannersUseCaseProvider;

  private final Provider<GetRelevantAdsWebViewData> getRelevantAdsWebViewDataProvider;

  private final Provider<GetConversationUseCase> conversationUseCaseProvider;

  private final Provider<ReportCommentUseCase> reportCommentUseCaseProvider;

  private final Provider<GetShareLinkUseCase> getShareLinkUseCaseProvider;

  private final Provider<CommentRepository> commentRepositoryProvider;

  private final Provider<DeleteCommentUseCase> deleteCommentUseCaseProvider;

  private final Provider<RemoveTypingUseCase> removeTypingUseCaseProvider;

  private final Provider<GetTypingAvailabilityUseCase> getTypingAvailabilityUseCaseProvider;

  private final Provider<RealtimeUseCase> realtimeUseCaseProvider;

  private final Provider<NetworkErrorHandler> networkErrorHandlerProvider;

  private final Provider<RemoveBlitzUseCase> removeBlitzUseCaseProvider;

  /**
   * This field, like dispatchersProvider and resourceProvider, is a Provider whose value is itself
   * a provider-named object. get() calls it once to obtain a SharedPreferencesProvider, which is
   * passed on to the view model as is.
   */
  private final Provider<SharedPreferencesProvider> sharedPreferencesProvider;

  private final Provider<GetUserIdUseCase> getUserIdUseCaseProvider;

  private final Provider<AuthorizationRepository> authorizationRepositoryProvider;

  private final Provider<ObserveNotificationCounterUseCase> observeNotificationCounterUseCaseProvider;

  private final Provider<DispatchersProvider> dispatchersProvider;

  private final Provider<ResourceProvider> resourceProvider;

  /**
   * The five providers from here down feed the base view model's injected members, not
   * PreConversationViewModel's constructor. get() uses them only after the object exists, and
   * PreConversationViewModel_MembersInjector holds the same five.
   */
  private final Provider<LogoutUseCase> logoutUseCaseProvider;

  private final Provider<SendEventUseCase> sendEventUseCaseProvider;

  private final Provider<SendErrorEventUseCase> sendErrorEventUseCaseProvider;

  private final Provider<ErrorEventCreator> errorEventCreatorProvider;

  private final Provider<GetUserUseCase> userUseCaseProvider;

  /**
   * Stores the providers and calls none of them. A null or failing provider therefore goes
   * unnoticed here and only shows up when get() calls it, as a NullPointerException or as the
   * provider's own exception.
   */
  public PreConversationViewModel_Factory(
      Provider<RankCommentUseCase> rankCommentUseCaseProvider,
      Provider<ReadingEventHelper> readingEventHelperProvider,
      Provider<UpdateExtractDataUseCase> updateExtractDataUseCaseProvider,
      Provider<ProfileFeatureAvailabilityUseCase> profileFeatureAvailabilityUseCaseProvider,
      Provider<ShouldShowInterstitialUseCase> shouldShowInterstitialUseCaseProvider,
      Provider<NotificationFeatureAvailabilityUseCase> notificationFeatureAvailabilityUseCaseProvider,
      Provider<GetConfigUseCase> getConfigUseCaseProvider,
      Provider<GetAdProviderTypeUseCase> getAdProviderTypeUseCaseProvider,
      Provider<ConversationObserverWasRemovedUseCase> conversationObserverWasRemovedUseCaseProvider,
      Provider<ShouldShowBannersUseCase> shouldShowBannersUseCaseProvider,
      Provider<GetRelevantAdsWebViewData> getRelevantAdsWebViewDataProvider,
      Provider<GetConversationUseCase> conversationUseCaseProvider,
      Provider<ReportCommentUseCase> reportCommentUseCaseProvider,
      Provider<GetShareLinkUseCase> getShareLinkUseCaseProvider,
      Provider<CommentRepository> commentRepositoryProvider,
      Provider<DeleteCommentUseCase> deleteCommentUseCaseProvider,
      Provider<RemoveTypingUseCase> removeTypingUseCaseProvider,
      Provider<GetTypingAvailabilityUseCase> getTypingAvailabilityUseCaseProvider,
      Provider<RealtimeUseCase> realtimeUseCaseProvider,
      Provider<NetworkErrorHandler> networkErrorHandlerProvider,
      Provider<RemoveBlitzUseCase> removeBlitzUseCaseProvider,
      Provider<SharedPreferencesProvider> sharedPreferencesProvider,
      Provider<GetUserIdUseCase> getUserIdUseCaseProvider,
      Provider<AuthorizationRepository> authorizationRepositoryProvider,
      Provider<ObserveNotificationCounterUseCase> observeNotificationCounterUseCaseProvider,
      Provider<DispatchersProvider> dispatchersProvider,
      Provider<ResourceProvider> resourceProvider,
      Provider<LogoutUseCase> logoutUseCaseProvider,
      Provider<SendEventUseCase> sendEventUseCaseProvider,
      Provider<SendErrorEventUseCase> sendErrorEventUseCaseProvider,
      Provider<ErrorEventCreator> errorEventCreatorProvider,
      Provider<GetUserUseCase> userUseCaseProvider) {
    // These are plain assignments in field order. Their order has no effect, since none of them
    // reads another field.
    this.rankCommentUseCaseProvider = rankCommentUseCaseProvider;
    this.readingEventHelperProvider = readingEventHelperProvider;
    this.updateExtractDataUseCaseProvider = updateExtractDataUseCaseProvider;
    this.profileFeatureAvailabilityUseCaseProvider = profileFeatureAvailabilityUseCaseProvider;
    this.shouldShowInterstitialUseCaseProvider = shouldShowInterstitialUseCaseProvider;
    this.notificationFeatureAvailabilityUseCaseProvider = notificationFeatureAvailabilityUseCaseProvider;
    this.getConfigUseCaseProvider = getConfigUseCaseProvider;
    this.getAdProviderTypeUseCaseProvider = getAdProviderTypeUseCaseProvider;
    this.conversationObserverWasRemovedUseCaseProvider = conversationObserverWasRemovedUseCaseProvider;
    this.shouldShowBannersUseCaseProvider = shouldShowBannersUseCaseProvider;
    this.getRelevantAdsWebViewDataProvider = getRelevantAdsWebViewDataProvider;
    this.conversationUseCaseProvider = conversationUseCaseProvider;
    this.reportCommentUseCaseProvider = reportCommentUseCaseProvider;
    this.getShareLinkUseCaseProvider = getShareLinkUseCaseProvider;
    this.commentRepositoryProvider = commentRepositoryProvider;
    this.deleteCommentUseCaseProvider = deleteCommentUseCaseProvider;
    this.removeTypingUseCaseProvider = removeTypingUseCaseProvider;
    this.getTypingAvailabilityUseCaseProvider = getTypingAvailabilityUseCaseProvider;
    this.realtimeUseCaseProvider = realtimeUseCaseProvider;
    this.networkErrorHandlerProvider = networkErrorHandlerProvider;
    this.removeBlitzUseCaseProvider = removeBlitzUseCaseProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.getUserIdUseCaseProvider = getUserIdUseCaseProvider;
    this.authorizationRepositoryProvider = authorizationRepositoryProvider;
    this.observeNotificationCounterUseCaseProvider = observeNotificationCounterUseCaseProvider;
    this.dispatchersProvider = dispatchersProvider;
    this.resourceProvider = resourceProvider;
    this.logoutUseCaseProvider = logoutUseCaseProvider;
    this.sendEventUseCaseProvider = sendEventUseCaseProvider;
    this.sendErrorEventUseCaseProvider = sendErrorEventUseCaseProvider;
    this.errorEventCreatorProvider = errorEventCreatorProvider;
    this.userUseCaseProvider = userUseCaseProvider;
  }

  /**
   * Resolves every dependency anew and builds one fully injected view model per call. Construction
   * comes first and base-member injection second, so code running inside
   * PreConversationViewModel's constructor cannot yet rely on the logout, event, error-event or
   * user members being set.
   */
  @Override
  public PreConversationViewModel get() {
    // Java evaluates these arguments left to right, so the twenty-seven providers are asked in
    // exactly this order. If one throws, later providers are not called and no instance is
    // created. The position of each argument must match the parameter list of newInstance, which
    // in turn matches the view model's constructor.
    PreConversationViewModel instance = newInstance(rankCommentUseCaseProvider.get(), readingEventHelperProvider.get(), updateExtractDataUseCaseProvider.get(), profileFeatureAvailabilityUseCaseProvider.get(), shouldShowInterstitialUseCaseProvider.get(), notificationFeatureAvailabilityUseCaseProvider.get(), getConfigUseCaseProvider.get(), getAdProviderTypeUseCaseProvider.get(), conversationObserverWasRemovedUseCaseProvider.get(), shouldShowBannersUseCaseProvider.get(), getRelevantAdsWebViewDataProvider.get(), conversationUseCaseProvider.get(), reportCommentUseCaseProvider.get(), getShareLinkUseCaseProvider.get(), commentRepositoryProvider.get(), deleteCommentUseCaseProvider.get(), removeTypingUseCaseProvider.get(), getTypingAvailabilityUseCaseProvider.get(), realtimeUseCaseProvider.get(), networkErrorHandlerProvider.get(), removeBlitzUseCaseProvider.get(), sharedPreferencesProvider.get(), getUserIdUseCaseProvider.get(), authorizationRepositoryProvider.get(), observeNotificationCounterUseCaseProvider.get(), dispatchersProvider.get(), resourceProvider.get()
    );
    // These five calls run only after the constructor returns, and each writes one base member on
    // the finished instance. If any provider throws here, the half-injected instance is dropped
    // and never returned.
    BaseViewModel_MembersInjector.injectLogoutUseCase(instance, logoutUseCaseProvider.get());
    BaseViewModel_MembersInjector.injectSendEventUseCase(instance, sendEventUseCaseProvider.get());
    BaseViewModel_MembersInjector.injectSendErrorEventUseCase(instance, sendErrorEventUseCaseProvider.get());
    BaseViewModel_MembersInjector.injectErrorEventCreator(instance, errorEventCreatorProvider.get());
    BaseViewModel_MembersInjector.injectUserUseCase(instance, userUseCaseProvider.get());
    // Reached only when the constructor and all five injections have succeeded.
    return instance;
  }

  /**
   * Static way to build the factory. It takes the same thirty-two providers in the same order as
   * the constructor and forwards them unchanged. Every parameter has a different Provider type
   * argument, so passing two of them in swapped positions fails to compile rather than wiring the
   * wrong dependency.
   */
  public static PreConversationViewModel_Factory create(
      Provider<RankCommentUseCase> rankCommentUseCaseProvider,
      Provider<ReadingEventHelper> readingEventHelperProvider,
      Provider<UpdateExtractDataUseCase> updateExtractDataUseCaseProvider,
      Provider<ProfileFeatureAvailabilityUseCase> profileFeatureAvailabilityUseCaseProvider,
      Provider<ShouldShowInterstitialUseCase> shouldShowInterstitialUseCaseProvider,
      Provider<NotificationFeatureAvailabilityUseCase> notificationFeatureAvailabilityUseCaseProvider,
      Provider<GetConfigUseCase> getConfigUseCaseProvider,
      Provider<GetAdProviderTypeUseCase> getAdProviderTypeUseCaseProvider,
      Provider<ConversationObserverWasRemovedUseCase> conversationObserverWasRemovedUseCaseProvider,
      Provider<ShouldShowBannersUseCase> shouldShowBannersUseCaseProvider,
      Provider<GetRelevantAdsWebViewData> getRelevantAdsWebViewDataProvider,
      Provider<GetConversationUseCase> conversationUseCaseProvider,
      Provider<ReportCommentUseCase> reportCommentUseCaseProvider,
      Provider<GetShareLinkUseCase> getShareLinkUseCaseProvider,
      Provider<CommentRepository> commentRepositoryProvider,
      Provider<DeleteCommentUseCase> deleteCommentUseCaseProvider,
      Provider<RemoveTypingUseCase> removeTypingUseCaseProvider,
      Provider<GetTypingAvailabilityUseCase> getTypingAvailabilityUseCaseProvider,
      Provider<RealtimeUseCase> realtimeUseCaseProvider,
      Provider<NetworkErrorHandler> networkErrorHandlerProvider,
      Provider<RemoveBlitzUseCase> removeBlitzUseCaseProvider,
      Provider<SharedPreferencesProvider> sharedPreferencesProvider,
      Provider<GetUserIdUseCase> getUserIdUseCaseProvider,
      Provider<AuthorizationRepository> authorizationRepositoryProvider,
      Provider<ObserveNotificationCounterUseCase> observeNotificationCounterUseCaseProvider,
      Provider<DispatchersProvider> dispatchersProvider,
      Provider<ResourceProvider> resourceProvider,
      Provider<LogoutUseCase> logoutUseCaseProvider,
      Provider<SendEventUseCase> sendEventUseCaseProvider,
      Provider<SendErrorEventUseCase> sendErrorEventUseCaseProvider,
      Provider<ErrorEventCreator> errorEventCreatorProvider,
      Provider<GetUserUseCase> userUseCaseProvider) {
    // A fresh factory comes back on each call. Two factories made from the same providers behave
    // alike, since neither keeps any other state.
    return new PreConversationViewModel_Factory(rankCommentUseCaseProvider, readingEventHelperProvider, updateExtractDataUseCaseProvider, profileFeatureAvailabilityUseCaseProvider, shouldShowInterstitialUseCaseProvider, notificationFeatureAvailabilityUseCaseProvider, getConfigUseCaseProvider, getAdProviderTypeUseCaseProvider, conversationObserverWasRemovedUseCaseProvider, shouldShowBannersUseCaseProvider, getRelevantAdsWebViewDataProvider, conversationUseCaseProvider, reportCommentUseCaseProvider, getShareLinkUseCaseProvider, commentRepositoryProvider, deleteCommentUseCaseProvider, removeTypingUseCaseProvider, getTypingAvailabilityUseCaseProvider, realtimeUseCaseProvider, networkErrorHandlerProvider, removeBlitzUseCaseProvider, sharedPreferencesProvider, getUserIdUseCaseProvider, authorizationRepositoryProvider, observeNotificationCounterUseCaseProvider, dispatchersProvider, resourceProvider, logoutUseCaseProvider, sendEventUseCaseProvider, sendErrorEventUseCaseProvider, errorEventCreatorProvider, userUseCaseProvider);
  }

  /**
   * Builds the view model from already resolved objects instead of providers, using only the
   * twenty-seven constructor dependencies. It does not set the five base members, so a caller that
   * uses it directly must inject those itself afterwards, for example through
   * PreConversationViewModel_MembersInjector.injectMembers. get() does this step for its own
   * calls.
   */
  public static PreConversationViewModel newInstance(RankCommentUseCase rankCommentUseCase,
      ReadingEventHelper readingEventsHelper, UpdateExtractDataUseCase updateExtractDataUseCase,
      ProfileFeatureAvailabilityUseCase profileFeatureAvailabilityUseCase,
      ShouldShowInterstitialUseCase shouldShowInterstitialUseCase,
      NotificationFeatureAvailabilityUseCase notificationFeatureAvailabilityUseCase,
      GetConfigUseCase configUseCase, GetAdProviderTypeUseCase getAdProviderTypeUseCase,
      ConversationObserverWasRemovedUseCase conversationObserverWasRemovedUseCase,
      ShouldShowBannersUseCase shouldShowBannersUseCase,
      GetRelevantAdsWebViewData getRelevantAdsWebViewData,
      GetConversationUseCase conversationUseCase, ReportCommentUseCase reportCommentUseCase,
      GetShareLinkUseCase getShareLinkUseCase, CommentRepository commentRepository,
      DeleteCommentUseCase deleteCommentUseCase, RemoveTypingUseCase removeTypingUseCase,
      GetTypingAvailabilityUseCase getTypingAvailabilityUseCase, RealtimeUseCase realtimeUseCase,
      NetworkErrorHandler networkErrorHandler, RemoveBlitzUseCase removeBlitzUseCase,
      SharedPreferencesProvider sharedPreferencesProvider, GetUserIdUseCase userIdUseCase,
      AuthorizationRepository authorizationRepository,
      ObserveNotificationCounterUseCase observeNotificationCounterUseCase,
      DispatchersProvider dispatchersProvider, ResourceProvider resourceProvider) {
    // Forwards each argument unchanged and in the same position. A few parameter names here
    // (readingEventsHelper, configUseCase, userIdUseCase) differ from the matching provider field
    // names, but only position decides which value reaches which constructor parameter.
    return new PreConversationViewModel(rankCommentUseCase, readingEventsHelper, updateExtractDataUseCase, profileFeatureAvailabilityUseCase, shouldShowInterstitialUseCase, notificationFeatureAvailabilityUseCase, configUseCase, getAdProviderTypeUseCase, conversationObserverWasRemovedUseCase, shouldShowBannersUseCase, getRelevantAdsWebViewData, conversationUseCase, reportCommentUseCase, getShareLinkUseCase, commentRepository, deleteCommentUseCase, removeTypingUseCase, getTypingAvailabilityUseCase, realtimeUseCase, networkErrorHandler, removeBlitzUseCase, sharedPreferencesProvider, userIdUseCase, authorizationRepository, observeNotificationCounterUseCase, dispatchersProvider, resourceProvider
    );
  }
}
