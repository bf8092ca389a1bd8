/*
 * Sets the view-model factory field of a BaseMvvmActivity through Dagger's MembersInjector
 * contract. The injector holds a Provider for the factory, and injectMembers takes one factory
 * from it on each call and passes it to the public static setter. That setter can also be called
 * on its own by code that already holds a factory.
 */
package landaZo.core.presentation.base;

import androidx.lifecycle.ViewModelProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BaseMvvmActivity_MembersInjector<VM extends BaseViewModel> implements MembersInjector<BaseMvvmActivity<VM>> {
  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  public BaseMvvmActivity_MembersInjector(Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static <VM extends BaseViewModel> MembersInjector<BaseMvvmActivity<VM>> create(
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    return new BaseMvvmActivity_MembersInjector<VM>(viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(BaseMvvmActivity<VM> instance) {
    // A new get() runs on every call, so the Provider's binding decides whether each activity
    // receives the same factory object.
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  public static <VM extends BaseViewModel> void injectViewModelFactory(
      BaseMvvmActivity<VM> instance, ViewModelProvider.Factory viewModelFactory) {
    // This is a direct field write, so the field cannot be private, and a null argument is stored
    // without a check.
    instance.viewModelFactory = viewModelFactory;
  }
}
