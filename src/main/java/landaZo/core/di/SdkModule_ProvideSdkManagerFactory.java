/*
 * Both get() and the static provideSdkManager read the manager through the module and null-check
 * it. Every request therefore returns whatever LandaZoSdkManager.instance holds at that moment.
 */
package landaZo.core.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import landaZo.core.LandaZoSdkManager;

/**
 * Dagger factory for SdkModule.provideSdkManager: the one SDK manager of the process.
 */
public final class SdkModule_ProvideSdkManagerFactory implements Factory<LandaZoSdkManager> {
  private final SdkModule module;

  public SdkModule_ProvideSdkManagerFactory(SdkModule module) {
    this.module = module;
  }

  @Override
  public LandaZoSdkManager get() {
    return provideSdkManager(module);
  }

  public static SdkModule_ProvideSdkManagerFactory create(SdkModule module) {
    return new SdkModule_ProvideSdkManagerFactory(module);
  }

  public static LandaZoSdkManager provideSdkManager(SdkModule instance) {
    // If instance yields null, this throws a NullPointerException with the message instead of
    // injecting null.
    return Preconditions.checkNotNull(instance.provideSdkManager(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
