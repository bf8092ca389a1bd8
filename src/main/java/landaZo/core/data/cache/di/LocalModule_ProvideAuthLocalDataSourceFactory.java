/*
 * Supplies the AuthorizationLocalDataSource binding by delegating to
 * LocalModule.provideAuthLocalDataSource. get() passes the held module to the static provide
 * method, which any caller holding a LocalModule instance can also call directly.
 */
package landaZo.core.data.cache.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import landaZo.core.data.source.authorization.AuthorizationLocalDataSource;

/**
 * Dagger factory for LocalModule.provideAuthLocalDataSource. Each get() builds a new data source unless the binding is scoped.
 */
public final class LocalModule_ProvideAuthLocalDataSourceFactory implements Factory<AuthorizationLocalDataSource> {
  private final LocalModule module;

  public LocalModule_ProvideAuthLocalDataSourceFactory(LocalModule module) {
    this.module = module;
  }

  @Override
  public AuthorizationLocalDataSource get() {
    return provideAuthLocalDataSource(module);
  }

  public static LocalModule_ProvideAuthLocalDataSourceFactory create(LocalModule module) {
    return new LocalModule_ProvideAuthLocalDataSourceFactory(module);
  }

  public static AuthorizationLocalDataSource provideAuthLocalDataSource(LocalModule instance) {
    // checkNotNull throws NullPointerException with this message when the module returns null, so
    // the failure shows up when the value is injected.
    return Preconditions.checkNotNull(instance.provideAuthLocalDataSource(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
