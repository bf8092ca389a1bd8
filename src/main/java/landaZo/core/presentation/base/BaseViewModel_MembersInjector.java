/*
 * Sets the five use-case and helper fields that BaseViewModel receives by field injection rather
 * than through its constructor. An injector instance holds one Provider per field, and
 * injectMembers asks each Provider for a value and passes it to the matching public static setter.
 * The static setters are the shared entry point. CommentViewModel_Factory calls them on a newly
 * constructed view model, so every subclass path assigns these fields the same way.
 */
package landaZo.core.presentation.base;

import dagger.MembersInjector;

import javax.inject.Provider;

import landaZo.core.data.utils.ErrorEventCreator;
import landaZo.core.domain.usecase.GetUserUseCase;
import landaZo.core.domain.usecase.LogoutUseCase;
import landaZo.core.domain.usecase.SendErrorEventUseCase;
import landaZo.core.domain.usecase.SendEventUseCase;

public final class BaseViewModel_MembersInjector implements MembersInjector<BaseViewModel> {
  private final Provider<LogoutUseCase> logoutUseCaseProvider;

  private final Provider<SendEventUseCase> sendEventUseCaseProvider;

  private final Provider<SendErrorEventUseCase> sendErrorEventUseCaseProvider;

  private final Provider<ErrorEventCreator> errorEventCreatorProvider;

  private final Provider<GetUserUseCase> userUseCaseProvider;

  public BaseViewModel_MembersInjector(
      Provider<LogoutUseCase> logoutUseCaseProvider,
      Provider<SendEventUseCase> sendEventUseCaseProvider,
      Provider<SendErrorEventUseCase> sendErrorEventUseCaseProvider,
      Provider<ErrorEventCreator> errorEventCreatorProvider,
      Provider<GetUserUseCase> userUseCaseProvider) {
    this.logoutUseCaseProvider = logoutUseCaseProvider;
    this.sendEventUseCaseProvider = sendEventUseCaseProvider;
    this.sendErrorEventUseCaseProvider = sendErrorEventUseCaseProvider;
    this.errorEventCreatorProvider = errorEventCreatorProvider;
    this.userUseCaseProvider = userUseCaseProvider;
  }

  public static MembersInjector<BaseViewModel> create(
      Provider<LogoutUseCase> logoutUseCaseProvider,
      Provider<SendEventUseCase> sendEventUseCaseProvider,
      Provider<SendErrorEventUseCase> sendErrorEventUseCaseProvider,
      Provider<ErrorEventCreator> errorEventCreatorProvider,
      Provider<GetUserUseCase> userUseCaseProvider) {
    return new BaseViewModel_MembersInjector(
        logoutUseCaseProvider,
        sendEventUseCaseProvider,
        sendErrorEventUseCaseProvider,
        errorEventCreatorProvider,
        userUseCaseProvider);
  }

  @Override
  public void injectMembers(BaseViewModel instance) {
    // Each setter assigns only its own field, so the order carries no rule between them. If one
    // get() throws, the fields set before it keep their new values and the later ones stay unset.
    injectLogoutUseCase(instance, logoutUseCaseProvider.get());
    injectSendEventUseCase(instance, sendEventUseCaseProvider.get());
    injectSendErrorEventUseCase(instance, sendErrorEventUseCaseProvider.get());
    injectErrorEventCreator(instance, errorEventCreatorProvider.get());
    injectUserUseCase(instance, userUseCaseProvider.get());
  }

  /**
   * Each of these setters writes straight into a field of BaseViewModel, so those fields cannot be
   * private. A null argument is stored as it is, with no check.
   */
  public static void injectLogoutUseCase(BaseViewModel instance, LogoutUseCase logoutUseCase) {
    instance.logoutUseCase = logoutUseCase;
  }

  public static void injectSendEventUseCase(BaseViewModel instance, SendEventUseCase sendEventUseCase) {
    instance.sendEventUseCase = sendEventUseCase;
  }

  public static void injectSendErrorEventUseCase(BaseViewModel instance, SendErrorEventUseCase sendErrorEventUseCase) {
    instance.sendErrorEventUseCase = sendErrorEventUseCase;
  }

  public static void injectErrorEventCreator(BaseViewModel instance, ErrorEventCreator errorEventCreator) {
    instance.errorEventCreator = errorEventCreator;
  }

  /**
   * The field is named userUseCase although its type is GetUserUseCase. The setter and the
   * Provider take their names from the field.
   */
  public static void injectUserUseCase(BaseViewModel instance, GetUserUseCase userUseCase) {
    instance.userUseCase = userUseCase;
  }
}
