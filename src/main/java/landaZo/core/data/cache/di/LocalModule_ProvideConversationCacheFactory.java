/*
 * Supplies the ConversationCache binding by calling LocalModule.provideConversationCache and
 * rejecting a null result.
 */
package landaZo.core.data.cache.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import landaZo.core.data.cache.service.ConversationCache;

/**
 * Dagger factory for LocalModule.provideConversationCache. Each get() builds a new cache unless the binding is scoped.
 */
public final class LocalModule_ProvideConversationCacheFactory implements Factory<ConversationCache> {
  private final LocalModule module;

  public LocalModule_ProvideConversationCacheFactory(LocalModule module) {
    this.module = module;
  }

  @Override
  public ConversationCache get() {
    // ConversationCache keeps its per-post entries in an instance map. Code therefore sees the
    // same conversations, counts and viewed ids only when it receives the same cache instance.
    return provideConversationCache(module);
  }

  public static LocalModule_ProvideConversationCacheFactory create(LocalModule module) {
    return new LocalModule_ProvideConversationCacheFactory(module);
  }

  public static ConversationCache provideConversationCache(LocalModule instance) {
    // A null from the module throws NullPointerException with this message.
    return Preconditions.checkNotNull(instance.provideConversationCache(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
