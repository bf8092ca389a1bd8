/*
 * Provides MarkAsShownInterstitialForConversation objects, each built over an ads repository taken
 * from the held provider at the moment get() runs.
 */
package landaZo.core.domain.usecase;

import dagger.internal.Factory;

import javax.inject.Provider;
import landaZo.core.domain.repository.AdsRepository;

/**
 * Dagger factory for MarkAsShownInterstitialForConversation. Each get() builds a new use case.
 */
public final class MarkAsShownInterstitialForConversation_Factory implements Factory<MarkAsShownInterstitialForConversation> {
  /**
   * Kept as a provider rather than an instance, so no repository is obtained until a use case is
   * requested.
   */
  private final Provider<AdsRepository> adsRepositoryProvider;

  public MarkAsShownInterstitialForConversation_Factory(Provider<AdsRepository> adsRepositoryProvider) {
    this.adsRepositoryProvider = adsRepositoryProvider;
  }

  @Override
  public MarkAsShownInterstitialForConversation get() {
    return newInstance(adsRepositoryProvider.get());
  }

  /**
   * Static form of the constructor, taking the same provider.
   */
  public static MarkAsShownInterstitialForConversation_Factory create(Provider<AdsRepository> adsRepositoryProvider) {
    return new MarkAsShownInterstitialForConversation_Factory(adsRepositoryProvider);
  }

  /**
   * Builds the use case from a repository already in hand.
   */
  public static MarkAsShownInterstitialForConversation newInstance(AdsRepository adsRepository) {
    return new MarkAsShownInterstitialForConversation(adsRepository);
  }
}
