/*
 * Builds ConversationRepositoryImpl, declared in SessionRepositories.kt, for Dagger from a single
 * ConversationRemoteDataSource provider. create() stores the provider, and get() resolves it and
 * hands it to newInstance(), which calls the constructor.
 */
package landaZo.core.data.repository;

import dagger.internal.Factory;

import javax.inject.Provider;
import landaZo.core.data.source.conversation.ConversationRemoteDataSource;

/**
 * Dagger factory for ConversationRepositoryImpl. Each get() builds a new repository.
 */
public final class ConversationRepositoryImpl_Factory implements Factory<ConversationRepositoryImpl> {
  private final Provider<ConversationRemoteDataSource> conversationRemoteDataSourceProvider;

  public ConversationRepositoryImpl_Factory(Provider<ConversationRemoteDataSource> conversationRemoteDataSourceProvider) {
    this.conversationRemoteDataSourceProvider = conversationRemoteDataSourceProvider;
  }

  @Override
  public ConversationRepositoryImpl get() {
    // The provider is resolved on every call, and the repository keeps that source for its
    // lifetime.
    return newInstance(conversationRemoteDataSourceProvider.get());
  }

  public static ConversationRepositoryImpl_Factory create(Provider<ConversationRemoteDataSource> conversationRemoteDataSourceProvider) {
    return new ConversationRepositoryImpl_Factory(conversationRemoteDataSourceProvider);
  }

  /**
   * For callers that already hold a source and need no provider.
   */
  public static ConversationRepositoryImpl newInstance(ConversationRemoteDataSource conversationRemoteDataSource) {
    return new ConversationRepositoryImpl(conversationRemoteDataSource);
  }
}
