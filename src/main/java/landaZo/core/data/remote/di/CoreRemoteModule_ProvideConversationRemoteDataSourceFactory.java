/*
 * Produces ConversationRemoteDataSource for the injection graph by resolving
 * ConversationRemoteDataSourceImpl and passing it through the module's provider method.
 */
package landaZo.core.data.remote.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;
import landaZo.core.data.remote.datasource.ConversationRemoteDataSourceImpl;
import landaZo.core.data.source.conversation.ConversationRemoteDataSource;

/**
 * Dagger factory for CoreRemoteModule.provideConversationRemoteDataSource. Hands on the implementation it is given.
 */
public final class CoreRemoteModule_ProvideConversationRemoteDataSourceFactory implements Factory<ConversationRemoteDataSource> {
  private final CoreRemoteModule module;

  /**
   * Consulted on each get(); nothing is kept here, so repeated calls depend entirely on this
   * provider's behaviour.
   */
  private final Provider<ConversationRemoteDataSourceImpl> implProvider;

  public CoreRemoteModule_ProvideConversationRemoteDataSourceFactory(CoreRemoteModule module,
      Provider<ConversationRemoteDataSourceImpl> implProvider) {
    this.module = module;
    this.implProvider = implProvider;
  }

  @Override
  public ConversationRemoteDataSource get() {
    // Resolves the implementation before any module code runs, then delegates.
    return provideConversationRemoteDataSource(module, implProvider.get());
  }

  public static CoreRemoteModule_ProvideConversationRemoteDataSourceFactory create(CoreRemoteModule module,
      Provider<ConversationRemoteDataSourceImpl> implProvider) {
    return new CoreRemoteModule_ProvideConversationRemoteDataSourceFactory(module, implProvider);
  }

  /**
   * Callable directly with a ready implementation, without going through a provider.
   */
  public static ConversationRemoteDataSource provideConversationRemoteDataSource(CoreRemoteModule instance,
      ConversationRemoteDataSourceImpl impl) {
    // Throws NullPointerException with this message if the module returns null.
    return Preconditions.checkNotNull(instance.provideConversationRemoteDataSource(impl), "Cannot return null from a non-@Nullable @Provides method");
  }
}
