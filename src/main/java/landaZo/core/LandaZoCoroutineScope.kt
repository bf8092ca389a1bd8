/*
 * Runs the SDK's sign-on, config, user, logout and tracking calls as coroutines on one scope whose
 * context is the main dispatcher plus a single parent job. Most public methods go through execute,
 * which runs the given use-case block on the io dispatcher while the block itself switches back to
 * main for its callback. Failures are caught there: HTTP errors are also reported as error events,
 * and every failure goes to the caller's error callback wrapped as LandaZoResponse.Error.
 * initializeConfig keeps its request as a Deferred in sdkEnable, which
 * waitingSdkAvailabilityResult awaits before its own config read, and it sets the flag that
 * trackAppOpen checks.
 */
package landaZo.core

import android.util.Log
import javax.inject.Inject
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import retrofit2.HttpException
import landaZo.common.UserStatus
import landaZo.common.model.CompleteSSOResponse
import landaZo.common.model.StartSSOResponse
import landaZo.core.data.remote.model.responses.LandaZoResponse
import landaZo.core.data.source.preferences.SharedPreferencesProvider
import landaZo.core.data.utils.ErrorEventCreator
import landaZo.core.domain.model.config.Config
import landaZo.core.domain.usecase.CompleteSSOUseCase
import landaZo.core.domain.usecase.GetConfigUseCase
import landaZo.core.domain.usecase.GetUserUseCase
import landaZo.core.domain.usecase.LoadAdIdUseCase
import landaZo.core.domain.usecase.LogoutUseCase
import landaZo.core.domain.usecase.ResetLocalSessionDataUseCase
import landaZo.core.domain.usecase.SendErrorEventUseCase
import landaZo.core.domain.usecase.SendEventUseCase
import landaZo.core.domain.usecase.StartSSOUseCase
import landaZo.core.utils.coroutine.DispatchersProvider

/**
 * Used as the conversation id, post id or first use-case argument wherever the caller supplies
 * none.
 */
private const val DEFAULT = "default"

