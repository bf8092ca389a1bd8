/*
 * Builds the SDK's object graph from eight modules and uses it to fill the fields of six activity
 * types, the pre-conversation fragment and the SDK manager. Requests flow from two Retrofit
 * instances through service interfaces, remote and local data sources, repositories and use cases
 * up to seven ViewModels, which sit in a class-keyed map behind one ViewModelFactory. Bindings
 * wrapped in DoubleCheck or SingleCheck build their object on first use and then keep returning
 * it; every other binding runs its factory again on each request. The constructor only wires
 * Providers and builds nothing. initialize must run before initialize2, and each field must be
 * assigned before a later line passes it on.
 */
package landaZo.core.di;

import androidx.lifecycle.ViewModel;

import com.jakewharton.retrofit2.adapter.kotlin.coroutines.CoroutineCallAdapterFactory;

import dagger.internal.DoubleCheck;
import dagger.internal.MapProviderFactory;
import dagger.internal.Preconditions;
import dagger.internal.SingleCheck;

import java.util.Map;

import javax.inject.Provider;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import landaZo.core.LandaZoAdsScope;
import landaZo.core.LandaZoAdsScope_Factory;
import landaZo.core.LandaZoCoroutineScope;
import landaZo.core.LandaZoSdkManager;
import landaZo.core.LandaZoSdkManager_MembersInjector;
import landaZo.core.android.ads.AdProvider;
import landaZo.core.android.di.AndroidModule;
import landaZo.core.android.di.AndroidModule_ProvideAdvertisementViewWrapperFactory;
import landaZo.core.android.di.AndroidModule_ProvideResourceProviderFactory;
import landaZo.core.android.di.AndroidModule_ProvideSharedPreferencesFactory;
import landaZo.core.android.di.FlavorAndroidModule_ProvideAdProviderFactory;
import landaZo.core.android.di.FlavorAndroidModule_ProvideAdsManagerFactory;
import landaZo.core.data.api.di.CoreServiceModule;
import landaZo.core.data.api.di.CoreServiceModule_ProvideAnalyticsServiceFactory;
import landaZo.core.data.api.di.CoreServiceModule_ProvideAuthorizationServiceFactory;
import landaZo.core.data.api.di.CoreServiceModule_ProvideCommentServiceFactory;
import landaZo.core.data.api.di.CoreServiceModule_ProvideConversationServiceFactory;
import landaZo.core.data.api.di.CoreServiceModule_ProvideNotificationServiceFactory;
import landaZo.core.data.api.di.CoreServiceModule_ProvideProfileServiceFactory;
import landaZo.core.data.api.di.ServiceModule_ProvideAdServiceFactory;
import landaZo.core.data.api.interceptor.ErrorHandlingInterceptor;
import landaZo.core.data.api.interceptor.HeaderInterceptor;
import landaZo.core.data.api.interceptor.HeaderInterceptor_Factory;
import landaZo.core.data.api.interceptor.LimitInterceptor;
import landaZo.core.data.api.interceptor.LimitInterceptor_Factory;
import landaZo.core.data.api.service.AdService;
import landaZo.core.data.api.service.AnalyticsService;
import landaZo.core.data.api.service.AuthorizationService;
import landaZo.core.data.api.service.CommentService;
import landaZo.core.data.api.service.ConversationService;
import landaZo.core.data.api.service.NotificationsService;
import landaZo.core.data.api.service.ProfileService;
import landaZo.core.data.cache.datasource.AbTestGroupLocalDataSourceImpl;
import landaZo.core.data.cache.datasource.AbTestGroupLocalDataSourceImpl_Factory;
import landaZo.core.data.cache.datasource.AdsLocalDataSourceImpl;
import landaZo.core.data.cache.datasource.AdsLocalDataSourceImpl_Factory;
import landaZo.core.data.cache.datasource.ConfigLocalDataSourceImpl;
import landaZo.core.data.cache.datasource.ConfigLocalDataSourceImpl_Factory;
import landaZo.core.data.cache.datasource.UserLocalDataSourceImpl;
import landaZo.core.data.cache.datasource.UserLocalDataSourceImpl_Factory;
import landaZo.core.data.cache.di.LocalModule;
import landaZo.core.data.cache.di.LocalModule_ProvideAbTestGroupLocalDataSourceFactory;
import landaZo.core.data.cache.di.LocalModule_ProvideAdsLocalDataSourceFactory;
import landaZo.core.data.cache.di.LocalModule_ProvideAuthLocalDataSourceFactory;
import landaZo.core.data.cache.di.LocalModule_ProvideConfigLocalDataSourceFactory;
import landaZo.core.data.cache.di.LocalModule_ProvideConversationCacheFactory;
import landaZo.core.data.cache.di.LocalModule_ProvideConversationLocalDataSourceFactory;
import landaZo.core.data.cache.di.LocalModule_ProvideConversationTypingLocalDataSourceFactory;
import landaZo.core.data.cache.di.LocalModule_ProvideNotificationLocalDataSourceFactory;
import landaZo.core.data.cache.di.LocalModule_ProvideUserLocalDataSourceFactory;
import landaZo.core.data.cache.service.ConversationCache;
import landaZo.core.data.remote.NetworkErrorHandler;
import landaZo.core.data.remote.datasource.AbTestGroupsRemoteDataSourceImpl;
import landaZo.core.data.remote.datasource.AbTestGroupsRemoteDataSourceImpl_Factory;
import landaZo.core.data.remote.datasource.AdsRemoteDataSourceImpl;
import landaZo.core.data.remote.datasource.AdsRemoteDataSourceImpl_Factory;
import landaZo.core.data.remote.datasource.AnalyticsRemoteDataSourceImpl;
import landaZo.core.data.remote.datasource.AnalyticsRemoteDataSourceImpl_Factory;
import landaZo.core.data.remote.datasource.AuthorizationRemoteDataSourceImpl;
import landaZo.core.data.remote.datasource.AuthorizationRemoteDataSourceImpl_Factory;
import landaZo.core.data.remote.datasource.CommentRemoteDataSourceImpl;
import landaZo.core.data.remote.datasource.CommentRemoteDataSourceImpl_Factory;
import landaZo.core.data.remote.datasource.ConfigRemoteDataSourceImpl;
import landaZo.core.data.remote.datasource.ConfigRemoteDataSourceImpl_Factory;
import landaZo.core.data.remote.datasource.ConversationRemoteDataSourceImpl;
import landaZo.core.data.remote.datasource.ConversationRemoteDataSourceImpl_Factory;
import landaZo.core.data.remote.datasource.NotificationsRemoteDataSourceImpl;
import landaZo.core.data.remote.datasource.NotificationsRemoteDataSourceImpl_Factory;
import landaZo.core.data.remote.datasource.ProfileRemoteDataSourceImpl;
import landaZo.core.data.remote.datasource.ProfileRemoteDataSourceImpl_Factory;
import landaZo.core.data.remote.datasource.UserRemoteDataSourceImpl;
import landaZo.core.data.remote.datasource.UserRemoteDataSourceImpl_Factory;
import landaZo.core.data.remote.di.CoreRemoteModule;
import landaZo.core.data.remote.di.CoreRemoteModule_ProvideAbTestGroupRemoteDataSourceFactory;
import landaZo.core.data.remote.di.CoreRemoteModule_ProvideAdsRemoteDataSourceFactory;
import landaZo.core.data.remote.di.CoreRemoteModule_ProvideAnalyticsRemoteDataSourceFactory;
import landaZo.core.data.remote.di.CoreRemoteModule_ProvideAuthorizationRemoteDataSourceFactory;
import landaZo.core.data.remote.di.CoreRemoteModule_ProvideCommentRemoteDataSourceFactory;
import landaZo.core.data.remote.di.CoreRemoteModule_ProvideConfigRemoteDataSourceFactory;
import landaZo.core.data.remote.di.CoreRemoteModule_ProvideConversationRemoteDataSourceFactory;
import landaZo.core.data.remote.di.CoreRemoteModule_ProvideNotificationsRemoteDataSourceFactory;
import landaZo.core.data.remote.di.CoreRemoteModule_ProvideProfileRemoteDataSourceFactory;
import landaZo.core.data.remote.di.CoreRemoteModule_ProvideUserRemoteDataSourceFactory;
import landaZo.core.data.remote.di.NetworkModule;
import landaZo.core.data.remote.di.NetworkModule_ProvideCoroutineCallAdapterFactoryFactory;
import landaZo.core.data.remote.di.NetworkModule_ProvideErrorHandlingInterceptorFactory;
import landaZo.core.data.remote.di.NetworkModule_ProvideGsonConverterFactoryFactory;
import landaZo.core.data.remote.di.NetworkModule_ProvideHttpClientFactory;
import landaZo.core.data.remote.di.NetworkModule_ProvideLimitHttpClientFactory;
import landaZo.core.data.remote.di.NetworkModule_ProvideLoggingInterceptorFactory;
import landaZo.core.data.remote.di.NetworkModule_ProvideNetworkErrorHandlerFactory;
import landaZo.core.data.remote.di.NetworkModule_ProvideRetrofitFactory;
import landaZo.core.data.remote.di.NetworkModule_ProvideRetrofitWithLimitFactory;
import landaZo.core.data.repository.AbTestGroupRepositoryImpl;
import landaZo.core.data.repository.AbTestGroupRepositoryImpl_Factory;
import landaZo.core.data.repository.AdsRepositoryImpl;
import landaZo.core.data.repository.AdsRepositoryImpl_Factory;
import landaZo.core.data.repository.AnalyticsRepositoryImpl;
import landaZo.core.data.repository.AnalyticsRepositoryImpl_Factory;
import landaZo.core.data.repository.AuthorizationRepositoryImpl;
import landaZo.core.data.repository.AuthorizationRepositoryImpl_Factory;
import landaZo.core.data.repository.CommentRepositoryImpl;
import landaZo.core.data.repository.CommentRepositoryImpl_Factory;
import landaZo.core.data.repository.ConfigRepositoryImpl;
import landaZo.core.data.repository.ConfigRepositoryImpl_Factory;
import landaZo.core.data.repository.ConversationRepositoryImpl;
import landaZo.core.data.repository.ConversationRepositoryImpl_Factory;
import landaZo.core.data.repository.NotificationsRepositoryImpl;
import landaZo.core.data.repository.NotificationsRepositoryImpl_Factory;
import landaZo.core.data.repository.ProfileRepositoryImpl;
import landaZo.core.data.repository.ProfileRepositoryImpl_Factory;
import landaZo.core.data.repository.UserRepositoryImpl;
import landaZo.core.data.repository.UserRepositoryImpl_Factory;
import landaZo.core.data.repository.ValidationTimeHandler;
import landaZo.core.data.repository.di.CoreRepositoryModule;
import landaZo.core.data.repository.di.CoreRepositoryModule_ProvideAbTestGroupRepositoryFactory;
import landaZo.core.data.repository.di.CoreRepositoryModule_ProvideAdsRepositoryFactory;
import landaZo.core.data.repository.di.CoreRepositoryModule_ProvideAnalyticsRepositoryFactory;
import landaZo.core.data.repository.di.CoreRepositoryModule_ProvideAuthorizationRepositoryFactory;
import landaZo.core.data.repository.di.CoreRepositoryModule_ProvideCommentRepositoryFactory;
import landaZo.core.data.repository.di.CoreRepositoryModule_ProvideConfigRepositoryFactory;
import landaZo.core.data.repository.di.CoreRepositoryModule_ProvideConversationRepositoryFactory;
import landaZo.core.data.repository.di.CoreRepositoryModule_ProvideConversationTypingRepositoryFactory;
import landaZo.core.data.repository.di.CoreRepositoryModule_ProvideNotificationsRepositoryFactory;
import landaZo.core.data.repository.di.CoreRepositoryModule_ProvideProfileRepositoryFactory;
import landaZo.core.data.repository.di.CoreRepositoryModule_ProvideUserRepositoryFactory;
import landaZo.core.data.repository.di.CoreRepositoryModule_ProvideValidationTimeHandlerFactory;
import landaZo.core.data.source.ads.AbTestGroupContract;
import landaZo.core.data.source.ads.AdsLocalDataSource;
import landaZo.core.data.source.ads.AdsRemoteDataSource;
import landaZo.core.data.source.analytics.AnalyticsRemoteDataSource;
import landaZo.core.data.source.authorization.AuthorizationLocalDataSource;
import landaZo.core.data.source.authorization.AuthorizationRemoteDataSource;
import landaZo.core.data.source.comment.CommentLocalDataSource;
import landaZo.core.data.source.comment.CommentRemoteDataSource;
import landaZo.core.data.source.config.ConfigDataSourceContract;
import landaZo.core.data.source.conversation.ConversationRemoteDataSource;
import landaZo.core.data.source.conversation.ConversationTypingLocalDataSource;
import landaZo.core.data.source.notifications.NotificationsDataSourceContract;
import landaZo.core.data.source.preferences.SharedPreferencesProvider;
import landaZo.core.data.source.profile.ProfileDataSourceContract;
import landaZo.core.data.source.user.UserDataSourceContract;
import landaZo.core.data.utils.ErrorEventCreator;
import landaZo.core.data.utils.ErrorEventCreator_Factory;
import landaZo.core.domain.repository.AbTestGroupsRepository;
import landaZo.core.domain.repository.AdsRepository;
import landaZo.core.domain.repository.AnalyticsRepository;
import landaZo.core.domain.repository.AuthorizationRepository;
import landaZo.core.domain.repository.CommentRepository;
import landaZo.core.domain.repository.ConfigRepository;
import landaZo.core.domain.repository.ConversationRepository;
import landaZo.core.domain.repository.ConversationTypingRepository;
import landaZo.core.domain.repository.NotificationsRepository;
import landaZo.core.domain.repository.ProfileRepository;
import landaZo.core.domain.repository.UserRepository;
import landaZo.core.domain.usecase.AddNewMessagesUseCase;
import landaZo.core.domain.usecase.AddNewMessagesUseCase_Factory;
import landaZo.core.domain.usecase.CompleteSSOUseCase;
import landaZo.core.domain.usecase.ConversationObserverWasRemovedUseCase;
import landaZo.core.domain.usecase.ConversationObserverWasRemovedUseCase_Factory;
import landaZo.core.domain.usecase.CreateOrReplyCommentUseCase;
import landaZo.core.domain.usecase.CreateOrReplyCommentUseCase_Factory;
import landaZo.core.domain.usecase.DeleteCommentUseCase;
import landaZo.core.domain.usecase.DeleteCommentUseCase_Factory;
import landaZo.core.domain.usecase.FollowUseCase;
import landaZo.core.domain.usecase.FollowUseCase_Factory;
import landaZo.core.domain.usecase.GetAbTestGroupUseCase;
import landaZo.core.domain.usecase.GetAbTestGroupUseCase_Factory;
import landaZo.core.domain.usecase.GetAdProviderTypeUseCase;
import landaZo.core.domain.usecase.GetAdProviderTypeUseCase_Factory;
import landaZo.core.domain.usecase.GetConfigUseCase;
import landaZo.core.domain.usecase.GetConfigUseCase_Factory;
import landaZo.core.domain.usecase.GetConnectNetworksUseCase;
import landaZo.core.domain.usecase.GetConnectNetworksUseCase_Factory;
import landaZo.core.domain.usecase.GetConversationUseCase;
import landaZo.core.domain.usecase.GetConversationUseCase_Factory;
import landaZo.core.domain.usecase.GetNotificationsUseCase;
import landaZo.core.domain.usecase.GetNotificationsUseCase_Factory;
import landaZo.core.domain.usecase.GetPostsUseCase;
import landaZo.core.domain.usecase.GetPostsUseCase_Factory;
import landaZo.core.domain.usecase.GetProfileUseCase;
import landaZo.core.domain.usecase.GetProfileUseCase_Factory;
import landaZo.core.domain.usecase.GetRelevantAdsWebViewData;
import landaZo.core.domain.usecase.GetRelevantAdsWebViewData_Factory;
import landaZo.core.domain.usecase.GetShareLinkUseCase;
import landaZo.core.domain.usecase.GetShareLinkUseCase_Factory;
import landaZo.core.domain.usecase.GetSocialNetworkUrlUseCase;
import landaZo.core.domain.usecase.GetSocialNetworkUrlUseCase_Factory;
import landaZo.core.domain.usecase.GetTypingAvailabilityUseCase;
import landaZo.core.domain.usecase.GetTypingAvailabilityUseCase_Factory;
import landaZo.core.domain.usecase.GetUserIdUseCase;
import landaZo.core.domain.usecase.GetUserIdUseCase_Factory;
import landaZo.core.domain.usecase.GetUserUseCase;
import landaZo.core.domain.usecase.GetUserUseCase_Factory;
import landaZo.core.domain.usecase.LoadAdIdUseCase;
import landaZo.core.domain.usecase.LogoutUseCase;
import landaZo.core.domain.usecase.LogoutUseCase_Factory;
import landaZo.core.domain.usecase.MarkAsShownInterstitialForConversation;
import landaZo.core.domain.usecase.MarkAsShownInterstitialForConversation_Factory;
import landaZo.core.domain.usecase.MarkNotificationAsReadUseCase;
import landaZo.core.domain.usecase.MarkNotificationAsReadUseCase_Factory;
import landaZo.core.domain.usecase.MarkedViewedCommentUseCase;
import landaZo.core.domain.usecase.MarkedViewedCommentUseCase_Factory;
import landaZo.core.domain.usecase.NotificationFeatureAvailabilityUseCase;
import landaZo.core.domain.usecase.NotificationFeatureAvailabilityUseCase_Factory;
import landaZo.core.domain.usecase.ObserveNotificationCounterUseCase;
import landaZo.core.domain.usecase.ObserveNotificationCounterUseCase_Factory;
import landaZo.core.domain.usecase.ProfileFeatureAvailabilityUseCase;
import landaZo.core.domain.usecase.ProfileFeatureAvailabilityUseCase_Factory;
import landaZo.core.domain.usecase.RankCommentUseCase;
import landaZo.core.domain.usecase.RankCommentUseCase_Factory;
import landaZo.core.domain.usecase.RealtimeUseCase;
import landaZo.core.domain.usecase.RealtimeUseCase_Factory;
import landaZo.core.domain.usecase.RefreshUserTokenUseCase;
import landaZo.core.domain.usecase.RefreshUserTokenUseCase_Factory;
import landaZo.core.domain.usecase.RemoveBlitzUseCase;
import landaZo.core.domain.usecase.RemoveBlitzUseCase_Factory;
import landaZo.core.domain.usecase.RemoveTypingUseCase;
import landaZo.core.domain.usecase.RemoveTypingUseCase_Factory;
import landaZo.core.domain.usecase.ReportCommentUseCase;
import landaZo.core.domain.usecase.ReportCommentUseCase_Factory;
import landaZo.core.domain.usecase.ResetLocalSessionDataUseCase;
import landaZo.core.domain.usecase.ResetLocalSessionDataUseCase_Factory;
import landaZo.core.domain.usecase.SdkAvailabilityUseCase;
import landaZo.core.domain.usecase.SdkAvailabilityUseCase_Factory;
import landaZo.core.domain.usecase.SendErrorEventUseCase;
import landaZo.core.domain.usecase.SendErrorEventUseCase_Factory;
import landaZo.core.domain.usecase.SendEventUseCase;
import landaZo.core.domain.usecase.SendEventUseCase_Factory;
import landaZo.core.domain.usecase.ShouldShowBannersUseCase;
import landaZo.core.domain.usecase.ShouldShowBannersUseCase_Factory;
import landaZo.core.domain.usecase.ShouldShowInterstitialUseCase;
import landaZo.core.domain.usecase.ShouldShowInterstitialUseCase_Factory;
import landaZo.core.domain.usecase.StartLoginFlowUseCase;
import landaZo.core.domain.usecase.StartLoginFlowUseCase_Factory;
import landaZo.core.domain.usecase.StartSSOUseCase;
import landaZo.core.domain.usecase.TypingCommentUseCase;
import landaZo.core.domain.usecase.TypingCommentUseCase_Factory;
import landaZo.core.domain.usecase.UnFollowUseCase;
import landaZo.core.domain.usecase.UnFollowUseCase_Factory;
import landaZo.core.domain.usecase.UpdateAbTestGroupUseCase;
import landaZo.core.domain.usecase.UpdateAbTestGroupUseCase_Factory;
import landaZo.core.domain.usecase.UpdateExtractDataUseCase;
import landaZo.core.domain.usecase.UpdateExtractDataUseCase_Factory;
import landaZo.core.inerfaces.SpotAdsManager;
import landaZo.core.presentation.base.BaseMvvmActivity;
import landaZo.core.presentation.base.BaseMvvmActivity_MembersInjector;
import landaZo.core.presentation.base.BaseMvvmFragment;
import landaZo.core.presentation.base.BaseMvvmFragment_MembersInjector;
import landaZo.core.presentation.flow.ads.AdvertisementManager;
import landaZo.core.presentation.flow.comment.CommentViewModel;
import landaZo.core.presentation.flow.comment.CommentViewModel_Factory;
import landaZo.core.presentation.flow.conversation.ConversationViewModel;
import landaZo.core.presentation.flow.conversation.ConversationViewModel_Factory;
import landaZo.core.presentation.flow.login.LoginViewModel;
import landaZo.core.presentation.flow.login.LoginViewModel_Factory;
import landaZo.core.presentation.flow.notifications.NotificationsViewModel;
import landaZo.core.presentation.flow.notifications.NotificationsViewModel_Factory;
import landaZo.core.presentation.flow.preconversation.PreConversationViewModel;
import landaZo.core.presentation.flow.preconversation.PreConversationViewModel_Factory;
import landaZo.core.presentation.flow.profile.ProfileViewModel;
import landaZo.core.presentation.flow.profile.ProfileViewModel_Factory;
import landaZo.core.presentation.flow.settings.SettingsViewModel;
import landaZo.core.presentation.flow.settings.SettingsViewModel_Factory;
import landaZo.core.utils.FormatHelper_Factory;
import landaZo.core.utils.ReadingEventHelper;
import landaZo.core.utils.ReadingEventHelper_Factory;
import landaZo.core.utils.ResourceProvider;
import landaZo.core.utils.coroutine.DispatchersProvider;

