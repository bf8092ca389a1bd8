/*
 * Supplies NotificationsDataSourceContract.Local by calling
 * LocalModule.provideNotificationLocalDataSource. The module is the only dependency, so get()
 * resolves nothing else.
 */
package landaZo.core.data.cache.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import landaZo.core.data.source.notifications.NotificationsDataSourceContract;

/**
 * Dagger factory for LocalModule.provideNotificationLocalDataSource. Each get() builds a new data source unless the binding is scoped.
 */
public final class LocalModule_ProvideNotificationLocalDataSourceFactory implements Factory<NotificationsDataSourceContract.Local> {
  private final LocalModule module;

  public LocalModule_ProvideNotificationLocalDataSourceFactory(LocalModule module) {
    this.module = module;
  }

  @Override
  public NotificationsDataSourceContract.Local get() {
    // get() goes through the static method, so it and direct callers share one null check.
    return provideNotificationLocalDataSource(module);
  }

  public static LocalModule_ProvideNotificationLocalDataSourceFactory create(LocalModule module) {
    return new LocalModule_ProvideNotificationLocalDataSourceFactory(module);
  }

  public static NotificationsDataSourceContract.Local provideNotificationLocalDataSource(LocalModule instance) {
    // checkNotNull throws NullPointerException with this message if the module returns null, which
    // stops a broken binding when the value is injected.
    return Preconditions.checkNotNull(instance.provideNotificationLocalDataSource(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
