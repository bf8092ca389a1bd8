/*
 * Dagger factory for the conversation service. get resolves a Retrofit and passes it to the static
 * provideConversationService, which asks the module for the service and rejects a null result with
 * a NullPointerException.
 */
package landaZo.core.data.api.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;
import landaZo.core.data.api.service.ConversationService;
import retrofit2.Retrofit;

/**
 * Dagger factory for CoreServiceModule.provideConversationService. Built on whichever Retrofit it is given.
 */
public final class CoreServiceModule_ProvideConversationServiceFactory implements Factory<ConversationService> {
  private final CoreServiceModule module;

  private final Provider<Retrofit> retrofitProvider;

  public CoreServiceModule_ProvideConversationServiceFactory(CoreServiceModule module,
      Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public ConversationService get() {
    return provideConversationService(module, retrofitProvider.get());
  }

  public static CoreServiceModule_ProvideConversationServiceFactory create(CoreServiceModule module,
      Provider<Retrofit> retrofitProvider) {
    return new CoreServiceModule_ProvideConversationServiceFactory(module, retrofitProvider);
  }

  public static ConversationService provideConversationService(CoreServiceModule instance,
      Retrofit retrofit) {
    return Preconditions.checkNotNull(instance.provideConversationService(retrofit), "Cannot return null from a non-@Nullable @Provides method");
  }
}