/**
 * The raw (Provider) casts that put typed ViewModel providers into the map built in initialize2
 * are what need the unchecked, rawtypes and cast suppressions.
 */
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast"
})
public final class DaggerCoreComponent implements CoreComponent {
  // Kept after construction because getAdvertisementManager, getLandaZoCoroutineScope and most
  // other private get helpers call AndroidModule's static provide methods on it each time they
  // run. The Network, Service, Remote, Repository, Local and Sdk modules are read only inside
  // initialize and initialize2, so they need no field.
  private final AndroidModule androidModule;

  // Kept only so getLandaZoCoroutineScope can call provideDispatchers on it directly each time a
  // scope is built.
  private final CoroutineModule coroutineModule;

  // Each field below holds a Provider, never a built object. A DoubleCheck-wrapped provider builds
  // its object on the first get() and returns that same object afterwards, even when first calls
  // race. An unwrapped factory builds a new object on every get(). This logging interceptor is
  // memoized, so both OkHttpClients share it.
  private Provider<HttpLoggingInterceptor> provideLoggingInterceptorProvider;

  // Unscoped, so each get() runs AndroidModule's provideSharedPreferences again. Whether that
  // returns one shared object depends on the module. Many helpers below skip this field and call
  // the same static method directly, with the same effect.
  private Provider<SharedPreferencesProvider> provideSharedPreferencesProvider;

