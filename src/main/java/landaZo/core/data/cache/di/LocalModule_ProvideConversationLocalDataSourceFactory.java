/*
 * Supplies CommentLocalDataSource by taking a ConversationCache from cacheProvider and passing it
 * to LocalModule.provideConversationLocalDataSource. The static method runs the module call and
 * throws NullPointerException with the message below if the module returns null.
 */
package landaZo.core.data.cache.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;
import landaZo.core.data.cache.service.ConversationCache;
import landaZo.core.data.source.comment.CommentLocalDataSource;

/**
 * Dagger factory for LocalModule.provideConversationLocalDataSource. Over the cache it is given.
 */
public final class LocalModule_ProvideConversationLocalDataSourceFactory implements Factory<CommentLocalDataSource> {
  private final LocalModule module;

  private final Provider<ConversationCache> cacheProvider;

  public LocalModule_ProvideConversationLocalDataSourceFactory(LocalModule module,
      Provider<ConversationCache> cacheProvider) {
    this.module = module;
    this.cacheProvider = cacheProvider;
  }

  @Override
  public CommentLocalDataSource get() {
    // The cache is fetched on each get(). Because ConversationCache keeps its state per instance,
    // data sources built here share conversation entries only if cacheProvider returns one shared
    // cache.
    return provideConversationLocalDataSource(module, cacheProvider.get());
  }

  public static LocalModule_ProvideConversationLocalDataSourceFactory create(LocalModule module,
      Provider<ConversationCache> cacheProvider) {
    return new LocalModule_ProvideConversationLocalDataSourceFactory(module, cacheProvider);
  }

  public static CommentLocalDataSource provideConversationLocalDataSource(LocalModule instance,
      ConversationCache cache) {
    return Preconditions.checkNotNull(instance.provideConversationLocalDataSource(cache), "Cannot return null from a non-@Nullable @Provides method");
  }
}
