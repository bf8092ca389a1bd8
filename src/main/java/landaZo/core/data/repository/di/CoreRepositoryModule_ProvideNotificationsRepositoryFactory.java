/*
 * Gives the component a NotificationsRepository when asked: a NotificationsRepositoryImpl comes
 * from implProvider and passes unchanged through the module's binding method to become the
 * interface value.
 */
package landaZo.core.data.repository.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;
import landaZo.core.data.repository.NotificationsRepositoryImpl;
import landaZo.core.domain.repository.NotificationsRepository;

/**
 * Dagger factory for CoreRepositoryModule.provideNotificationsRepository. Hands on the implementation it is given.
 */
public final class CoreRepositoryModule_ProvideNotificationsRepositoryFactory implements Factory<NotificationsRepository> {
  /**
   * Receiver for provideNotificationsRepository, which is not static.
   */
  private final CoreRepositoryModule module;

  /**
   * Only read inside get(), so the impl and its dependencies are created lazily.
   */
  private final Provider<NotificationsRepositoryImpl> implProvider;

  public CoreRepositoryModule_ProvideNotificationsRepositoryFactory(CoreRepositoryModule module,
      Provider<NotificationsRepositoryImpl> implProvider) {
    this.module = module;
    this.implProvider = implProvider;
  }

  /**
   * Resolves then binds on every call; caching across calls is left to the component.
   */
  @Override
  public NotificationsRepository get() {
    return provideNotificationsRepository(module, implProvider.get());
  }

  public static CoreRepositoryModule_ProvideNotificationsRepositoryFactory create(CoreRepositoryModule module,
      Provider<NotificationsRepositoryImpl> implProvider) {
    return new CoreRepositoryModule_ProvideNotificationsRepositoryFactory(module, implProvider);
  }

  /**
   * Null results from the module surface as NullPointerException with the message shown.
   */
  public static NotificationsRepository provideNotificationsRepository(CoreRepositoryModule instance,
      NotificationsRepositoryImpl impl) {
    return Preconditions.checkNotNull(instance.provideNotificationsRepository(impl), "Cannot return null from a non-@Nullable @Provides method");
  }
}
