/*
 * Supplies the NetworkErrorHandler: get() passes the stored module to the static
 * provideNetworkErrorHandler, which calls the module's no-argument method and turns a null result
 * into a NullPointerException.
 */
package landaZo.core.data.remote.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import landaZo.core.data.remote.NetworkErrorHandler;

/**
 * Dagger factory for NetworkModule.provideNetworkErrorHandler. Each get() builds a new handler unless the binding is scoped.
 */
public final class NetworkModule_ProvideNetworkErrorHandlerFactory implements Factory<NetworkErrorHandler> {
  /**
   * The module instance whose method produces the handler; fixed at construction.
   */
  private final NetworkModule module;

  public NetworkModule_ProvideNetworkErrorHandlerFactory(NetworkModule module) {
    this.module = module;
  }

  @Override
  public NetworkErrorHandler get() {
    // The factory caches nothing, so every call reaches the module.
    return provideNetworkErrorHandler(module);
  }

  public static NetworkModule_ProvideNetworkErrorHandlerFactory create(NetworkModule module) {
    return new NetworkModule_ProvideNetworkErrorHandlerFactory(module);
  }

  public static NetworkErrorHandler provideNetworkErrorHandler(NetworkModule instance) {
    return Preconditions.checkNotNull(instance.provideNetworkErrorHandler(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
