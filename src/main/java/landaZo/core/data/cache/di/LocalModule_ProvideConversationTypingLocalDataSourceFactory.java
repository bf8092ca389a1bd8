/*
 * Supplies ConversationTypingLocalDataSource by calling
 * LocalModule.provideConversationTypingLocalDataSource. The module is the only dependency, so
 * get() needs no other provider.
 */
package landaZo.core.data.cache.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import landaZo.core.data.source.conversation.ConversationTypingLocalDataSource;

/**
 * Dagger factory for LocalModule.provideConversationTypingLocalDataSource. Each get() builds a new data source unless the binding is scoped.
 */
public final class LocalModule_ProvideConversationTypingLocalDataSourceFactory implements Factory<ConversationTypingLocalDataSource> {
  private final LocalModule module;

  public LocalModule_ProvideConversationTypingLocalDataSourceFactory(LocalModule module) {
    this.module = module;
  }

  @Override
  public ConversationTypingLocalDataSource get() {
    return provideConversationTypingLocalDataSource(module);
  }

  public static LocalModule_ProvideConversationTypingLocalDataSourceFactory create(LocalModule module) {
    // create() is the static entry point and does the same as the constructor, keeping the module
    // for later get() calls.
    return new LocalModule_ProvideConversationTypingLocalDataSourceFactory(module);
  }

  public static ConversationTypingLocalDataSource provideConversationTypingLocalDataSource(LocalModule instance) {
    // A null return throws NullPointerException with this message instead of passing null on to
    // the consumer.
    return Preconditions.checkNotNull(instance.provideConversationTypingLocalDataSource(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