  private Provider<ResourceProvider> provideResourceProvider;

  // Unscoped, so each OkHttpClient receives its own HeaderInterceptor when it is built. The plain
  // client and the limited client therefore hold two separate interceptors, both made from the
  // same preference and resource bindings.
  private Provider<HeaderInterceptor> headerInterceptorProvider;

  // Memoized. The same handler instance reaches the error-handling interceptor and, through this
  // field, the PreConversation and Conversation ViewModels.
  private Provider<NetworkErrorHandler> provideNetworkErrorHandlerProvider;

  private Provider<ErrorHandlingInterceptor> provideErrorHandlingInterceptorProvider;

  private Provider<ConfigLocalDataSourceImpl> configLocalDataSourceImplProvider;

  // Config follows a pattern used for most data sources and repositories here. The Impl factory
  // above is unscoped, and the module binding that exposes it through its interface is memoized.
  // As a result the Impl is built once, through the interface. A new consumer should take the
  // interface provider, because a get() on the Impl provider builds a separate instance.
  private Provider<ConfigDataSourceContract.Local> provideConfigLocalDataSourceProvider;

  // Plain client: logging, error-handling and header interceptors, with no limit interceptor. Only
  // provideRetrofitProvider uses it.
  private Provider<OkHttpClient> provideHttpClientProvider;

  private Provider<GsonConverterFactory> provideGsonConverterFactoryProvider;

  private Provider<CoroutineCallAdapterFactory> provideCoroutineCallAdapterFactoryProvider;

  // Plain Retrofit. Its only consumers here are AuthorizationService and AnalyticsService. Config,
  // user and authorization remote sources all call AuthorizationService, so their requests never
  // pass through the limit interceptor.
  private Provider<Retrofit> provideRetrofitProvider;

  private Provider<AuthorizationService> provideAuthorizationServiceProvider;

  private Provider<ConfigRemoteDataSourceImpl> configRemoteDataSourceImplProvider;

  private Provider<ConfigDataSourceContract.Remote> provideConfigRemoteDataSourceProvider;

  // One memoized handler is shared by the config, ads and AB-test repositories, so all three see
  // the same handler state.
  private Provider<ValidationTimeHandler> provideValidationTimeHandlerProvider;

  private Provider<ConfigRepositoryImpl> configRepositoryImplProvider;

  private Provider<ConfigRepository> provideConfigRepositoryProvider;

  // Unscoped. Each LimitInterceptor gets its own availability use case, and all of them read the
  // one memoized config repository.
  private Provider<SdkAvailabilityUseCase> sdkAvailabilityUseCaseProvider;

  private Provider<LimitInterceptor> limitInterceptorProvider;

  // Limited client: the same logging, header and error-handling bindings as the plain client, plus
  // LimitInterceptor. It is memoized, so its LimitInterceptor is built once, on its first get().
  private Provider<OkHttpClient> provideLimitHttpClientProvider;

  // Retrofit over the limited client. It serves the comment, conversation, ad, notification and
  // profile services.
  private Provider<Retrofit> provideRetrofitWithLimitProvider;

  private Provider<CommentService> provideCommentServiceProvider;

  private Provider<CommentRemoteDataSourceImpl> commentRemoteDataSourceImplProvider;

  private Provider<CommentRemoteDataSource> provideCommentRemoteDataSourceProvider;

  // Memoized conversation cache. Its only consumer is the conversation local data source below,
  // which CommentRepositoryImpl reads as its CommentLocalDataSource.
  private Provider<ConversationCache> provideConversationCacheProvider;

  private Provider<CommentLocalDataSource> provideConversationLocalDataSourceProvider;

  private Provider<CommentRepositoryImpl> commentRepositoryImplProvider;

  private Provider<CommentRepository> provideCommentRepositoryProvider;

  private Provider<RankCommentUseCase> rankCommentUseCaseProvider;

  private Provider<ReadingEventHelper> readingEventHelperProvider;

  private Provider<ConversationService> provideConversationServiceProvider;

  private Provider<ConversationRemoteDataSourceImpl> conversationRemoteDataSourceImplProvider;

  private Provider<ConversationRemoteDataSource> provideConversationRemoteDataSourceProvider;

  private Provider<ConversationRepositoryImpl> conversationRepositoryImplProvider;

  private Provider<ConversationRepository> provideConversationRepositoryProvider;

  private Provider<UpdateExtractDataUseCase> updateExtractDataUseCaseProvider;

  private Provider<AuthorizationRemoteDataSourceImpl> authorizationRemoteDataSourceImplProvider;

  private Provider<AuthorizationRemoteDataSource> provideAuthorizationRemoteDataSourceProvider;

  private Provider<AuthorizationLocalDataSource> provideAuthLocalDataSourceProvider;

  private Provider<AuthorizationRepositoryImpl> authorizationRepositoryImplProvider;

  private Provider<AuthorizationRepository> provideAuthorizationRepositoryProvider;

  private Provider<UserRemoteDataSourceImpl> userRemoteDataSourceImplProvider;

  private Provider<UserDataSourceContract.Remote> provideUserRemoteDataSourceProvider;

  private Provider<UserLocalDataSourceImpl> userLocalDataSourceImplProvider;

  private Provider<UserDataSourceContract.Local> provideUserLocalDataSourceProvider;

  private Provider<UserRepositoryImpl> userRepositoryImplProvider;

  private Provider<UserRepository> provideUserRepositoryProvider;

  private Provider<AdService> provideAdServiceProvider;

  private Provider<AdsRemoteDataSourceImpl> adsRemoteDataSourceImplProvider;

  private Provider<AdsRemoteDataSource> provideAdsRemoteDataSourceProvider;

  private Provider<AdsLocalDataSourceImpl> adsLocalDataSourceImplProvider;

  private Provider<AdsLocalDataSource> provideAdsLocalDataSourceProvider;

  private Provider<AdsRepositoryImpl> adsRepositoryImplProvider;

  private Provider<AdsRepository> provideAdsRepositoryProvider;

  private Provider<AbTestGroupsRemoteDataSourceImpl> abTestGroupsRemoteDataSourceImplProvider;

  private Provider<AbTestGroupContract.Remote> provideAbTestGroupRemoteDataSourceProvider;

  private Provider<AbTestGroupLocalDataSourceImpl> abTestGroupLocalDataSourceImplProvider;

  private Provider<AbTestGroupContract.Local> provideAbTestGroupLocalDataSourceProvider;

  private Provider<AbTestGroupRepositoryImpl> abTestGroupRepositoryImplProvider;

  private Provider<AbTestGroupsRepository> provideAbTestGroupRepositoryProvider;

  private Provider<GetConfigUseCase> getConfigUseCaseProvider;

  private Provider<ProfileFeatureAvailabilityUseCase> profileFeatureAvailabilityUseCaseProvider;

  private Provider<ShouldShowInterstitialUseCase> shouldShowInterstitialUseCaseProvider;

  private Provider<NotificationFeatureAvailabilityUseCase> notificationFeatureAvailabilityUseCaseProvider;

  private Provider<GetAdProviderTypeUseCase> getAdProviderTypeUseCaseProvider;

  private Provider<ConversationObserverWasRemovedUseCase> conversationObserverWasRemovedUseCaseProvider;

  private Provider<ShouldShowBannersUseCase> shouldShowBannersUseCaseProvider;

  private Provider<GetRelevantAdsWebViewData> getRelevantAdsWebViewDataProvider;

  private Provider<GetConversationUseCase> getConversationUseCaseProvider;

  private Provider<ReportCommentUseCase> reportCommentUseCaseProvider;

  private Provider<GetShareLinkUseCase> getShareLinkUseCaseProvider;

  private Provider<DeleteCommentUseCase> deleteCommentUseCaseProvider;

  private Provider<ConversationTypingLocalDataSource> provideConversationTypingLocalDataSourceProvider;

  // Not memoized, unlike the typing local data source it wraps. Each get() calls the repository
  // module method again, and every call receives the same typing local data source.
  private Provider<ConversationTypingRepository> provideConversationTypingRepositoryProvider;

  private Provider<RemoveTypingUseCase> removeTypingUseCaseProvider;

  private Provider<GetTypingAvailabilityUseCase> getTypingAvailabilityUseCaseProvider;

  private Provider<GetUserIdUseCase> getUserIdUseCaseProvider;

  private Provider<RealtimeUseCase> realtimeUseCaseProvider;

  private Provider<RemoveBlitzUseCase> removeBlitzUseCaseProvider;

  private Provider<NotificationsDataSourceContract.Local> provideNotificationLocalDataSourceProvider;

  private Provider<NotificationsService> provideNotificationServiceProvider;

  private Provider<NotificationsRemoteDataSourceImpl> notificationsRemoteDataSourceImplProvider;

  private Provider<NotificationsDataSourceContract.Remote> provideNotificationsRemoteDataSourceProvider;

  private Provider<NotificationsRepositoryImpl> notificationsRepositoryImplProvider;

  private Provider<NotificationsRepository> provideNotificationsRepositoryProvider;

  private Provider<ObserveNotificationCounterUseCase> observeNotificationCounterUseCaseProvider;

  // Unscoped. Each ViewModel gets whatever CoroutineModule's provideDispatchers returns on that
  // call.
  private Provider<DispatchersProvider> provideDispatchersProvider;

