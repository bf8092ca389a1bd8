/*
 * Fills the advertisementManager and viewModelFactory fields of an existing BaseMvvmFragment, for
 * any view model type VM. injectMembers() resolves each provider once, the ad manager first, and
 * writes the values through the two static inject methods, which assign the fields directly. For
 * that direct assignment to work, the fields cannot be private. Until injectMembers() runs, the
 * fields keep their previous values, so the fragment should not read them before then. Either
 * static method can also set one field on its own.
 */
package landaZo.core.presentation.base;

import androidx.lifecycle.ViewModelProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

import landaZo.core.presentation.flow.ads.AdvertisementManager;

/**
 * Assigns the fragment's viewModelFactory and advertisementManager fields directly.
 */
public final class BaseMvvmFragment_MembersInjector<VM extends BaseViewModel> implements MembersInjector<BaseMvvmFragment<VM>> {
  private final Provider<AdvertisementManager> advertisementManagerProvider;
  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  public BaseMvvmFragment_MembersInjector(Provider<AdvertisementManager> advertisementManagerProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    this.advertisementManagerProvider = advertisementManagerProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static <VM extends BaseViewModel> MembersInjector<BaseMvvmFragment<VM>> create(
      Provider<AdvertisementManager> advertisementManagerProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    return new BaseMvvmFragment_MembersInjector<VM>(advertisementManagerProvider, viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(BaseMvvmFragment<VM> instance) {
    injectAdvertisementManager(instance, advertisementManagerProvider.get());
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  public static <VM extends BaseViewModel> void injectAdvertisementManager(
      BaseMvvmFragment<VM> instance, AdvertisementManager advertisementManager) {
    // Overwrites any value already in the field, with no null check.
    instance.advertisementManager = advertisementManager;
  }

  public static <VM extends BaseViewModel> void injectViewModelFactory(
      BaseMvvmFragment<VM> instance, ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
