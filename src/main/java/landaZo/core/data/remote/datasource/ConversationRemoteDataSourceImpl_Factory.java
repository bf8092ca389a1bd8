/*
 * Builds ConversationRemoteDataSourceImpl for the Dagger graph from a ConversationService fetched
 * on each get(). The data source built here returns plain results and lets request failures
 * surface as exceptions, so its callers must handle errors themselves.
 */
package landaZo.core.data.remote.datasource;

import dagger.internal.Factory;

import javax.inject.Provider;
import landaZo.core.data.api.service.ConversationService;

/**
 * Dagger factory for ConversationRemoteDataSourceImpl. Each get() builds a new data source.
 */
public final class ConversationRemoteDataSourceImpl_Factory implements Factory<ConversationRemoteDataSourceImpl> {
  private final Provider<ConversationService> conversationServiceProvider;

  public ConversationRemoteDataSourceImpl_Factory(Provider<ConversationService> conversationServiceProvider) {
    this.conversationServiceProvider = conversationServiceProvider;
  }

  @Override
  public ConversationRemoteDataSourceImpl get() {
    // Whether the service is shared follows conversationServiceProvider's scope.
    return newInstance(conversationServiceProvider.get());
  }

  public static ConversationRemoteDataSourceImpl_Factory create(Provider<ConversationService> conversationServiceProvider) {
    return new ConversationRemoteDataSourceImpl_Factory(conversationServiceProvider);
  }

  public static ConversationRemoteDataSourceImpl newInstance(ConversationService conversationService) {
    // newInstance constructs the data source directly from a ConversationService the caller
    // already holds.
    return new ConversationRemoteDataSourceImpl(conversationService);
  }
}