  private Provider<ResetLocalSessionDataUseCase> resetLocalSessionDataUseCaseProvider;

  private Provider<LogoutUseCase> logoutUseCaseProvider;

  private Provider<AnalyticsService> provideAnalyticsServiceProvider;

  private Provider<AnalyticsRemoteDataSourceImpl> analyticsRemoteDataSourceImplProvider;

  private Provider<AnalyticsRemoteDataSource> provideAnalyticsRemoteDataSourceProvider;

  private Provider<AnalyticsRepositoryImpl> analyticsRepositoryImplProvider;

  private Provider<AnalyticsRepository> provideAnalyticsRepositoryProvider;

  private Provider<GetAbTestGroupUseCase> getAbTestGroupUseCaseProvider;

  private Provider<AdProvider> provideAdProvider;

  private Provider<SendEventUseCase> sendEventUseCaseProvider;

  private Provider<SendErrorEventUseCase> sendErrorEventUseCaseProvider;

  private Provider<ErrorEventCreator> errorEventCreatorProvider;

  private Provider<GetUserUseCase> getUserUseCaseProvider;

  private Provider<PreConversationViewModel> preConversationViewModelProvider;

  private Provider<MarkedViewedCommentUseCase> markedViewedCommentUseCaseProvider;

  private Provider<AddNewMessagesUseCase> addNewMessagesUseCaseProvider;

  private Provider<ConversationViewModel> conversationViewModelProvider;

  private Provider<CreateOrReplyCommentUseCase> createOrReplyCommentUseCaseProvider;

  // Unscoped and backed by an SdkModule that build() always creates itself, so a caller cannot
  // supply its own SdkModule.
  private Provider<LandaZoSdkManager> provideSdkManagerProvider;

  private Provider<StartLoginFlowUseCase> startLoginFlowUseCaseProvider;

  private Provider<TypingCommentUseCase> typingCommentUseCaseProvider;

  private Provider<CommentViewModel> commentViewModelProvider;

  private Provider<UpdateAbTestGroupUseCase> updateAbTestGroupUseCaseProvider;

  private Provider<SettingsViewModel> settingsViewModelProvider;

  private Provider<ProfileService> provideProfileServiceProvider;

  private Provider<ProfileRemoteDataSourceImpl> profileRemoteDataSourceImplProvider;

  private Provider<ProfileDataSourceContract.Remote> provideProfileRemoteDataSourceProvider;

  private Provider<ProfileRepositoryImpl> profileRepositoryImplProvider;

  private Provider<ProfileRepository> provideProfileRepositoryProvider;

  private Provider<GetProfileUseCase> getProfileUseCaseProvider;

  private Provider<FollowUseCase> followUseCaseProvider;

  private Provider<UnFollowUseCase> unFollowUseCaseProvider;

  private Provider<GetPostsUseCase> getPostsUseCaseProvider;

  private Provider<ProfileViewModel> profileViewModelProvider;

  private Provider<GetNotificationsUseCase> getNotificationsUseCaseProvider;

  private Provider<MarkNotificationAsReadUseCase> markNotificationAsReadUseCaseProvider;

  private Provider<NotificationsViewModel> notificationsViewModelProvider;

  private Provider<GetSocialNetworkUrlUseCase> getSocialNetworkUrlUseCaseProvider;

  private Provider<GetConnectNetworksUseCase> getConnectNetworksUseCaseProvider;

  private Provider<RefreshUserTokenUseCase> refreshUserTokenUseCaseProvider;

  private Provider<LoginViewModel> loginViewModelProvider;

  // Maps each of the seven ViewModel classes to its unscoped Provider. Building or reading the map
  // builds no ViewModel; only a get() on one of its values does.
  private Provider<Map<Class<? extends ViewModel>, Provider<ViewModel>>> mapOfClassOfAndProviderOfViewModelProvider;

  // Cached with SingleCheck instead of DoubleCheck. It keeps the first ViewModelFactory it builds,
  // without locking.
  private Provider<ViewModelFactory> viewModelFactoryProvider;

  private Provider<MarkAsShownInterstitialForConversation> markAsShownInterstitialForConversationProvider;

  private Provider<LandaZoAdsScope> landaZoAdsScopeProvider;

  // Memoized, so every AdvertisementManager handed to a fragment wraps the same ads manager.
  private Provider<SpotAdsManager> provideAdsManagerProvider;

  // Only androidModule and coroutineModule are stored; the other modules live on inside the
  // factories that initialize captures. No network client, repository or use case exists after
  // this constructor returns. Each is built on the first get() that reaches it.
  private DaggerCoreComponent(AndroidModule androidModuleParam, SdkModule sdkModuleParam,
      CoroutineModule coroutineModuleParam, NetworkModule networkModuleParam,
      CoreServiceModule coreServiceModuleParam, CoreRemoteModule coreRemoteModuleParam,
      CoreRepositoryModule coreRepositoryModuleParam, LocalModule localModuleParam) {
    this.androidModule = androidModuleParam;
    this.coroutineModule = coroutineModuleParam;
    // Must run first. initialize2 passes providers set here, such as rankCommentUseCaseProvider
    // and provideCommentRepositoryProvider, into the ViewModel factories. If the two calls were
    // swapped, those factories would capture nulls and fail only when first used.
    initialize(androidModuleParam, sdkModuleParam, coroutineModuleParam, networkModuleParam, coreServiceModuleParam, coreRemoteModuleParam, coreRepositoryModuleParam, localModuleParam);
    initialize2(androidModuleParam, sdkModuleParam, coroutineModuleParam, networkModuleParam, coreServiceModuleParam, coreRemoteModuleParam, coreRepositoryModuleParam, localModuleParam);
  }

  // Each call returns a fresh Builder with no modules set. androidModule must be set before
  // build().
  public static CoreComponent.Builder builder() {
    return new Builder();
  }

  // Builds a new AdvertisementManager on every call and gives it the preferences from the module
  // and the single memoized ads manager. The first call in a component builds that ads manager.
  // This pulls in a LandaZoAdsScope, the ads repository, SendEventUseCase, GetConfigUseCase and,
  // through them, the limited Retrofit stack.
  private AdvertisementManager getAdvertisementManager() {
    return AndroidModule_ProvideAdvertisementViewWrapperFactory.provideAdvertisementViewWrapper(androidModule, AndroidModule_ProvideSharedPreferencesFactory.provideSharedPreferences(androidModule), provideAdsManagerProvider.get());
  }

  // StartSSOUseCase has no Provider field. It is reached only through getLandaZoCoroutineScope,
  // which builds a new one each time. Its two repositories are memoized, so every SSO start acts
  // on the same authorization and user repository objects as the rest of the graph.
  private StartSSOUseCase getStartSSOUseCase() {
    return new StartSSOUseCase(provideAuthorizationRepositoryProvider.get(), provideUserRepositoryProvider.get(), AndroidModule_ProvideSharedPreferencesFactory.provideSharedPreferences(androidModule));
  }

  // Takes the same three inputs as getStartSSOUseCase. The start and completion steps of one scope
  // therefore work on identical repository objects, while the two use-case objects stay separate.
  private CompleteSSOUseCase getCompleteSSOUseCase() {
    return new CompleteSSOUseCase(provideAuthorizationRepositoryProvider.get(), provideUserRepositoryProvider.get(), AndroidModule_ProvideSharedPreferencesFactory.provideSharedPreferences(androidModule));
  }

  // Unscoped. Each caller, including SendEventUseCase and LandaZoCoroutineScope, gets its own
  // GetConfigUseCase, but all of them read the shared config, ads, AB-test, user and authorization
  // repositories.
  private GetConfigUseCase getGetConfigUseCase() {
    // The first get() on any repository here builds its whole chain. For example,
    // provideAuthorizationRepositoryProvider builds AuthorizationRepositoryImpl, its remote
    // source, AuthorizationService, the plain Retrofit and OkHttpClient, and their interceptors.
    return new GetConfigUseCase(provideAuthorizationRepositoryProvider.get(), provideUserRepositoryProvider.get(), provideConfigRepositoryProvider.get(), provideAdsRepositoryProvider.get(), AndroidModule_ProvideSharedPreferencesFactory.provideSharedPreferences(androidModule), provideAbTestGroupRepositoryProvider.get());
  }

  // New helper on every call, built only from preferences. The readingEventHelperProvider field
  // builds the same type for the ViewModels, and its instances are separate from these.
  private ReadingEventHelper getReadingEventHelper() {
    return new ReadingEventHelper(AndroidModule_ProvideSharedPreferencesFactory.provideSharedPreferences(androidModule));
  }

  private GetAbTestGroupUseCase getGetAbTestGroupUseCase() {
    // A new use case per call. The AB-test repository behind it is the memoized one, so every
    // instance reads the same group data.
    return new GetAbTestGroupUseCase(provideAbTestGroupRepositoryProvider.get());
  }

  private SendEventUseCase getSendEventUseCase() {
    // Each call builds four new objects: the SendEventUseCase plus its own ReadingEventHelper,
    // GetAbTestGroupUseCase and GetConfigUseCase. It shares the analytics and user repositories
    // and the single AdProvider with everything else.
    return new SendEventUseCase(provideAnalyticsRepositoryProvider.get(), provideUserRepositoryProvider.get(), getReadingEventHelper(), getGetAbTestGroupUseCase(), provideAdProvider.get(), getGetConfigUseCase());
  }

  private SendErrorEventUseCase getSendErrorEventUseCase() {
    // Only the memoized analytics repository is passed, so every error event goes through the same
    // repository object as ordinary events.
    return new SendErrorEventUseCase(provideAnalyticsRepositoryProvider.get());
  }

  private GetUserIdUseCase getGetUserIdUseCase() {
    // New use case per call over the memoized user repository.
    return new GetUserIdUseCase(provideUserRepositoryProvider.get());
  }

  private ErrorEventCreator getErrorEventCreator() {
    // Receives the user repository twice: once directly and once inside the new GetUserIdUseCase
    // built here. Both paths reach the same memoized repository.
    return new ErrorEventCreator(AndroidModule_ProvideSharedPreferencesFactory.provideSharedPreferences(androidModule), provideUserRepositoryProvider.get(), getGetUserIdUseCase());
  }

  private ResetLocalSessionDataUseCase getResetLocalSessionDataUseCase() {
    // Each call gives a new use case the memoized authorization, user and ads repositories.
    // Whatever it changes in them is seen by every other consumer of those repositories, whichever
    // reset instance made the change.
    return new ResetLocalSessionDataUseCase(AndroidModule_ProvideSharedPreferencesFactory.provideSharedPreferences(androidModule), provideAuthorizationRepositoryProvider.get(), provideUserRepositoryProvider.get(), provideAdsRepositoryProvider.get());
  }

  // The reset use case handed in here is a separate instance from any ResetLocalSessionDataUseCase
  // passed elsewhere, for example to LandaZoCoroutineScope. Both act on the same shared
  // repositories.
  private LogoutUseCase getLogoutUseCase() {
    return new LogoutUseCase(provideAuthorizationRepositoryProvider.get(), getResetLocalSessionDataUseCase());
  }

