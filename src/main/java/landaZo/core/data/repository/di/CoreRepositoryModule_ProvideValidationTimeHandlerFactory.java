/*
 * Supplies the ValidationTimeHandler binding; it has no provider fields because the module builds
 * the handler from nothing.
 */
package landaZo.core.data.repository.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import landaZo.core.data.repository.ValidationTimeHandler;

/**
 * Dagger factory for CoreRepositoryModule.provideValidationTimeHandler. The component memoizes it for the config, ads and A/B repositories.
 */
public final class CoreRepositoryModule_ProvideValidationTimeHandlerFactory implements Factory<ValidationTimeHandler> {
  private final CoreRepositoryModule module;

  public CoreRepositoryModule_ProvideValidationTimeHandlerFactory(CoreRepositoryModule module) {
    this.module = module;
  }

  /**
   * Each call reaches the module, which constructs a new handler, so sharing one handler relies on
   * the scoping applied outside this factory.
   */
  @Override
  public ValidationTimeHandler get() {
    return provideValidationTimeHandler(module);
  }

  public static CoreRepositoryModule_ProvideValidationTimeHandlerFactory create(CoreRepositoryModule module) {
    return new CoreRepositoryModule_ProvideValidationTimeHandlerFactory(module);
  }

  /**
   * Null from the module raises NullPointerException with the message shown.
   */
  public static ValidationTimeHandler provideValidationTimeHandler(CoreRepositoryModule instance) {
    return Preconditions.checkNotNull(instance.provideValidationTimeHandler(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
