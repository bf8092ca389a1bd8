/*
 * Dagger factory that needs nothing beyond the module. get forwards to the static
 * provideResourceProvider, which calls the module and throws a NullPointerException if it ever
 * returns null.
 */
package landaZo.core.android.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import landaZo.core.utils.ResourceProvider;

/**
 * Dagger factory for AndroidModule.provideResourceProvider. Over the module's context.
 */
public final class AndroidModule_ProvideResourceProviderFactory implements Factory<ResourceProvider> {
  private final AndroidModule module;

  public AndroidModule_ProvideResourceProviderFactory(AndroidModule module) {
    this.module = module;
  }

  @Override
  public ResourceProvider get() {
    return provideResourceProvider(module);
  }

  /**
   * create only wraps the module; no ResourceProvider is made until get is called.
   */
  public static AndroidModule_ProvideResourceProviderFactory create(AndroidModule module) {
    return new AndroidModule_ProvideResourceProviderFactory(module);
  }

  public static ResourceProvider provideResourceProvider(AndroidModule instance) {
    return Preconditions.checkNotNull(instance.provideResourceProvider(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