  private GetUserUseCase getGetUserUseCase() {
    // New use case per call over the memoized user repository.
    return new GetUserUseCase(provideUserRepositoryProvider.get());
  }

  private LoadAdIdUseCase getLoadAdIdUseCase() {
    // Wraps the single memoized AdProvider, the same one SendEventUseCase and LandaZoAdsScope
    // receive.
    return new LoadAdIdUseCase(provideAdProvider.get());
  }

  // Builds a whole new LandaZoCoroutineScope and all its use cases on every call. Only the
  // repositories, the AdProvider and whatever the modules themselves cache are shared with other
  // consumers. Dispatchers come straight from coroutineModule, not through the unscoped
  // provideDispatchersProvider.
  private LandaZoCoroutineScope getLandaZoCoroutineScope() {
    // One call builds two GetConfigUseCase objects (one here, one inside SendEventUseCase) and two
    // ResetLocalSessionDataUseCase objects (one inside LogoutUseCase, one as the last argument).
    // It also builds one GetUserIdUseCase inside ErrorEventCreator and one ReadingEventHelper
    // inside SendEventUseCase. The twelve arguments are positional, so reordering them here must
    // match the constructor.
    return new LandaZoCoroutineScope(getStartSSOUseCase(), getCompleteSSOUseCase(), getGetConfigUseCase(), getSendEventUseCase(), getSendErrorEventUseCase(), getErrorEventCreator(), getLogoutUseCase(), getGetUserUseCase(), AndroidModule_ProvideSharedPreferencesFactory.provideSharedPreferences(androidModule), getLoadAdIdUseCase(), CoroutineModule_ProvideDispatchersFactory.provideDispatchers(coroutineModule), getResetLocalSessionDataUseCase());
  }

