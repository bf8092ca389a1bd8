/*
 * Supplies NetworkModule's coroutine call adapter factory to the injection graph, so service
 * interfaces can declare Deferred return types.
 */
package landaZo.core.data.remote.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import com.jakewharton.retrofit2.adapter.kotlin.coroutines.CoroutineCallAdapterFactory;

/**
 * Dagger factory for NetworkModule.provideCoroutineCallAdapterFactory. Shared by both Retrofits.
 */
public final class NetworkModule_ProvideCoroutineCallAdapterFactoryFactory implements Factory<CoroutineCallAdapterFactory> {
  /**
   * The module's provider method is called on every get(), and nothing is cached here.
   */
  private final NetworkModule module;

  public NetworkModule_ProvideCoroutineCallAdapterFactoryFactory(NetworkModule module) {
    this.module = module;
  }

  @Override
  public CoroutineCallAdapterFactory get() {
    return provideCoroutineCallAdapterFactory(module);
  }

  public static NetworkModule_ProvideCoroutineCallAdapterFactoryFactory create(NetworkModule module) {
    return new NetworkModule_ProvideCoroutineCallAdapterFactoryFactory(module);
  }

  public static CoroutineCallAdapterFactory provideCoroutineCallAdapterFactory(NetworkModule instance) {
    // A null from the module is turned into a NullPointerException with this message.
    return Preconditions.checkNotNull(instance.provideCoroutineCallAdapterFactory(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