internal class LandaZoCoroutineScope @Inject constructor(
    private val startSSOUseCase: StartSSOUseCase,
    private val completeSSOUseCase: CompleteSSOUseCase,
    private val getConfigUseCase: GetConfigUseCase,
    private val sendEventUseCase: SendEventUseCase,
    private val sendErrorEventUseCase: SendErrorEventUseCase,
    private val errorEventCreator: ErrorEventCreator,
    private val logoutUseCase: LogoutUseCase,
    private val userUseCase: GetUserUseCase,
    private val sharedPreferencesProvider: SharedPreferencesProvider,
    private val loadAdIdUseCase: LoadAdIdUseCase,
    private val dispatchersProvider: DispatchersProvider,
    private val resetLocalSessionDataUseCase: ResetLocalSessionDataUseCase
) : CoroutineScope {

    /**
     * Set once in init, so launch and async here start on main unless told otherwise and are all
     * children of baseJob.
     */
    override val coroutineContext: CoroutineContext

    /**
     * Each initializeConfig call replaces this with a new Deferred, so a waiter sees only the
     * latest request; it stays null until the first call.
     */
    @Volatile
    internal var sdkEnable: Deferred<Boolean>? = null

    /**
     * Parent of every coroutine started on this scope.
     */
    private val baseJob: CompletableJob = Job()
    /**
     * Becomes true only after appInitialized returns inside the config coroutine; trackAppOpen
     * calls made before that do nothing and are not queued.
     */
    private var wasAppInitializeEventSend = false

    /**
     * Returns the launched Job; the coroutine starts on main, and only the call block moves to io.
     */
    private fun execute(
        call: suspend () -> Unit,
        onError: ((Throwable) -> Unit)? = null
    ): Job = launch {
        try {
            withContext(dispatchersProvider.io) { call() }
        } catch (t: Throwable) {
            // The catch runs back on main, after withContext has left io.
            t.printStackTrace()
            // Only HTTP failures become error events; any other throwable goes only to onError.
            if (t is HttpException) {
                val errorEventRequestModel = errorEventCreator.createNetworkError(t)
                sendErrorEventUseCase.execute(
                    conversationId = DEFAULT,
                    errorEventRequestModel = errorEventRequestModel
                )
            }
            // With no onError, as in the tracking and reset methods, the failure ends here with
            // just the stack trace printed.
            onError?.invoke(t)
        }
    }

    init {
        coroutineContext = dispatchersProvider.main + baseJob
    }

    /**
     * secret defaults to null and is passed on with the default conversation id.
     */
    fun startSSO(
        secret: String? = null,
        onCodeAReceived: (LandaZoResponse<StartSSOResponse>) -> Unit
    ) {
        execute({
            val result = startSSOUseCase.execute(StartSSOUseCase.InParams(DEFAULT, secret))
            withContext(dispatchersProvider.main) {
                onCodeAReceived(result)
            }
        }, { onCodeAReceived(LandaZoResponse.Error(it)) })
    }

    fun completeSSO(
        codeB: String,
        onSSOCompleted: (LandaZoResponse<CompleteSSOResponse>) -> Unit
    ) {
        execute({
            val result = completeSSOUseCase.execute(codeB)
            withContext(dispatchersProvider.main) {
                onSSOCompleted(result)
            }
        }, { onSSOCompleted(LandaZoResponse.Error(it)) })
    }

    fun initializeConfig(
        spotId: String,
        postId: String,
        onGetConfig: (LandaZoResponse<Config>) -> Unit
    ) {
        // Runs as async on io rather than through execute, so this path has no error-event
        // reporting and no error callback.
        sdkEnable = async(dispatchersProvider.io) {
            val configResponse = getConfigUseCase.initializeConfig(
                GetConfigUseCase.InParams(
                    spotId = spotId,
                    postId = postId
                )
            )

            // Sent whatever the config response was, Error included.
            sendEventUseCase.appInitialized(SendEventUseCase.InParam(postId))
            wasAppInitializeEventSend = true

            withContext(dispatchersProvider.main) {
                onGetConfig(configResponse)
            }

            // Success with mobileSdk null gives false, and Error gives false; only an explicit
            // isEnabled value is returned as it is.
            return@async when (configResponse) {
                is LandaZoResponse.Success -> {
                    configResponse.data.mobileSdk?.isEnabled ?: false
                }
                is LandaZoResponse.Error -> false
            }
        }
    }

    fun loadAdId() {
    }

    fun waitingSdkAvailabilityResult(result: (Boolean?) -> Unit) {
        // Launched directly on main instead of through execute.
        launch {
            // The config request that init started is waited for: it stores the spot id read here.
            runCatching { sdkEnable?.await() }
            // The waiter's own config read, using the default post id rather than the one given to
            // initializeConfig.
            val response = getConfigUseCase.getConfig(
                GetConfigUseCase.InParams(
                    spotId = sharedPreferencesProvider.spotId,
                    postId = DEFAULT
                )
            )
            when (response) {
                is LandaZoResponse.Success -> {
                    // Can be null when the config has no mobileSdk, so result receives null,
                    // unlike the false that initializeConfig yields in that case.
                    val result1 = response.data.mobileSdk?.isEnabled
                    result(result1)
                }
                is LandaZoResponse.Error -> {
                    val message = "Please, make sure that you " +
                            "call the LandaZo.init(Context context, String spotId) method \n " +
                            "before calling another SDK methods)"
                    Log.e(javaClass.name, message)
                    // On Error the caller receives false, after the log message.
                    result(false)
                }
            }
        }
    }

    /**
     * On Success, registered true maps to REGISTERED and false to GUEST.
     */
    fun getUserStatus(onUserStatusReceived: (LandaZoResponse<UserStatus>) -> Unit) {
        execute({
            val userResponse = userUseCase.execute(DEFAULT)
            // An Error response reaches the callback as it is.
            if (userResponse is LandaZoResponse.Success) {
                withContext(dispatchersProvider.main) {
                    onUserStatusReceived(
                        LandaZoResponse.Success(
                            if (userResponse.data.registered) UserStatus.REGISTERED else UserStatus.GUEST
                        )
                    )
                }
            } else if (userResponse is LandaZoResponse.Error) {
                withContext(dispatchersProvider.main) { onUserStatusReceived(userResponse) }
            }
        }, { onUserStatusReceived(LandaZoResponse.Error(it)) })
    }

    fun logout(onLogoutResult: (LandaZoResponse<Unit>) -> Unit) {
        // The callback is switched to main like the other callbacks.
        execute({
            val result = logoutUseCase.execute(DEFAULT)
            withContext(dispatchersProvider.main) { onLogoutResult(result) }
        }, { onLogoutResult(LandaZoResponse.Error(it)) })
    }

    /**
     * Has no callback, so the caller is never told whether the reset succeeded.
     */
    fun resetLocalSessionData() {
        execute({ resetLocalSessionDataUseCase.execute() })
    }

    fun trackAppOpen() {
        if (wasAppInitializeEventSend) {
            execute({
                sendEventUseCase.appOpened(
                    SendEventUseCase.InParam(DEFAULT)
                )
            })
        }
    }

    /**
     * Sends the closed event with the default id, and unlike trackAppOpen it needs no earlier
     * initialization.
     */
    fun trackScreenClosed() {
        execute({
            sendEventUseCase.appClosed(
                SendEventUseCase.InParam(DEFAULT)
            )
        })
    }

    fun sendReadingEvent() {
        execute({
            sendEventUseCase.sendReadingEvent(
                SendEventUseCase.InParam(DEFAULT)
            )
        })
    }
}