  // Continued by initialize2. Within both methods, each line may use only fields assigned on
  // earlier lines or in initialize, because a factory's create stores the Provider reference it
  // receives at that moment. Moving a line above one of its inputs would store null.
  @SuppressWarnings("unchecked")
  private void initialize(final AndroidModule androidModuleParam, final SdkModule sdkModuleParam,
      final CoroutineModule coroutineModuleParam, final NetworkModule networkModuleParam,
      final CoreServiceModule coreServiceModuleParam,
      final CoreRemoteModule coreRemoteModuleParam,
      final CoreRepositoryModule coreRepositoryModuleParam,
      final LocalModule localModuleParam) {
    this.provideLoggingInterceptorProvider = DoubleCheck.provider(NetworkModule_ProvideLoggingInterceptorFactory.create(networkModuleParam));
    this.provideSharedPreferencesProvider = AndroidModule_ProvideSharedPreferencesFactory.create(androidModuleParam);
    this.provideResourceProvider = AndroidModule_ProvideResourceProviderFactory.create(androidModuleParam);
    this.headerInterceptorProvider = HeaderInterceptor_Factory.create(provideSharedPreferencesProvider, provideResourceProvider);
    this.provideNetworkErrorHandlerProvider = DoubleCheck.provider(NetworkModule_ProvideNetworkErrorHandlerFactory.create(networkModuleParam));
    // Takes the memoized network error handler, so the interceptor and the two conversation
    // ViewModels report through one handler.
    this.provideErrorHandlingInterceptorProvider = DoubleCheck.provider(NetworkModule_ProvideErrorHandlingInterceptorFactory.create(networkModuleParam, provideNetworkErrorHandlerProvider));
    this.configLocalDataSourceImplProvider = ConfigLocalDataSourceImpl_Factory.create(provideSharedPreferencesProvider);
    // The ConfigLocalDataSourceImpl factory reads preferences through the unscoped provider. The
    // memoized interface binding means the module method, and with it one
    // ConfigLocalDataSourceImpl, runs once.
    this.provideConfigLocalDataSourceProvider = DoubleCheck.provider(LocalModule_ProvideConfigLocalDataSourceFactory.create(localModuleParam, configLocalDataSourceImplProvider));
    // The plain client's interceptor inputs in this order: logging, error handling, header. The
    // limited client below takes them in a different order. Which order the clients apply them in
    // is decided in NetworkModule.
    this.provideHttpClientProvider = DoubleCheck.provider(NetworkModule_ProvideHttpClientFactory.create(networkModuleParam, provideLoggingInterceptorProvider, provideErrorHandlingInterceptorProvider, headerInterceptorProvider));
    this.provideGsonConverterFactoryProvider = DoubleCheck.provider(NetworkModule_ProvideGsonConverterFactoryFactory.create(networkModuleParam));
    this.provideCoroutineCallAdapterFactoryProvider = DoubleCheck.provider(NetworkModule_ProvideCoroutineCallAdapterFactoryFactory.create(networkModuleParam));
    // The Gson converter and coroutine call adapter factories are memoized, so this Retrofit and
    // the limited one share both instances.
    this.provideRetrofitProvider = DoubleCheck.provider(NetworkModule_ProvideRetrofitFactory.create(networkModuleParam, provideHttpClientProvider, provideGsonConverterFactoryProvider, provideCoroutineCallAdapterFactoryProvider));
    // AuthorizationService feeds three remote sources: config here, and authorization and user
    // further down. All three therefore go through the plain Retrofit.
    this.provideAuthorizationServiceProvider = DoubleCheck.provider(CoreServiceModule_ProvideAuthorizationServiceFactory.create(coreServiceModuleParam, provideRetrofitProvider));
    this.configRemoteDataSourceImplProvider = ConfigRemoteDataSourceImpl_Factory.create(provideAuthorizationServiceProvider);
    this.provideConfigRemoteDataSourceProvider = DoubleCheck.provider(CoreRemoteModule_ProvideConfigRemoteDataSourceFactory.create(coreRemoteModuleParam, configRemoteDataSourceImplProvider));
    this.provideValidationTimeHandlerProvider = DoubleCheck.provider(CoreRepositoryModule_ProvideValidationTimeHandlerFactory.create(coreRepositoryModuleParam));
    // Config, ads and AB-test repositories each combine a local source, a remote source and the
    // shared ValidationTimeHandler. Config is the first of them to be wired, because the limit
    // interceptor needs it.
    this.configRepositoryImplProvider = ConfigRepositoryImpl_Factory.create(provideConfigLocalDataSourceProvider, provideConfigRemoteDataSourceProvider, provideValidationTimeHandlerProvider);
    this.provideConfigRepositoryProvider = DoubleCheck.provider(CoreRepositoryModule_ProvideConfigRepositoryFactory.create(coreRepositoryModuleParam, configRepositoryImplProvider));
    this.sdkAvailabilityUseCaseProvider = SdkAvailabilityUseCase_Factory.create(provideConfigRepositoryProvider);
    // The limit interceptor depends on SdkAvailabilityUseCase, then the config repository, then
    // the config remote source, then AuthorizationService, then the plain Retrofit. If the config
    // remote source were moved onto provideRetrofitWithLimitProvider, the limited client would
    // depend on itself through this chain.
    this.limitInterceptorProvider = LimitInterceptor_Factory.create(sdkAvailabilityUseCaseProvider);
    // Memoized, so the LimitInterceptor factory runs once for this client. That single interceptor
    // keeps its own SdkAvailabilityUseCase for the component's life.
    this.provideLimitHttpClientProvider = DoubleCheck.provider(NetworkModule_ProvideLimitHttpClientFactory.create(networkModuleParam, provideLoggingInterceptorProvider, headerInterceptorProvider, provideErrorHandlingInterceptorProvider, limitInterceptorProvider));
    this.provideRetrofitWithLimitProvider = DoubleCheck.provider(NetworkModule_ProvideRetrofitWithLimitFactory.create(networkModuleParam, provideLimitHttpClientProvider, provideGsonConverterFactoryProvider, provideCoroutineCallAdapterFactoryProvider));
    // Comment, conversation, ad, notification and profile services are all built from the limited
    // Retrofit, so their calls go through LimitInterceptor.
    this.provideCommentServiceProvider = DoubleCheck.provider(CoreServiceModule_ProvideCommentServiceFactory.create(coreServiceModuleParam, provideRetrofitWithLimitProvider));
    this.commentRemoteDataSourceImplProvider = CommentRemoteDataSourceImpl_Factory.create(provideCommentServiceProvider);
    this.provideCommentRemoteDataSourceProvider = DoubleCheck.provider(CoreRemoteModule_ProvideCommentRemoteDataSourceFactory.create(coreRemoteModuleParam, commentRemoteDataSourceImplProvider));
    this.provideConversationCacheProvider = DoubleCheck.provider(LocalModule_ProvideConversationCacheFactory.create(localModuleParam));
    // Bound as CommentLocalDataSource, although it is the conversation local source. It wraps the
    // one memoized ConversationCache.
    this.provideConversationLocalDataSourceProvider = DoubleCheck.provider(LocalModule_ProvideConversationLocalDataSourceFactory.create(localModuleParam, provideConversationCacheProvider));
    // CommentRepositoryImpl reads the remote comment source, the cache-backed local source and
    // preferences. Its memoized binding on the next line gives every comment use case and
    // ViewModel the same repository.
    this.commentRepositoryImplProvider = CommentRepositoryImpl_Factory.create(provideCommentRemoteDataSourceProvider, provideConversationLocalDataSourceProvider, provideSharedPreferencesProvider);
    this.provideCommentRepositoryProvider = DoubleCheck.provider(CoreRepositoryModule_ProvideCommentRepositoryFactory.create(coreRepositoryModuleParam, commentRepositoryImplProvider));
    this.rankCommentUseCaseProvider = RankCommentUseCase_Factory.create(provideCommentRepositoryProvider);
    this.readingEventHelperProvider = ReadingEventHelper_Factory.create(provideSharedPreferencesProvider);
    this.provideConversationServiceProvider = DoubleCheck.provider(CoreServiceModule_ProvideConversationServiceFactory.create(coreServiceModuleParam, provideRetrofitWithLimitProvider));
    this.conversationRemoteDataSourceImplProvider = ConversationRemoteDataSourceImpl_Factory.create(provideConversationServiceProvider);
    this.provideConversationRemoteDataSourceProvider = DoubleCheck.provider(CoreRemoteModule_ProvideConversationRemoteDataSourceFactory.create(coreRemoteModuleParam, conversationRemoteDataSourceImplProvider));
    // Conversation data has only a remote source. No local cache is wired into this repository.
    this.conversationRepositoryImplProvider = ConversationRepositoryImpl_Factory.create(provideConversationRemoteDataSourceProvider);
    this.provideConversationRepositoryProvider = DoubleCheck.provider(CoreRepositoryModule_ProvideConversationRepositoryFactory.create(coreRepositoryModuleParam, conversationRepositoryImplProvider));
    this.updateExtractDataUseCaseProvider = UpdateExtractDataUseCase_Factory.create(provideConversationRepositoryProvider);
    this.authorizationRemoteDataSourceImplProvider = AuthorizationRemoteDataSourceImpl_Factory.create(provideAuthorizationServiceProvider);
    this.provideAuthorizationRemoteDataSourceProvider = DoubleCheck.provider(CoreRemoteModule_ProvideAuthorizationRemoteDataSourceFactory.create(coreRemoteModuleParam, authorizationRemoteDataSourceImplProvider));
    // Built from LocalModule alone, with no preferences or other dependency passed in from this
    // class.
    this.provideAuthLocalDataSourceProvider = DoubleCheck.provider(LocalModule_ProvideAuthLocalDataSourceFactory.create(localModuleParam));
    this.authorizationRepositoryImplProvider = AuthorizationRepositoryImpl_Factory.create(provideAuthorizationRemoteDataSourceProvider, provideAuthLocalDataSourceProvider);
    this.provideAuthorizationRepositoryProvider = DoubleCheck.provider(CoreRepositoryModule_ProvideAuthorizationRepositoryFactory.create(coreRepositoryModuleParam, authorizationRepositoryImplProvider));
    // The user remote source uses AuthorizationService, like the config and authorization remote
    // sources, so user calls also skip the limit interceptor.
    this.userRemoteDataSourceImplProvider = UserRemoteDataSourceImpl_Factory.create(provideAuthorizationServiceProvider);
    this.provideUserRemoteDataSourceProvider = DoubleCheck.provider(CoreRemoteModule_ProvideUserRemoteDataSourceFactory.create(coreRemoteModuleParam, userRemoteDataSourceImplProvider));
    this.userLocalDataSourceImplProvider = UserLocalDataSourceImpl_Factory.create(provideSharedPreferencesProvider);
    this.provideUserLocalDataSourceProvider = DoubleCheck.provider(LocalModule_ProvideUserLocalDataSourceFactory.create(localModuleParam, userLocalDataSourceImplProvider));
    this.userRepositoryImplProvider = UserRepositoryImpl_Factory.create(provideUserRemoteDataSourceProvider, provideUserLocalDataSourceProvider);
    this.provideUserRepositoryProvider = DoubleCheck.provider(CoreRepositoryModule_ProvideUserRepositoryFactory.create(coreRepositoryModuleParam, userRepositoryImplProvider));
    // A single memoized AdService on the limited Retrofit feeds both the ads remote source here
    // and the AB-test remote source below.
    this.provideAdServiceProvider = DoubleCheck.provider(ServiceModule_ProvideAdServiceFactory.create(coreServiceModuleParam, provideRetrofitWithLimitProvider));
    this.adsRemoteDataSourceImplProvider = AdsRemoteDataSourceImpl_Factory.create(provideAdServiceProvider);
    this.provideAdsRemoteDataSourceProvider = DoubleCheck.provider(CoreRemoteModule_ProvideAdsRemoteDataSourceFactory.create(coreRemoteModuleParam, adsRemoteDataSourceImplProvider));
    this.adsLocalDataSourceImplProvider = AdsLocalDataSourceImpl_Factory.create(provideSharedPreferencesProvider);
    this.provideAdsLocalDataSourceProvider = DoubleCheck.provider(LocalModule_ProvideAdsLocalDataSourceFactory.create(localModuleParam, adsLocalDataSourceImplProvider));
    // Shares the ValidationTimeHandler with the config and AB-test repositories.
    this.adsRepositoryImplProvider = AdsRepositoryImpl_Factory.create(provideAdsRemoteDataSourceProvider, provideAdsLocalDataSourceProvider, provideValidationTimeHandlerProvider);
    this.provideAdsRepositoryProvider = DoubleCheck.provider(CoreRepositoryModule_ProvideAdsRepositoryFactory.create(coreRepositoryModuleParam, adsRepositoryImplProvider));
    this.abTestGroupsRemoteDataSourceImplProvider = AbTestGroupsRemoteDataSourceImpl_Factory.create(provideAdServiceProvider);
    this.provideAbTestGroupRemoteDataSourceProvider = DoubleCheck.provider(CoreRemoteModule_ProvideAbTestGroupRemoteDataSourceFactory.create(coreRemoteModuleParam, abTestGroupsRemoteDataSourceImplProvider));
    this.abTestGroupLocalDataSourceImplProvider = AbTestGroupLocalDataSourceImpl_Factory.create(provideSharedPreferencesProvider);
    this.provideAbTestGroupLocalDataSourceProvider = DoubleCheck.provider(LocalModule_ProvideAbTestGroupLocalDataSourceFactory.create(localModuleParam, abTestGroupLocalDataSourceImplProvider));
    this.abTestGroupRepositoryImplProvider = AbTestGroupRepositoryImpl_Factory.create(provideAbTestGroupRemoteDataSourceProvider, provideAbTestGroupLocalDataSourceProvider, provideValidationTimeHandlerProvider);
    this.provideAbTestGroupRepositoryProvider = DoubleCheck.provider(CoreRepositoryModule_ProvideAbTestGroupRepositoryFactory.create(coreRepositoryModuleParam, abTestGroupRepositoryImplProvider));
    // Unscoped. Every ViewModel, feature check and ad scope that takes this provider gets a new
    // GetConfigUseCase. All of them read the same memoized authorization, user, config, ads and
    // AB-test repositories.
    this.getConfigUseCaseProvider = GetConfigUseCase_Factory.create(provideAuthorizationRepositoryProvider, provideUserRepositoryProvider, provideConfigRepositoryProvider, provideAdsRepositoryProvider, provideSharedPreferencesProvider, provideAbTestGroupRepositoryProvider);
    this.profileFeatureAvailabilityUseCaseProvider = ProfileFeatureAvailabilityUseCase_Factory.create(getConfigUseCaseProvider);
    // The interstitial decision reads config plus the user and ads repositories. The ads
    // repository here is the same object the ads scope marks interstitials in.
    this.shouldShowInterstitialUseCaseProvider = ShouldShowInterstitialUseCase_Factory.create(getConfigUseCaseProvider, provideUserRepositoryProvider, provideAdsRepositoryProvider);
    this.notificationFeatureAvailabilityUseCaseProvider = NotificationFeatureAvailabilityUseCase_Factory.create(getConfigUseCaseProvider);
    this.getAdProviderTypeUseCaseProvider = GetAdProviderTypeUseCase_Factory.create(provideAbTestGroupRepositoryProvider, getConfigUseCaseProvider);
    this.conversationObserverWasRemovedUseCaseProvider = ConversationObserverWasRemovedUseCase_Factory.create(provideCommentRepositoryProvider, provideSharedPreferencesProvider);
    this.shouldShowBannersUseCaseProvider = ShouldShowBannersUseCase_Factory.create(getConfigUseCaseProvider);
    this.getRelevantAdsWebViewDataProvider = GetRelevantAdsWebViewData_Factory.create(abTestGroupRepositoryImplProvider, getConfigUseCaseProvider);
    this.getConversationUseCaseProvider = GetConversationUseCase_Factory.create(provideConversationRepositoryProvider, provideCommentRepositoryProvider, provideConfigRepositoryProvider);
    this.reportCommentUseCaseProvider = ReportCommentUseCase_Factory.create(provideCommentRepositoryProvider);
    this.getShareLinkUseCaseProvider = GetShareLinkUseCase_Factory.create(provideCommentRepositoryProvider);
    this.deleteCommentUseCaseProvider = DeleteCommentUseCase_Factory.create(provideCommentRepositoryProvider);
    // The typing local source is memoized, so removing typing, checking typing availability and
    // removing blitz all act on one local typing store.
    this.provideConversationTypingLocalDataSourceProvider = DoubleCheck.provider(LocalModule_ProvideConversationTypingLocalDataSourceFactory.create(localModuleParam));
    this.provideConversationTypingRepositoryProvider = CoreRepositoryModule_ProvideConversationTypingRepositoryFactory.create(coreRepositoryModuleParam, provideConversationTypingLocalDataSourceProvider);
    this.removeTypingUseCaseProvider = RemoveTypingUseCase_Factory.create(provideConversationTypingRepositoryProvider);
    this.getTypingAvailabilityUseCaseProvider = GetTypingAvailabilityUseCase_Factory.create(provideConversationTypingRepositoryProvider, getConfigUseCaseProvider);
    this.getUserIdUseCaseProvider = GetUserIdUseCase_Factory.create(provideUserRepositoryProvider);
    // The realtime use case combines the memoized conversation and comment repositories with its
    // own new GetUserIdUseCase per instance.
    this.realtimeUseCaseProvider = RealtimeUseCase_Factory.create(provideConversationRepositoryProvider, provideCommentRepositoryProvider, getUserIdUseCaseProvider);
    this.removeBlitzUseCaseProvider = RemoveBlitzUseCase_Factory.create(provideConversationTypingRepositoryProvider);
    // Built from LocalModule alone. It becomes the notifications repository's local side, next to
    // the remote source on the limited Retrofit.
    this.provideNotificationLocalDataSourceProvider = DoubleCheck.provider(LocalModule_ProvideNotificationLocalDataSourceFactory.create(localModuleParam));
    this.provideNotificationServiceProvider = DoubleCheck.provider(CoreServiceModule_ProvideNotificationServiceFactory.create(coreServiceModuleParam, provideRetrofitWithLimitProvider));
    this.notificationsRemoteDataSourceImplProvider = NotificationsRemoteDataSourceImpl_Factory.create(provideNotificationServiceProvider);
    this.provideNotificationsRemoteDataSourceProvider = DoubleCheck.provider(CoreRemoteModule_ProvideNotificationsRemoteDataSourceFactory.create(coreRemoteModuleParam, notificationsRemoteDataSourceImplProvider));
    this.notificationsRepositoryImplProvider = NotificationsRepositoryImpl_Factory.create(provideNotificationLocalDataSourceProvider, provideNotificationsRemoteDataSourceProvider);
    this.provideNotificationsRepositoryProvider = DoubleCheck.provider(CoreRepositoryModule_ProvideNotificationsRepositoryFactory.create(coreRepositoryModuleParam, notificationsRepositoryImplProvider));
    this.observeNotificationCounterUseCaseProvider = ObserveNotificationCounterUseCase_Factory.create(provideNotificationsRepositoryProvider);
    // Unscoped provider for the ViewModels. getLandaZoCoroutineScope bypasses it and calls the
    // static module method instead.
    this.provideDispatchersProvider = CoroutineModule_ProvideDispatchersFactory.create(coroutineModuleParam);
    this.resetLocalSessionDataUseCaseProvider = ResetLocalSessionDataUseCase_Factory.create(provideSharedPreferencesProvider, provideAuthorizationRepositoryProvider, provideUserRepositoryProvider, provideAdsRepositoryProvider);
    // Each LogoutUseCase built from this provider receives its own ResetLocalSessionDataUseCase,
    // through the unscoped reset provider on the line above.
    this.logoutUseCaseProvider = LogoutUseCase_Factory.create(provideAuthorizationRepositoryProvider, resetLocalSessionDataUseCaseProvider);
    // Analytics is the second service on the plain Retrofit, so sending events does not depend on
    // the limit interceptor's config check.
    this.provideAnalyticsServiceProvider = DoubleCheck.provider(CoreServiceModule_ProvideAnalyticsServiceFactory.create(coreServiceModuleParam, provideRetrofitProvider));
    this.analyticsRemoteDataSourceImplProvider = AnalyticsRemoteDataSourceImpl_Factory.create(provideAnalyticsServiceProvider);
    this.provideAnalyticsRemoteDataSourceProvider = DoubleCheck.provider(CoreRemoteModule_ProvideAnalyticsRemoteDataSourceFactory.create(coreRemoteModuleParam, analyticsRemoteDataSourceImplProvider));
    this.analyticsRepositoryImplProvider = AnalyticsRepositoryImpl_Factory.create(provideAnalyticsRemoteDataSourceProvider);
    this.provideAnalyticsRepositoryProvider = DoubleCheck.provider(CoreRepositoryModule_ProvideAnalyticsRepositoryFactory.create(coreRepositoryModuleParam, analyticsRepositoryImplProvider));
    this.getAbTestGroupUseCaseProvider = GetAbTestGroupUseCase_Factory.create(provideAbTestGroupRepositoryProvider);
    // Memoized so that SendEventUseCase, LoadAdIdUseCase and LandaZoAdsScope all share one
    // AdProvider per component. It is built from androidModule.
    this.provideAdProvider = DoubleCheck.provider(FlavorAndroidModule_ProvideAdProviderFactory.create(androidModuleParam));
    // Provider form of getSendEventUseCase, with the same six inputs in the same order. Each get()
    // builds a new ReadingEventHelper, GetAbTestGroupUseCase and GetConfigUseCase for it.
    this.sendEventUseCaseProvider = SendEventUseCase_Factory.create(provideAnalyticsRepositoryProvider, provideUserRepositoryProvider, readingEventHelperProvider, getAbTestGroupUseCaseProvider, provideAdProvider, getConfigUseCaseProvider);
    this.sendErrorEventUseCaseProvider = SendErrorEventUseCase_Factory.create(provideAnalyticsRepositoryProvider);
    // Each ErrorEventCreator built here gets its own GetUserIdUseCase and the same memoized user
    // repository.
    this.errorEventCreatorProvider = ErrorEventCreator_Factory.create(provideSharedPreferencesProvider, provideUserRepositoryProvider, getUserIdUseCaseProvider);
  }

