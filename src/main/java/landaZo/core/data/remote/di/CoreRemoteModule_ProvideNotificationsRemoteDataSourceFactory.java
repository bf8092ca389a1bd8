/*
 * Produces NotificationsDataSourceContract.Remote for the injection graph by resolving
 * NotificationsRemoteDataSourceImpl and passing it through the module's provider method.
 */
package landaZo.core.data.remote.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;
import landaZo.core.data.remote.datasource.NotificationsRemoteDataSourceImpl;
import landaZo.core.data.source.notifications.NotificationsDataSourceContract;

/**
 * Dagger factory for CoreRemoteModule.provideNotificationsRemoteDataSource. Hands on the implementation it is given.
 */
public final class CoreRemoteModule_ProvideNotificationsRemoteDataSourceFactory implements Factory<NotificationsDataSourceContract.Remote> {
  private final CoreRemoteModule module;

  /**
   * Queried on each get(); the factory stores no result, so instance sharing comes from this
   * provider.
   */
  private final Provider<NotificationsRemoteDataSourceImpl> implProvider;

  public CoreRemoteModule_ProvideNotificationsRemoteDataSourceFactory(CoreRemoteModule module,
      Provider<NotificationsRemoteDataSourceImpl> implProvider) {
    this.module = module;
    this.implProvider = implProvider;
  }

  @Override
  public NotificationsDataSourceContract.Remote get() {
    // The implementation is resolved first, so a failure while constructing it surfaces here
    // rather than inside the module method.
    return provideNotificationsRemoteDataSource(module, implProvider.get());
  }

  public static CoreRemoteModule_ProvideNotificationsRemoteDataSourceFactory create(CoreRemoteModule module,
      Provider<NotificationsRemoteDataSourceImpl> implProvider) {
    return new CoreRemoteModule_ProvideNotificationsRemoteDataSourceFactory(module, implProvider);
  }

  public static NotificationsDataSourceContract.Remote provideNotificationsRemoteDataSource(CoreRemoteModule instance,
      NotificationsRemoteDataSourceImpl impl) {
    // Rejects a null from the module with a NullPointerException carrying this message.
    return Preconditions.checkNotNull(instance.provideNotificationsRemoteDataSource(impl), "Cannot return null from a non-@Nullable @Provides method");
  }
}
