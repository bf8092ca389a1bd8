/*
 * Sets the five base view model members (logout, send event, send error event, error event creator
 * and user use cases) on an existing ConversationViewModel. It holds one provider per member and
 * resolves them only inside injectMembers. That method makes the same five calls, in the same
 * order, as ConversationViewModel_Factory.get() after construction, so the two must change
 * together.
 */
package landaZo.core.presentation.flow.conversation;

import dagger.MembersInjector;

import javax.inject.Provider;

import landaZo.core.data.utils.ErrorEventCreator;
import landaZo.core.domain.usecase.GetUserUseCase;
import landaZo.core.domain.usecase.LogoutUseCase;
import landaZo.core.domain.usecase.SendErrorEventUseCase;
import landaZo.core.domain.usecase.SendEventUseCase;
import landaZo.core.presentation.base.BaseViewModel_MembersInjector;

@SuppressWarnings({
        "unchecked",
        "rawtypes",
        "java:S107",
})
public final class ConversationViewModel_MembersInjector implements MembersInjector<ConversationViewModel> {
    // These five providers are the same kinds the factory keeps for its post-construction step.
    private final Provider<LogoutUseCase> logoutUseCaseProvider;

    private final Provider<SendEventUseCase> sendEventUseCaseProvider;

    private final Provider<SendErrorEventUseCase> sendErrorEventUseCaseProvider;

    private final Provider<ErrorEventCreator> errorEventCreatorProvider;

    private final Provider<GetUserUseCase> userUseCaseProvider;

    // Stores the providers without resolving them, so each injectMembers call gets whatever values
    // the providers return at that time.
    public ConversationViewModel_MembersInjector(
            Provider<LogoutUseCase> logoutUseCaseProvider,
            Provider<SendEventUseCase> sendEventUseCaseProvider,
            Provider<SendErrorEventUseCase> sendErrorEventUseCaseProvider,
            Provider<ErrorEventCreator> errorEventCreatorProvider, Provider<GetUserUseCase> userUseCaseProvider) {
        this.logoutUseCaseProvider = logoutUseCaseProvider;
        this.sendEventUseCaseProvider = sendEventUseCaseProvider;
        this.sendErrorEventUseCaseProvider = sendErrorEventUseCaseProvider;
        this.errorEventCreatorProvider = errorEventCreatorProvider;
        this.userUseCaseProvider = userUseCaseProvider;
    }

    // Returns the injector through the MembersInjector interface, so callers depend only on
    // injectMembers.
    public static MembersInjector<ConversationViewModel> create(
            Provider<LogoutUseCase> logoutUseCaseProvider,
            Provider<SendEventUseCase> sendEventUseCaseProvider,
            Provider<SendErrorEventUseCase> sendErrorEventUseCaseProvider,
            Provider<ErrorEventCreator> errorEventCreatorProvider, Provider<GetUserUseCase> userUseCaseProvider) {
        return new ConversationViewModel_MembersInjector(logoutUseCaseProvider, sendEventUseCaseProvider, sendErrorEventUseCaseProvider, errorEventCreatorProvider, userUseCaseProvider);
    }

    // Each call resolves all five providers again, so calling it twice on one instance overwrites
    // the members with freshly provided values.
    @Override
    public void injectMembers(ConversationViewModel instance) {
        BaseViewModel_MembersInjector.injectLogoutUseCase(instance, logoutUseCaseProvider.get());
        BaseViewModel_MembersInjector.injectSendEventUseCase(instance, sendEventUseCaseProvider.get());
        BaseViewModel_MembersInjector.injectSendErrorEventUseCase(instance, sendErrorEventUseCaseProvider.get());
        BaseViewModel_MembersInjector.injectErrorEventCreator(instance, errorEventCreatorProvider.get());
        BaseViewModel_MembersInjector.injectUserUseCase(instance, userUseCaseProvider.get());
    }
}