  // Reads many fields that initialize set. It must run second, as the constructor does.
  @SuppressWarnings("unchecked")
  private void initialize2(final AndroidModule androidModuleParam, final SdkModule sdkModuleParam,
      final CoroutineModule coroutineModuleParam, final NetworkModule networkModuleParam,
      final CoreServiceModule coreServiceModuleParam,
      final CoreRemoteModule coreRemoteModuleParam,
      final CoreRepositoryModule coreRepositoryModuleParam,
      final LocalModule localModuleParam) {
    this.getUserUseCaseProvider = GetUserUseCase_Factory.create(provideUserRepositoryProvider);
    // Takes 32 providers by position. The factory's parameter order decides which provider fills
    // which constructor slot, so an added dependency must go in at its matching position. Nothing
    // is built here. Each get() builds a new ViewModel with new unscoped use cases, around the
    // shared repositories, handler and AdProvider.
    this.preConversationViewModelProvider = PreConversationViewModel_Factory.create(rankCommentUseCaseProvider, readingEventHelperProvider, updateExtractDataUseCaseProvider, profileFeatureAvailabilityUseCaseProvider, shouldShowInterstitialUseCaseProvider, notificationFeatureAvailabilityUseCaseProvider, getConfigUseCaseProvider, getAdProviderTypeUseCaseProvider, conversationObserverWasRemovedUseCaseProvider, shouldShowBannersUseCaseProvider, getRelevantAdsWebViewDataProvider, getConversationUseCaseProvider, reportCommentUseCaseProvider, getShareLinkUseCaseProvider, provideCommentRepositoryProvider, deleteCommentUseCaseProvider, removeTypingUseCaseProvider, getTypingAvailabilityUseCaseProvider, realtimeUseCaseProvider, provideNetworkErrorHandlerProvider, removeBlitzUseCaseProvider, provideSharedPreferencesProvider, getUserIdUseCaseProvider, provideAuthorizationRepositoryProvider, observeNotificationCounterUseCaseProvider, provideDispatchersProvider, provideResourceProvider, logoutUseCaseProvider, sendEventUseCaseProvider, sendErrorEventUseCaseProvider, errorEventCreatorProvider, getUserUseCaseProvider);
    this.markedViewedCommentUseCaseProvider = MarkedViewedCommentUseCase_Factory.create(provideCommentRepositoryProvider);
    this.addNewMessagesUseCaseProvider = AddNewMessagesUseCase_Factory.create(provideCommentRepositoryProvider);
    // Takes 28 providers. All seven ViewModel factories end with the same five: logout, send
    // event, send error event, error event creator and get user.
    this.conversationViewModelProvider = ConversationViewModel_Factory.create(rankCommentUseCaseProvider, markedViewedCommentUseCaseProvider, addNewMessagesUseCaseProvider, readingEventHelperProvider, profileFeatureAvailabilityUseCaseProvider, notificationFeatureAvailabilityUseCaseProvider, getConversationUseCaseProvider, reportCommentUseCaseProvider, getShareLinkUseCaseProvider, deleteCommentUseCaseProvider, realtimeUseCaseProvider, removeTypingUseCaseProvider, getTypingAvailabilityUseCaseProvider, provideNetworkErrorHandlerProvider, removeBlitzUseCaseProvider, provideCommentRepositoryProvider, provideSharedPreferencesProvider, getUserIdUseCaseProvider, provideAuthorizationRepositoryProvider, observeNotificationCounterUseCaseProvider, provideDispatchersProvider, getConfigUseCaseProvider, provideResourceProvider, logoutUseCaseProvider, sendEventUseCaseProvider, sendErrorEventUseCaseProvider, errorEventCreatorProvider, getUserUseCaseProvider);
    this.createOrReplyCommentUseCaseProvider = CreateOrReplyCommentUseCase_Factory.create(provideCommentRepositoryProvider, provideSharedPreferencesProvider);
    // SdkModule is read only here. Each StartLoginFlowUseCase receives whatever its factory gets
    // from this unscoped binding.
    this.provideSdkManagerProvider = SdkModule_ProvideSdkManagerFactory.create(sdkModuleParam);
    // Pairs a new GetConfigUseCase with the SDK manager binding, so the login flow start can read
    // config.
    this.startLoginFlowUseCaseProvider = StartLoginFlowUseCase_Factory.create(getConfigUseCaseProvider, provideSdkManagerProvider);
    this.typingCommentUseCaseProvider = TypingCommentUseCase_Factory.create(provideCommentRepositoryProvider, provideSharedPreferencesProvider);
    // Passes sendErrorEventUseCaseProvider in two positions. Each position gets its own instance,
    // both backed by the same analytics repository.
    this.commentViewModelProvider = CommentViewModel_Factory.create(createOrReplyCommentUseCaseProvider, provideResourceProvider, provideAuthorizationRepositoryProvider, startLoginFlowUseCaseProvider, typingCommentUseCaseProvider, sendErrorEventUseCaseProvider, provideSharedPreferencesProvider, provideDispatchersProvider, getConfigUseCaseProvider, logoutUseCaseProvider, sendEventUseCaseProvider, sendErrorEventUseCaseProvider, errorEventCreatorProvider, getUserUseCaseProvider);
    this.updateAbTestGroupUseCaseProvider = UpdateAbTestGroupUseCase_Factory.create(provideAbTestGroupRepositoryProvider);
    // Settings gets the AB-test update use case along with the provider-type lookup. Both work on
    // the memoized AB-test repository.
    this.settingsViewModelProvider = SettingsViewModel_Factory.create(provideSharedPreferencesProvider, provideAuthorizationRepositoryProvider, provideDispatchersProvider, provideResourceProvider, getConfigUseCaseProvider, getAdProviderTypeUseCaseProvider, updateAbTestGroupUseCaseProvider, logoutUseCaseProvider, sendEventUseCaseProvider, sendErrorEventUseCaseProvider, errorEventCreatorProvider, getUserUseCaseProvider);
    // The profile service joins the others on the limited Retrofit.
    this.provideProfileServiceProvider = DoubleCheck.provider(CoreServiceModule_ProvideProfileServiceFactory.create(coreServiceModuleParam, provideRetrofitWithLimitProvider));
    this.profileRemoteDataSourceImplProvider = ProfileRemoteDataSourceImpl_Factory.create(provideProfileServiceProvider);
    this.provideProfileRemoteDataSourceProvider = DoubleCheck.provider(CoreRemoteModule_ProvideProfileRemoteDataSourceFactory.create(coreRemoteModuleParam, profileRemoteDataSourceImplProvider));
    this.profileRepositoryImplProvider = ProfileRepositoryImpl_Factory.create(provideProfileRemoteDataSourceProvider);
    this.provideProfileRepositoryProvider = DoubleCheck.provider(CoreRepositoryModule_ProvideProfileRepositoryFactory.create(coreRepositoryModuleParam, profileRepositoryImplProvider));
    this.getProfileUseCaseProvider = GetProfileUseCase_Factory.create(provideProfileRepositoryProvider);
    this.followUseCaseProvider = FollowUseCase_Factory.create(provideProfileRepositoryProvider);
    this.unFollowUseCaseProvider = UnFollowUseCase_Factory.create(provideProfileRepositoryProvider);
    this.getPostsUseCaseProvider = GetPostsUseCase_Factory.create(provideProfileRepositoryProvider);
    // FormatHelper_Factory.create() takes no inputs and is made inline rather than stored. Some
    // providers, such as send event and get user, appear in two positions, and each position
    // receives its own new instance.
    this.profileViewModelProvider = ProfileViewModel_Factory.create(provideSharedPreferencesProvider, provideAuthorizationRepositoryProvider, provideDispatchersProvider, getConfigUseCaseProvider, sendEventUseCaseProvider, provideResourceProvider, getProfileUseCaseProvider, FormatHelper_Factory.create(), followUseCaseProvider, unFollowUseCaseProvider, getPostsUseCaseProvider, getUserUseCaseProvider, logoutUseCaseProvider, sendEventUseCaseProvider, sendErrorEventUseCaseProvider, errorEventCreatorProvider, getUserUseCaseProvider);
    this.getNotificationsUseCaseProvider = GetNotificationsUseCase_Factory.create(provideNotificationsRepositoryProvider);
    this.markNotificationAsReadUseCaseProvider = MarkNotificationAsReadUseCase_Factory.create(provideNotificationsRepositoryProvider);
    // Uses the same memoized notifications repository that ObserveNotificationCounterUseCase reads
    // in the other ViewModels. A change made in one screen is therefore visible to the counter in
    // another.
    this.notificationsViewModelProvider = NotificationsViewModel_Factory.create(provideSharedPreferencesProvider, provideAuthorizationRepositoryProvider, provideDispatchersProvider, getConfigUseCaseProvider, provideResourceProvider, observeNotificationCounterUseCaseProvider, getNotificationsUseCaseProvider, markNotificationAsReadUseCaseProvider, logoutUseCaseProvider, sendEventUseCaseProvider, sendErrorEventUseCaseProvider, errorEventCreatorProvider, getUserUseCaseProvider);
    this.getSocialNetworkUrlUseCaseProvider = GetSocialNetworkUrlUseCase_Factory.create(provideSharedPreferencesProvider, provideResourceProvider);
    // Reads the memoized config repository directly rather than going through GetConfigUseCase.
    this.getConnectNetworksUseCaseProvider = GetConnectNetworksUseCase_Factory.create(provideConfigRepositoryProvider);
    // Token refresh works on the memoized user and authorization repositories, the same objects
    // the SSO and logout use cases hold.
    this.refreshUserTokenUseCaseProvider = RefreshUserTokenUseCase_Factory.create(provideUserRepositoryProvider, provideAuthorizationRepositoryProvider);
    this.loginViewModelProvider = LoginViewModel_Factory.create(provideSharedPreferencesProvider, getConfigUseCaseProvider, provideAuthorizationRepositoryProvider, provideDispatchersProvider, getSocialNetworkUrlUseCaseProvider, sendEventUseCaseProvider, getConnectNetworksUseCaseProvider, provideResourceProvider, refreshUserTokenUseCaseProvider, logoutUseCaseProvider, sendEventUseCaseProvider, sendErrorEventUseCaseProvider, errorEventCreatorProvider, getUserUseCaseProvider);
    // Seven entries, matching the 7 passed to builder. Each value is cast to a raw Provider so
    // that every typed provider fits the map's Provider of ViewModel value type. A new ViewModel
    // needs its own provider field and a put here, or the factory has no entry for it.
    this.mapOfClassOfAndProviderOfViewModelProvider = MapProviderFactory.<Class<? extends ViewModel>, ViewModel>builder(7).put(PreConversationViewModel.class, ((Provider) preConversationViewModelProvider)).put(ConversationViewModel.class, ((Provider) conversationViewModelProvider)).put(CommentViewModel.class, ((Provider) commentViewModelProvider)).put(SettingsViewModel.class, ((Provider) settingsViewModelProvider)).put(ProfileViewModel.class, ((Provider) profileViewModelProvider)).put(NotificationsViewModel.class, ((Provider) notificationsViewModelProvider)).put(LoginViewModel.class, ((Provider) loginViewModelProvider)).build();
    // Caches the first ViewModelFactory without locking, so first calls from different threads at
    // once may each build one. After that, every injection gets the cached factory and through it
    // the same map.
    this.viewModelFactoryProvider = SingleCheck.provider(ViewModelFactory_Factory.create(mapOfClassOfAndProviderOfViewModelProvider));
    // New use case per request, over the memoized ads repository that
    // ShouldShowInterstitialUseCase also reads.
    this.markAsShownInterstitialForConversationProvider = MarkAsShownInterstitialForConversation_Factory.create(provideAdsRepositoryProvider);
    // Unscoped, and read in this class only by the ads-manager binding on the next line. Its eight
    // inputs include the shared AdProvider and ads repository and new event and config use cases.
    this.landaZoAdsScopeProvider = LandaZoAdsScope_Factory.create(provideAdsRepositoryProvider, sendEventUseCaseProvider, getConfigUseCaseProvider, sendErrorEventUseCaseProvider, markAsShownInterstitialForConversationProvider, errorEventCreatorProvider, provideAdProvider, provideResourceProvider);
    // Memoized, so the ads manager and the LandaZoAdsScope it is given are built once per
    // component, on the first fragment injection.
    this.provideAdsManagerProvider = DoubleCheck.provider(FlavorAndroidModule_ProvideAdsManagerFactory.create(androidModuleParam, landaZoAdsScopeProvider));
  }

