/*
 * Builds LandaZoAdsScope objects for Dagger from eight providers of repository, use-case, error,
 * ad and resource dependencies. The constructor and create() only store the providers. get() pulls
 * one value from each provider in field order and hands them to newInstance(), which calls the
 * scope constructor. newInstance() can also be called directly with ready objects, which skips the
 * providers. Apart from the stored providers, no state is kept between calls.
 */
package landaZo.core;

import dagger.internal.Factory;

import javax.inject.Provider;

import landaZo.core.android.ads.AdProvider;
import landaZo.core.data.utils.ErrorEventCreator;
import landaZo.core.domain.repository.AdsRepository;
import landaZo.core.domain.usecase.GetConfigUseCase;
import landaZo.core.domain.usecase.MarkAsShownInterstitialForConversation;
import landaZo.core.domain.usecase.SendErrorEventUseCase;
import landaZo.core.domain.usecase.SendEventUseCase;
import landaZo.core.utils.ResourceProvider;

/**
 * Dagger factory for LandaZoAdsScope. It stores only providers, so none of the eight dependencies
 * is resolved until get() runs. Nothing is cached here, so each get() call builds a new scope
 * object.
 */
public final class LandaZoAdsScope_Factory implements Factory<LandaZoAdsScope> {
  private final Provider<AdsRepository> adsRepositoryProvider;

  private final Provider<SendEventUseCase> sendEventUseCaseProvider;

  private final Provider<GetConfigUseCase> getConfigUseCaseProvider;

  private final Provider<SendErrorEventUseCase> sendErrorEventUseCaseProvider;

  private final Provider<MarkAsShownInterstitialForConversation>
      markAsShownInterstitialForConversationProvider;

  private final Provider<ErrorEventCreator> errorEventCreatorProvider;

  /**
   * Holds a Provider of AdProvider, not an AdProvider itself; its value is resolved and passed
   * seventh in get().
   */
  private final Provider<AdProvider> adProvider;

  private final Provider<ResourceProvider> resourceProvider;

  /**
   * Stores the eight providers without calling or null-checking them, so a null or failing
   * provider shows up only when get() runs.
   */
  public LandaZoAdsScope_Factory(
      Provider<AdsRepository> adsRepositoryProvider,
      Provider<SendEventUseCase> sendEventUseCaseProvider,
      Provider<GetConfigUseCase> getConfigUseCaseProvider,
      Provider<SendErrorEventUseCase> sendErrorEventUseCaseProvider,
      Provider<MarkAsShownInterstitialForConversation>
          markAsShownInterstitialForConversationProvider,
      Provider<ErrorEventCreator> errorEventCreatorProvider,
      Provider<AdProvider> adProvider,
      Provider<ResourceProvider> resourceProvider) {
    this.adsRepositoryProvider = adsRepositoryProvider;
    this.sendEventUseCaseProvider = sendEventUseCaseProvider;
    this.getConfigUseCaseProvider = getConfigUseCaseProvider;
    this.sendErrorEventUseCaseProvider = sendErrorEventUseCaseProvider;
    this.markAsShownInterstitialForConversationProvider =
        markAsShownInterstitialForConversationProvider;
    this.errorEventCreatorProvider = errorEventCreatorProvider;
    this.adProvider = adProvider;
    this.resourceProvider = resourceProvider;
  }

  /**
   * Java evaluates these arguments left to right, so the providers are called in the listed order.
   * If, for example, the third one throws, the remaining five are never called and no scope is
   * made. Whether each value is new or shared depends on that provider's binding, not on this
   * factory.
   */
  @Override
  public LandaZoAdsScope get() {
    return newInstance(
        adsRepositoryProvider.get(),
        sendEventUseCaseProvider.get(),
        getConfigUseCaseProvider.get(),
        sendErrorEventUseCaseProvider.get(),
        markAsShownInterstitialForConversationProvider.get(),
        errorEventCreatorProvider.get(),
        adProvider.get(),
        resourceProvider.get());
  }

  /**
   * Static entry point equal to the constructor; it adds no caching or checks, so two create()
   * calls give two independent factories holding the same providers.
   */
  public static LandaZoAdsScope_Factory create(
      Provider<AdsRepository> adsRepositoryProvider,
      Provider<SendEventUseCase> sendEventUseCaseProvider,
      Provider<GetConfigUseCase> getConfigUseCaseProvider,
      Provider<SendErrorEventUseCase> sendErrorEventUseCaseProvider,
      Provider<MarkAsShownInterstitialForConversation>
          markAsShownInterstitialForConversationProvider,
      Provider<ErrorEventCreator> errorEventCreatorProvider,
      Provider<AdProvider> adProvider,
      Provider<ResourceProvider> resourceProvider) {
    return new LandaZoAdsScope_Factory(
        adsRepositoryProvider,
        sendEventUseCaseProvider,
        getConfigUseCaseProvider,
        sendErrorEventUseCaseProvider,
        markAsShownInterstitialForConversationProvider,
        errorEventCreatorProvider,
        adProvider,
        resourceProvider);
  }

  /**
   * Builds the scope from ready instances without going through providers. The order mirrors the
   * LandaZoAdsScope constructor. All eight types are distinct, so a reorder that does not match the
   * constructor fails to compile rather than passing values to the wrong parameters.
   */
  public static LandaZoAdsScope newInstance(
      AdsRepository adsRepository,
      SendEventUseCase sendEventUseCase,
      GetConfigUseCase getConfigUseCase,
      SendErrorEventUseCase sendErrorEventUseCase,
      MarkAsShownInterstitialForConversation markAsShownInterstitialForConversation,
      ErrorEventCreator errorEventCreator,
      AdProvider adProvider,
      ResourceProvider resourceProvider) {
    // Forwards the arguments unchanged, including any nulls, because no checks run before the
    // scope constructor is called.
    return new LandaZoAdsScope(
        adsRepository,
        sendEventUseCase,
        getConfigUseCase,
        sendErrorEventUseCase,
        markAsShownInterstitialForConversation,
        errorEventCreator,
        adProvider,
        resourceProvider);
  }
}
