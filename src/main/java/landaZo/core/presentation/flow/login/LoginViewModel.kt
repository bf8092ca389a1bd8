package landaZo.core.presentation.flow.login

import javax.inject.Inject
import landaZo.core.data.source.preferences.SharedPreferencesProvider
import landaZo.core.domain.repository.AuthorizationRepository
import landaZo.core.domain.usecase.GetConfigUseCase
import landaZo.core.domain.usecase.GetConnectNetworksUseCase
import landaZo.core.domain.usecase.GetSocialNetworkUrlUseCase
import landaZo.core.domain.usecase.RefreshUserTokenUseCase
import landaZo.core.domain.usecase.SendEventUseCase
import landaZo.core.presentation.base.BaseViewModel
import landaZo.core.utils.ResourceProvider
import landaZo.core.utils.coroutine.DispatchersProvider

/**
 * The view model the dependency graph provides for a login screen; no screen of this SDK version
 * uses it (a guest's login goes to the host's LoginDelegate).
 */
class LoginViewModel @Inject internal constructor(
    sharedPreferencesProvider: SharedPreferencesProvider,
    getConfigUseCase: GetConfigUseCase,
    authorizationRepository: AuthorizationRepository,
    dispatchers: DispatchersProvider,
    private val getSocialNetworkUrlUseCase: GetSocialNetworkUrlUseCase,
    sendEventUseCase: SendEventUseCase,
    private val getConnectNetworksUseCase: GetConnectNetworksUseCase,
    resourceProvider: ResourceProvider,
    private val refreshUserTokenUseCase: RefreshUserTokenUseCase
) : BaseViewModel(sharedPreferencesProvider, authorizationRepository, dispatchers, getConfigUseCase, resourceProvider)