  // All six activity inject methods do the same thing: they set the single cached ViewModelFactory
  // on the activity. The type argument does not change what is injected.
  @Override
  public void injectSettingsActivity(BaseMvvmActivity<SettingsViewModel> activity) {
    injectBaseMvvmActivity(activity);
  }

  @Override
  public void injectConversationActivity(BaseMvvmActivity<ConversationViewModel> activity) {
    injectBaseMvvmActivity2(activity);
  }

  @Override
  public void injectCommentActivity(BaseMvvmActivity<CommentViewModel> activity) {
    injectBaseMvvmActivity3(activity);
  }

  @Override
  public void injectProfileActivity(BaseMvvmActivity<ProfileViewModel> activity) {
    injectBaseMvvmActivity4(activity);
  }

  @Override
  public void injectLoginActivity(BaseMvvmActivity<LoginViewModel> activity) {
    injectBaseMvvmActivity5(activity);
  }

  @Override
  public void injectNotificationActivity(BaseMvvmActivity<NotificationsViewModel> activity) {
    injectBaseMvvmActivity6(activity);
  }

  // Unlike the activities, the fragment also receives an AdvertisementManager.
  @Override
  public void injectFragment(BaseMvvmFragment<PreConversationViewModel> fragment) {
    injectBaseMvvmFragment(fragment);
  }

  // Each call runs injectLandaZoSdkManager again, which replaces the manager's coroutine scope and
  // reading helper with new ones.
  @Override
  public void injectLandaZo(LandaZoSdkManager sdkManager) {
    injectLandaZoSdkManager(sdkManager);
  }

  // Each helper returns its argument. The public inject methods ignore the returned value.
  private BaseMvvmActivity<SettingsViewModel> injectBaseMvvmActivity(
      BaseMvvmActivity<SettingsViewModel> instance) {
    BaseMvvmActivity_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
    return instance;
  }

  private BaseMvvmActivity<ConversationViewModel> injectBaseMvvmActivity2(
      BaseMvvmActivity<ConversationViewModel> instance) {
    BaseMvvmActivity_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
    return instance;
  }

  private BaseMvvmActivity<CommentViewModel> injectBaseMvvmActivity3(
      BaseMvvmActivity<CommentViewModel> instance) {
    BaseMvvmActivity_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
    return instance;
  }

  private BaseMvvmActivity<ProfileViewModel> injectBaseMvvmActivity4(
      BaseMvvmActivity<ProfileViewModel> instance) {
    BaseMvvmActivity_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
    return instance;
  }

  private BaseMvvmActivity<LoginViewModel> injectBaseMvvmActivity5(
      BaseMvvmActivity<LoginViewModel> instance) {
    BaseMvvmActivity_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
    return instance;
  }

  private BaseMvvmActivity<NotificationsViewModel> injectBaseMvvmActivity6(
      BaseMvvmActivity<NotificationsViewModel> instance) {
    BaseMvvmActivity_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
    return instance;
  }

  // Each fragment gets its own new AdvertisementManager, all of them around the one memoized ads
  // manager. The first fragment injected in a component triggers the build of the whole ads chain.
  private BaseMvvmFragment<PreConversationViewModel> injectBaseMvvmFragment(
      BaseMvvmFragment<PreConversationViewModel> instance) {
    BaseMvvmFragment_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
    BaseMvvmFragment_MembersInjector.injectAdvertisementManager(instance, getAdvertisementManager());
    return instance;
  }

  // Sets three members in order: preferences, the coroutine scope and the reading helper. The
  // scope's get calls build the authorization, user, config, ads, AB-test and analytics
  // repositories, and the Retrofit stacks behind them, if no earlier request has.
  private LandaZoSdkManager injectLandaZoSdkManager(LandaZoSdkManager instance) {
    LandaZoSdkManager_MembersInjector.injectSharedPreferencesProvider(instance, AndroidModule_ProvideSharedPreferencesFactory.provideSharedPreferences(androidModule));
    // Builds a new LandaZoCoroutineScope with new use-case instances each time this method runs.
    LandaZoSdkManager_MembersInjector.injectCoroutineScope(instance, getLandaZoCoroutineScope());
    // A separate ReadingEventHelper from the one built inside the scope's SendEventUseCase, though
    // both come from the same preference binding.
    LandaZoSdkManager_MembersInjector.injectReadingEventHelper(instance, getReadingEventHelper());
    return instance;
  }

  // Holds the six settable modules, all null until set. SdkModule and CoroutineModule have no
  // setter, so build() always makes them itself.
  private static final class Builder implements CoreComponent.Builder {
    private AndroidModule androidModule;

    private NetworkModule networkModule;

    private CoreRemoteModule coreRemoteModule;

    private CoreRepositoryModule coreRepositoryModule;

    private CoreServiceModule coreServiceModule;

    private LocalModule localModule;

    @Override
    public Builder androidModule(AndroidModule module) {
      // checkNotNull rejects a null module at once. Calling a setter again replaces the earlier
      // module, and the last call wins.
      this.androidModule = Preconditions.checkNotNull(module);
      return this;
    }

    @Override
    public Builder networkModule(NetworkModule module) {
      // A null argument is rejected here. Leaving the module unset lets build() create a default
      // NetworkModule instead.
      this.networkModule = Preconditions.checkNotNull(module);
      return this;
    }

    @Override
    public Builder remoteModule(CoreRemoteModule module) {
      this.coreRemoteModule = Preconditions.checkNotNull(module);
      return this;
    }

    @Override
    public Builder repositoryModule(CoreRepositoryModule module) {
      this.coreRepositoryModule = Preconditions.checkNotNull(module);
      return this;
    }

    @Override
    public Builder serviceModule(CoreServiceModule module) {
      this.coreServiceModule = Preconditions.checkNotNull(module);
      return this;
    }

    @Override
    public Builder localModule(LocalModule module) {
      this.localModule = Preconditions.checkNotNull(module);
      return this;
    }

    @Override
    public CoreComponent build() {
      // The only required module. If androidModule was never set, build() throws here before
      // anything is created.
      Preconditions.checkBuilderRequirement(androidModule, AndroidModule.class);
      // An unset optional module is replaced by a default instance and stored in the builder. A
      // second build() on the same builder reuses these module objects but creates new memoized
      // providers. The two components would then share module state but not their DoubleCheck
      // instances.
      if (networkModule == null) {
        this.networkModule = new NetworkModule();
      }
      if (coreRemoteModule == null) {
        this.coreRemoteModule = new CoreRemoteModule();
      }
      if (coreRepositoryModule == null) {
        this.coreRepositoryModule = new CoreRepositoryModule();
      }
      if (coreServiceModule == null) {
        this.coreServiceModule = new CoreServiceModule();
      }
      if (localModule == null) {
        this.localModule = new LocalModule();
      }
      // SdkModule and CoroutineModule are created fresh on each build() and passed in the
      // constructor's parameter order. That order differs from the builder's field order.
      return new DaggerCoreComponent(androidModule, new SdkModule(), new CoroutineModule(), networkModule, coreServiceModule, coreRemoteModule, coreRepositoryModule, localModule);
    }
  }
}
